package com.up91.common.android.async;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.up91.common.android.helper.ToastHelper;

/**
 * An AsyncTask that loads in the background with {@link #onLoad}, hands the result to
 * {@link #onUI} on the UI thread, and sends the message of anything onLoad throws to
 * {@link #onHandleError} instead. When asked, it shows the ILoading's indicator while it runs.
 * A cancelled task calls neither.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = "SimpleAsyncTask";

    private ILoading mLoading;

    private boolean mShowLoading;

    /**
     * Set on the worker thread and read in onPostExecute on the UI thread.
     */
    private Exception mError;

    /**
     * Runs without a loading indicator.
     */
    public SimpleAsyncTask(ILoading loading) {
        this(loading, false);
    }

    public SimpleAsyncTask(ILoading loading, boolean showLoading) {
        mLoading = loading;
        mShowLoading = showLoading;
    }

    /**
     * Runs off the UI thread.
     */
    protected abstract Result onLoad(Params... params) throws Exception;

    /**
     * Runs on the UI thread with what onLoad returned.
     */
    protected abstract void onUI(Result result);

    /**
     * Runs on the UI thread with the message of what onLoad threw. Shows it as a toast.
     */
    protected void onHandleError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.toast(getContext(), errorMsg);
        }
    }

    /**
     * The ILoading this task was given, as a Context.
     */
    protected Context getContext() {
        // The ILoading must be a Context or this cast throws. The default error toast depends on
        // it.
        return (Context) mLoading;
    }

    /**
     * Executes on the thread pool, beside other running tasks.
     */
    public void executeParallelly(Params... params) {
        // Plain execute runs tasks one at a time on recent platforms.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPreExecute() {
        if (mShowLoading && mLoading != null) {
            mLoading.showDialog();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return onLoad(params);
        } catch (Exception e) {
            // Kept for the UI thread. onUI is then skipped, and the result is null.
            Log.w(TAG, e);
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        dismissLoading();
        // A null result from onLoad still goes to onUI, since only a thrown exception counts as an
        // error. An exception without a message shows no toast.
        if (mError != null) {
            onHandleError(mError.getMessage());
        } else {
            onUI(result);
        }
    }

    @Override
    protected void onCancelled() {
        // Hides the indicator without calling onUI or onHandleError.
        dismissLoading();
    }

    private void dismissLoading() {
        if (mShowLoading && mLoading != null) {
            mLoading.dismissDialog();
        }
    }
}
