/*
 * Runs the upload off the UI thread and, when it returns, marks the session as having had a
 * successful upload.
 */
package com.nd.up91.view.quiz;

import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.up91.android.domain.answer.Answer;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * Uploads one judged answer, with its time, through the session's AnswerDAO.
 */
public class SubmitAnswerTask extends SimpleAsyncTask<Void, Void, Boolean> {

    private Answer mAnswer;

    private AnswerDAO mAnswerDAO;

    public SubmitAnswerTask(ILoading loading, Answer answer) {
        super(loading);
        mAnswer = answer;
        // The DAO is taken at construction, so priming a later session does not change where this
        // answer goes.
        mAnswerDAO = AnswerManager.Instance.getAnswerDAO();
    }

    @Override
    protected Boolean onLoad(Void... params) throws Exception {
        mAnswerDAO.submit(mAnswer);
        return true;
    }

    @Override
    protected void onUI(Boolean result) {
        // Set without looking at the result, since onLoad only ever returns true.
        AnswerManager.Instance.hasEverSuccInSubmit = true;
    }
}
