package com.nd.up91.model.recent;

import android.app.Activity;

import java.io.Serializable;

/**
 * What happens when a quiz resumed from the recent record ends: the user is put back on the screen
 * the session was started from.
 */
public interface RecentRecordCallback extends Serializable {

    /**
     * Implementations are serialized inside RecentRecord, so their fields must be Serializable.
     */
    void onQuizBack(Activity activity);
}
