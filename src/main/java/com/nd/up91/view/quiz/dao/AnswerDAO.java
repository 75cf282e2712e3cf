package com.nd.up91.view.quiz.dao;

import com.up91.android.domain.answer.Answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a quiz session's answers come from and go to. By default a session starts with no answer
 * and uploads as practice (paper id 0). Both run off the UI thread.
 */
public abstract class AnswerDAO implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Answer> loadAnswers() throws Exception {
        // A new list on each call, so callers may change it.
        return new ArrayList<Answer>();
    }

    public void submit(Answer answer) throws Exception {
        // Paper id 0 marks the upload as practice.
        answer.submit(0);
    }
}
