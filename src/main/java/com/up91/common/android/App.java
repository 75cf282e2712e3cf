/*
 * Keeps a static handle to the running application, set in onCreate, and a list of open activities
 * kept up to date by lifecycle callbacks. getActivities and exit work on copies of that list;
 * isDebugMode reads the debuggable flag.
 */
package com.up91.common.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: a static handle to the running instance, the debug flag, and exit() which
 * finishes every open activity.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so before then getApplication returns null and isDebugMode returns
     * false.
     */
    private static Application sApplication;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities join on creation and leave on destruction, so the list holds them
                // oldest first.
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebugMode() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app's open activities, oldest first.
     */
    public List<Activity> getActivities() {
        // A copy, so callers can't change the tracked list.
        return new ArrayList<Activity>(mActivities);
    }

    /**
     * Finishes every open activity of the app.
     */
    public void exit() {
        // Looping over a copy keeps the loop intact if the tracked list changes while activities
        // finish.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }
}
