package com.up91.android.domain.answer;

import com.up91.android.domain.quiz.Quiz;

/**
 * Judges an answer to a quiz; Answer.judge hands itself to one and records the result.
 */
public interface AnswerJudge {

    /**
     * @return true when the answer is right
     */
    boolean judge(Answer answer, Quiz quiz);
}
