/*
 * Dialog shown when the OAuth course list is empty, offering to continue or to exit the app.
 * Touching outside does not cancel it. The confirm text changes in the TV university variant, and
 * the bookshelf variant hides the exit button. Confirm dismisses the dialog and then notifies the
 * listener given to newInstance, if any; exit calls the application's exit.
 */
package com.nd.up91.view.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.up91.c1369.R;
import com.up91.android.domain.config.Config;
import com.up91.common.android.App;

/**
 * Oauth课程列表为空
 */

public class OauthCourseFailDlgFragment extends DialogFragment implements View.OnClickListener
{
    private Button mBtnConfirm;
    private Button mBtnExit;

    /**
     * Set by newInstance on its own instance only; a re-created fragment has none.
     */
    private OnPackageDrawOpenListener mOpenListener;

    /**
     * Called after the dialog has been dismissed by the confirm button.
     */
    public interface OnPackageDrawOpenListener
    {
        void packgeOpenDraw();
    }

    public static OauthCourseFailDlgFragment newInstance(OnPackageDrawOpenListener openListener)
    {
        OauthCourseFailDlgFragment dlg = new OauthCourseFailDlgFragment();

        dlg.mOpenListener = openListener;
        return dlg;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setStyle must come before the dialog is created in the DialogFragment lifecycle, which
        // is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.oauth_fail_dlg, container, false);
        mBtnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        mBtnExit = (Button) v.findViewById(R.id.btn_exit);
        mBtnConfirm.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);

        if (Config.isTvUniversityVersion())
        {
            mBtnConfirm.setText(getString(R.string.tv_oauth_fail_dlg_continue));
        } else if (Config.isBookShelfVersion())
        {
            mBtnExit.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getDialog is non-null only once the dialog exists, so this runs here rather than in
        // onCreateView.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v)
    {
        int vid = v.getId();
        if (vid == R.id.btn_confirm)
        {
            this.dismiss();
            // Null after a re-created fragment or when newInstance was given null; confirm then
            // only closes the dialog.
            if (mOpenListener != null)
            {
                mOpenListener.packgeOpenDraw();
            }
        } else if (vid == R.id.btn_exit)
        {
            ((App) App.getApplication()).exit();
        }
    }
}
