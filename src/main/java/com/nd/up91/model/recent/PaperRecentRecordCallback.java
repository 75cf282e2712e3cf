/*
 * Sends the user back to the paper list when a quiz resumed from the recent record ends.
 */
package com.nd.up91.model.recent;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.view.paper.PaperInfosActivity;

/**
 * Reopens the paper list.
 */
public class PaperRecentRecordCallback implements RecentRecordCallback {

    /**
     * Changing it makes RecentRecord.restore return null for records already saved.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public void onQuizBack(Activity activity) {
        activity.startActivity(new Intent(activity, PaperInfosActivity.class));
    }
}
