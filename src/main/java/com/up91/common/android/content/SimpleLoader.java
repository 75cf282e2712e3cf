package com.up91.common.android.content;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;
import android.view.View;

import java.util.Collection;

/**
 * An AsyncTaskLoader that keeps its result: starting again delivers the kept result, reset drops
 * it. {@link #loadData()} runs off the UI thread; when it throws or returns empty data, null is
 * delivered. The loading view is hidden while a load runs and shown again when it ends.
 */
public abstract class SimpleLoader<D> extends AsyncTaskLoader<D> {

    private static final String TAG = "SimpleLoader";

    private View mLoadingView;

    private D mData;

    public SimpleLoader(Context context, View loadingView) {
        super(context);
        mLoadingView = loadingView;
    }

    /**
     * Runs off the UI thread.
     */
    protected abstract D loadData() throws Exception;

    @Override
    public D loadInBackground() {
        try {
            D data = loadData();
            // Only an empty Collection becomes null; other empty values, such as an empty array or
            // string, pass through unchanged.
            if (data instanceof Collection && ((Collection<?>) data).isEmpty()) {
                return null;
            }
            return data;
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
    }

    @Override
    public void deliverResult(D data) {
        // A result that arrives after reset is dropped, so a reset loader neither keeps nor shows
        // it.
        if (isReset()) {
            return;
        }
        // Kept even while stopped, so the next onStartLoading can deliver it without loading
        // again.
        mData = data;
        setLoadingViewShown(true);
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onCanceled(D data) {
        setLoadingViewShown(true);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        // Loads again when the content changed or there is no kept result; a null result is never
        // reused.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        setLoadingViewShown(false);
        super.onForceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Stops any running load before the kept result is dropped.
        onStopLoading();
        mData = null;
    }

    private void setLoadingViewShown(boolean shown) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
