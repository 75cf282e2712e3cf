/*
 * Names the three causes of a paper query; it carries no data.
 */
package com.nd.up91.view.paper;

/**
 * 试卷查询的来由：进入页面、改变筛选条件、滚动加载下一页。
 */
public enum PaperFilterStatus {
    Init, Filter, Scroll
}
