/*
 * Asks the user to confirm logging out, on the same shared button dialog as the quit prompt with
 * the third button hidden. On OK, a signed-in user is marked as logged out and replaced by a guest
 * user. The app state is reset, the login screen starts and the host activity finishes. Either
 * button then dismisses the dialog.
 */
package com.nd.up91.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.nd.up91.view.common.LoginActivity;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.android.domain.User;

public class MoreLogoutConfirmDialog extends CustomDialogFragment implements View.OnClickListener
{
    private TextView mTvTitle;
    private TextView mTvDetail;
    private Button mBtnOK;
    private Button mBtnCancel;

    public static MoreLogoutConfirmDialog newInstance()
    {
        MoreLogoutConfirmDialog fg = new MoreLogoutConfirmDialog();

        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);

        mTvDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
        mTvTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
        mTvTitle.setText("注销");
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

        mTvDetail.setText("您确定要注销吗？");
        mBtnOK.setText(R.string.dlg_btn_OK);
        mBtnCancel.setText(R.string.dlg_btn_cancel);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_dlg_1)
        { // OK
            // 注销
            if (!User.isGuest())// 非游客
            {
                // 标记已注销
                User.UserInfo.changeLogout(getActivity(), true);
                User.generateGuestUser();

            }
            // Runs after the guest user is created, so the reset sees the new guest rather than
            // the old account.
            UPApp.getInstance().reset();

            moveToLogin();
        }
        dismiss();
    }

    private void moveToLogin()
    {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        // Finishing the host removes it from the back stack, so Back from login does not return to
        // the logged-in screen.
        getActivity().finish();
    }
}
