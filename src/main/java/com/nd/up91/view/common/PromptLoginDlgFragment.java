/*
 * Fills the shared three-button dialog layout with the login prompt, uses its first two buttons
 * for login and cancel and hides the third.
 */
package com.nd.up91.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomDialogFragment;

/**
 * Tells a guest to log in first and offers the login screen.
 */
public class PromptLoginDlgFragment extends CustomDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
        ((TextView) v.findViewById(R.id.tv_dlg_content)).setText(R.string.please_login);
        Button btnLogin = (Button) v.findViewById(R.id.btn_dlg_1);
        btnLogin.setText(R.string.dlg_btn_login);
        btnLogin.setOnClickListener(this);
        Button btnCancel = (Button) v.findViewById(R.id.btn_dlg_2);
        btnCancel.setText(R.string.dlg_btn_cancel);
        btnCancel.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the unused button takes no space in the row.
        v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Any other click, the cancel button included, only falls through to dismiss.
        if (v.getId() == R.id.btn_dlg_1) {
            // The guest's screen closes: after the login the home screen opens anew.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        // Reached from both buttons, so every click closes the dialog.
        dismiss();
    }
}
