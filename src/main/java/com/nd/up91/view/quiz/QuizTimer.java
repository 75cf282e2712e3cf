/*
 * Contract for timing quizzes one at a time, each call naming its quiz.
 */
package com.nd.up91.view.quiz;

import com.up91.android.domain.quiz.Quiz;

/**
 * 题目计时，时间单位为毫秒。
 */
public interface QuizTimer {

    void start(Quiz quiz);

    /**
     * @return 该题累计用时
     */
    long stop(Quiz quiz);

    /**
     * @return 该题到此刻的累计用时，不停止计时
     */
    long getCostTime(Quiz quiz);
}
