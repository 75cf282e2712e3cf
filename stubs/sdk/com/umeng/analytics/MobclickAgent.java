/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): only the members the
 * app calls. Analytics is an outside service that is not rebuilt here, so every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventBegin(Context context, String eventId) {
    }

    public static void onEventEnd(Context context, String eventId) {
    }
}
