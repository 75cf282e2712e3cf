/*
 * Two states of a paper query's result, with no data attached.
 */
package com.nd.up91.view.paper;

/**
 * 查询结果中有没有试卷。
 */
public enum PaperStatus {
    Empty, Exist
}
