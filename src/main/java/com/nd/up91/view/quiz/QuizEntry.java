/*
 * Which entry started a session; QuizPresentationPolicy checks for Paper.
 */
package com.nd.up91.view.quiz;

/**
 * 进入做题的入口：章节练习、收藏、试卷。
 */
public enum QuizEntry {
    Spec, Favor, Paper
}
