package com.nd.up91.view.quiz;

import android.app.Activity;

import com.nd.up91.view.paper.PaperStatisticsLoadTask;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.async.ILoading;

/**
 * Hands the paper in with the time kept in its PaperMemo, then opens its statistics and closes the
 * quiz. Executed with the paper id.
 */
public class PaperCommitTask extends PaperStatisticsLoadTask {

    public PaperCommitTask(ILoading loading, boolean showLoading) {
        super(loading, showLoading);
    }

    @Override
    protected PaperStatistics onLoad(Integer... params) throws Exception {
        int paperId = params[0];
        // Milliseconds to whole seconds, truncated: 90500 ms is sent as 90.
        int costSeconds = (int) (new PaperMemo(paperId).getLastAccTime() / 1000);
        // Handed in first, so the statistics loaded next include this attempt.
        Paper.handIn(paperId, costSeconds);
        return super.onLoad(params);
    }

    @Override
    protected void onUI(PaperStatistics result) {
        // The quiz closes only after the statistics screen has been started.
        super.onUI(result);
        ((Activity) getContext()).finish();
    }
}
