/*
 * Shows a two-button confirmation asking whether to reset a paper to the not-started state.
 * newInstance stores the paper id in the fragment arguments, and onClick reads it back there. The
 * OK button starts a PaperLoadTask with that id, and either button then dismisses the dialog.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.async.ILoading;

/**
 * 恢复试卷到未做状态的对话框
 */
public class PaperResetConfirmDialogFragment extends CustomDialogFragment implements View.OnClickListener {

    private static final String PAPER_ID = "PaperId";

    private TextView mTVDetail;
    private Button mBtn1;
    private Button mBtn2;

    public static PaperResetConfirmDialogFragment newInstance(int paperId) {
        PaperResetConfirmDialogFragment f = new PaperResetConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt(PAPER_ID, paperId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
        mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
        mBtn1 = (Button) v.findViewById(R.id.btn_dlg_1);
        mBtn2 = (Button) v.findViewById(R.id.btn_dlg_2);
        // The shared layout has three buttons, and only the first two are used here.
        v.findViewById(R.id.btn_dlg_3).setVisibility(View.GONE);

        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mTVDetail.setText(R.string.paper_reset_confirm);
        mBtn1.setText(R.string.dlg_btn_OK);
        mBtn2.setText(R.string.dlg_btn_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_dlg_1:
            new PaperLoadTask((ILoading) getActivity(), true).execute(getArguments().getInt(PAPER_ID));
            break;
        }
        // The dialog is dismissed after any click, so it closes whether or not the reset task was
        // started.
        this.dismiss();
    }

}
