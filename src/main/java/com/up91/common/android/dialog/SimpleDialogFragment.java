/*
 * Lets other code follow a DialogFragment's show and dismiss events through two listener lists.
 * The show list is hooked to the dialog once the activity exists, and dismissal reaches the
 * dismiss list after the base class has handled it. Each list is copied before it is walked, so a
 * listener that registers another during a callback causes no ConcurrentModificationException.
 * Listeners run in the order they were registered.
 */
package com.up91.common.android.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A DialogFragment that tells its registered listeners when its dialog is shown and dismissed.
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * Told when the dialog is shown.
     */
    public static interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    /**
     * Listeners are never removed, and one registered twice is called twice.
     */
    private List<DialogInterface.OnDismissListener> mDismissListeners = new ArrayList<DialogInterface.OnDismissListener>();

    private List<OnShowListener> mShowListeners = new ArrayList<OnShowListener>();

    public SimpleDialogFragment() {
    }

    public void registerOnDismissListener(DialogInterface.OnDismissListener l) {
        mDismissListeners.add(l);
    }

    public void registerOnShowListener(OnShowListener l) {
        mShowListeners.add(l);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment has no dialog, no show hook is set and show listeners are never
        // called.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    for (OnShowListener l : new ArrayList<OnShowListener>(mShowListeners)) {
                        l.onShow(dialog);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (DialogInterface.OnDismissListener l : new ArrayList<DialogInterface.OnDismissListener>(mDismissListeners)) {
            l.onDismiss(dialog);
        }
    }
}
