package com.nd.up91.model.recent;

import android.support.v4.app.Fragment;

import com.nd.up91.view.paper.PaperStatisticsLoadTask;
import com.nd.up91.view.quiz.PaperMemo;
import com.up91.common.android.async.ILoading;

/**
 * A paper resumes while it is not handed in; a finished one opens its statistics instead, as in
 * the paper list.
 */
public class PaperQuizContextRestoreInfo implements QuizContextRestoreInfo {

    private static final long serialVersionUID = 1L;

    private int mPaperId;

    public PaperQuizContextRestoreInfo(int paperId) {
        mPaperId = paperId;
    }

    @Override
    public boolean restore(Fragment fragment) {
        // Status 2 counts as handed in: the statistics load instead, and the session is not
        // resumed.
        if (2 == new PaperMemo(mPaperId).getUserStatus().getStatus()) {
            // The cast requires the hosting activity to implement ILoading, as BaseActivity does.
            new PaperStatisticsLoadTask((ILoading) fragment.getActivity(), true).execute(mPaperId);
            return false;
        }
        return true;
    }
}
