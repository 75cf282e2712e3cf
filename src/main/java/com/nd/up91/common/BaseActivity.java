package com.nd.up91.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.up91.common.brightness.BrightnessHelper;
import com.nd.up91.common.fullscreen.FullScreenHelper;
import com.up91.common.android.async.ILoading;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: onBeforeCreate,
 * onBaseCreate (sets the content view; nothing is installed before it), initViews,
 * setFieldValues, onAfterCreate; the remembered full-screen and night settings are applied to
 * its window. It shows a progress dialog for the tasks it runs as an ILoading.
 */
public abstract class BaseActivity extends FragmentActivity implements ILoading {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        // The remembered display settings are applied after the content view is set and before
        // initViews, so every subclass gets them without doing anything itself.
        FullScreenHelper.Instance.applyRememberedState(getWindow());
        BrightnessHelper.Instance.applyRememberedState(getWindow());
        initViews();
        setFieldValues();
        onAfterCreate(savedInstanceState);
    }

    /**
     * Runs first, before any view exists.
     */
    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    /**
     * Sets the content view.
     */
    protected abstract void onBaseCreate(Bundle savedInstanceState);

    /**
     * Finds the views and fragments.
     */
    protected abstract void initViews();

    /**
     * Sets the fields that onAfterCreate uses.
     */
    protected void setFieldValues() {
    }

    /**
     * Registers listeners and starts the screen's work.
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    /**
     * There is one dialog per activity, created on first use and reused. Calling this while it is
     * showing does nothing, and a touch outside it does not close it.
     */
    public void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so extra calls are
     * harmless.
     */
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
