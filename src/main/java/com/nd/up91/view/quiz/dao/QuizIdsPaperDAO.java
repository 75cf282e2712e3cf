/*
 * Returns a paper's quiz ids without a service call, failing with the user-facing
 * quiz_empty_from_paper message when there are none.
 */
package com.nd.up91.view.quiz.dao;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.up91.common.android.exception.NullDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * The quiz ids of a paper, known beforehand.
 */
public class QuizIdsPaperDAO implements QuizIdsDAO {

    private static final long serialVersionUID = 1L;

    private ArrayList<Integer> mQuizIds;

    public QuizIdsPaperDAO(List<Integer> quizIds) {
        // Copies the caller's list so later changes to it do not reach here; null becomes an empty
        // list, which getIds rejects.
        mQuizIds = quizIds == null ? new ArrayList<Integer>() : new ArrayList<Integer>(quizIds);
    }

    @Override
    public List<Integer> getIds() {
        if (mQuizIds.isEmpty()) {
            throw new NullDataException(UPApp.getApplication().getString(R.string.quiz_empty_from_paper));
        }
        return mQuizIds;
    }
}
