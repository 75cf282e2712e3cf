package com.nd.up91.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.nd.up91.AppHost;
import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomEditText;
import com.up91.android.domain.config.Config;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

/**
 * What a user does and sees on the start, home and account screens, for their tests.
 */
public class Steps {

    /** The spec tile's title once the course's modules are known (stand-in data). */
    public static final String SPEC_MODULE = "章节练习";

    public static String text(Activity activity, int id) {
        // The view must be a TextView. Any other view type throws ClassCastException, and an
        // absent id throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int customEditTextId, String text) {
        ((CustomEditText) activity.findViewById(customEditTextId)).getEditText().setText(text);
    }

    /**
     * Waits until the home screen knows the course's modules, that is until its tiles react.
     */
    public static void awaitTiles(final Activity home) {
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                // The spec tile shows SPEC_MODULE only after the modules have loaded, so its text
                // marks the end of that load.
                return SPEC_MODULE.equals(text(home, R.id.area_dashboard_spec));
            }
        });
    }

    /**
     * Waits for a shown dialog that holds the view, and returns it.
     */
    public static Dialog awaitDialog(final int viewId) {
        // A one-element array, because the anonymous Condition can capture only final locals but
        // has to hand the dialog back.
        final Dialog[] found = new Dialog[1];
        AppHost.runUntil(new AppHost.Condition() {
            public boolean holds() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Dismissed dialogs are skipped. If several shown dialogs hold the view, the
                    // last one listed is returned.
                    if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Turns an edition switch of res/raw/api on or off.
     */
    public static void edition(String key, boolean on) {
        // This edits the Properties object that Config holds, so the switch stays set for later
        // tests until it is turned back. Callers reset it in finally.
        Properties settings = ReflectionHelpers.getStaticField(Config.class, "sSettings");
        settings.setProperty(key, String.valueOf(on));
    }
}
