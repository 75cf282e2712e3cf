/*
 * Shares the paper id from onLoad to onUI through a field, and PaperCommitTask reuses both steps,
 * handing the paper in before calling this onLoad.
 */
package com.nd.up91.view.paper;

import android.content.Intent;

import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

/**
 * Loads the statistics of a handed-in paper and opens GradeStatisticsActivity with them. Executed
 * with the paper id.
 */
public class PaperStatisticsLoadTask extends SimpleAsyncTask<Integer, Void, PaperStatistics> {

    /**
     * Written in onLoad and read in onUI, which runs after it.
     */
    private int mPaperId;

    public PaperStatisticsLoadTask(ILoading loading, boolean showLoading) {
        super(loading, showLoading);
    }

    @Override
    protected PaperStatistics onLoad(Integer... params) throws Exception {
        // Executing with no argument throws here, before any load starts.
        mPaperId = params[0];
        return PaperStatistics.load(mPaperId);
    }

    @Override
    protected void onUI(PaperStatistics result) {
        Intent intent = new Intent(getContext(), GradeStatisticsActivity.class);
        intent.putExtra("paper_statistics_info", result);
        intent.putExtra("paper_id", mPaperId);
        getContext().startActivity(intent);
    }
}
