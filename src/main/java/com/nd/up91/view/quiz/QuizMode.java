/*
 * PaperMemo saves the mode by name, so renaming a constant breaks saved values.
 */
package com.nd.up91.view.quiz;

/**
 * 做题模式：练习（作答后即看对错和解析）、阅读（只看答案和解析）、模拟考试（只作答，交卷后才看结果）。
 */
public enum QuizMode {
    PRACTICE, READING, TEST
}
