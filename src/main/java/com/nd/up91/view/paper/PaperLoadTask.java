package com.nd.up91.view.paper;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.view.quiz.PaperMemo;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.NullDataException;
import com.up91.common.android.helper.TimeDuration;

/**
 * Resets a paper to not started, on the service and in its PaperMemo, loads it again and opens its
 * prepare screen in place of the host. Executed with the paper id.
 */
public class PaperLoadTask extends SimpleAsyncTask<Integer, Void, Paper> {

    private static final int PAGE_SIZE = 20;

    private int mPaperId;

    public PaperLoadTask(ILoading loading, boolean showLoading) {
        super(loading, showLoading);
    }

    @Override
    protected Paper onLoad(Integer... params) throws Exception {
        mPaperId = params[0];
        // The reset runs before the search, so it happens even when the paper is not found.
        Paper.reset(mPaperId);
        new PaperMemo(mPaperId).clear();
        // The service finds papers only by search, so the unfiltered pages are walked.
        for (int pageIndex = 0; ; pageIndex++) {
            PaperInfos infos = PaperInfos.load(0, 0, 0, pageIndex, PAGE_SIZE);
            for (Paper paper : infos.getItems()) {
                if (paper.getId() == mPaperId) {
                    return paper;
                }
            }
            // Stops after the last page: with 45 papers, page 2 ends at 60 ≥ 45. An empty page
            // also stops the walk.
            if (infos.getItems().isEmpty() || (pageIndex + 1) * PAGE_SIZE >= infos.getTotalCount()) {
                throw new NullDataException("试卷不存在");
            }
        }
    }

    @Override
    protected void onUI(Paper paper) {
        Activity activity = (Activity) getContext();
        TimeDuration.onEventBegin(activity, "PAPER_PREPARE");
        Intent intent = new Intent(activity, PracticePrepareActivity.class);
        intent.putExtra("item", paper);
        // Status 0 is not started, which matches the reset done in onLoad.
        intent.putExtra("status", new PaperInfos.UserStatus(mPaperId, 0));
        activity.startActivity(intent);
        // The prepare screen takes the host's place, so Back does not return to the host.
        activity.finish();
    }
}
