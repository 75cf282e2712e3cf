package com.nd.up91.view.widget;

import android.os.Bundle;

import com.nd.up91.c1369.R;
import com.up91.common.android.dialog.SimpleDialogFragment;

/**
 * The app's text dialogs: a SimpleDialogFragment in the app's dialog style, without a title.
 * Subclasses supply their content in onCreateView.
 */
public class CustomDialogFragment extends SimpleDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is built, or the style and the no-title flag
        // do not apply.
        setStyle(STYLE_NO_TITLE, R.style.custom_dlg);
    }
}
