package com.up91.common.android.async;

/**
 * Shows and hides a loading indicator. Implemented by the activities that run tasks; a
 * SimpleAsyncTask that is asked to show loading calls these around its work.
 */
public interface ILoading {

    /**
     * Called on the UI thread before the task's work begins.
     */
    void showDialog();

    /**
     * Called after the work ends, and also on cancel.
     */
    void dismissDialog();
}
