package com.nd.up91.view.quiz.launcher;

import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.QuizIdsDAO;

/**
 * Starts a session over favourite quizzes; it loads and starts like any other.
 */
public class QuizFavorLauncher extends QuizLauncher {

    /**
     * Adds nothing to QuizLauncher; behaviour comes wholly from the DAOs and policy passed in.
     */
    public QuizFavorLauncher(QuizIdsDAO quizIdsDAO, AnswerDAO answerDAO, QuizPresentationPolicy quizPresentationPolicy) {
        super(quizIdsDAO, answerDAO, quizPresentationPolicy);
    }
}
