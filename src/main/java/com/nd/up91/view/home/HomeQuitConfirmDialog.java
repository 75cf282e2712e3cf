/*
 * Asks the user to confirm leaving the app, reusing the shared two-or-three-button dialog layout
 * with the third button hidden. OK calls the application's exit, and every button click then
 * dismisses the dialog.
 */
package com.nd.up91.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.App;

public class HomeQuitConfirmDialog extends CustomDialogFragment implements View.OnClickListener
{
    private TextView mTvDetail;
    private Button mBtnOK;
    private Button mBtnCancel;

    public static HomeQuitConfirmDialog newInstance()
    {
        HomeQuitConfirmDialog fg = new HomeQuitConfirmDialog();

        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);

        mTvDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
        mBtnOK = (Button) v.findViewById(R.id.btn_dlg_1);
        mBtnCancel = (Button) v.findViewById(R.id.btn_dlg_2);
        v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);
        mBtnOK.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Texts are set here rather than in onCreateView; the views already exist by this point.
        mTvDetail.setText(R.string.home_quit);
        mBtnOK.setText(R.string.dlg_btn_OK);
        mBtnCancel.setText(R.string.dlg_btn_cancel);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_dlg_1)
        { // OK
            // 退出整个APP
            ((App) App.getApplication()).exit();
        }

        // Runs for both buttons, so Cancel just closes the dialog and OK closes it after calling
        // exit.
        dismiss();
    }
}
