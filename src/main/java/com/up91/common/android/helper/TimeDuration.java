package com.up91.common.android.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Times analytics events. Begin and end are keyed by event id through the analytics agent, so an
 * event begun in one place can be ended in another.
 */
public class TimeDuration {

    public static void onEventBegin(Context ctx, String eventId) {
        MobclickAgent.onEventBegin(ctx, eventId);
    }

    /**
     * The eventId must equal the one given to onEventBegin for the two calls to pair.
     */
    public static void onEventEnd(Context ctx, String eventId) {
        MobclickAgent.onEventEnd(ctx, eventId);
    }
}
