/*
 * Pause dialog for an unfinished paper, built on the three-button layout and sending no analytics
 * events. It shows the total, answered and unanswered counts. The first button continues by
 * dismissing, the second finishes the host activity without committing, and the third starts
 * PaperCommitTask and then dismisses. Save and commit appear only once at least one quiz is
 * answered.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.up91.common.android.async.ILoading;

public class PaperSuspendFragment extends CustomDialogFragment implements View.OnClickListener {
    private TextView mTVTitle;
    private TextView mTVDetail;
    private Button mBtnCancel;
    private Button mBtnCommit;
    private Button mBtnSave;
    private static final String QUIZ_SUM = "QuizSum";
    private static final String PAPER_ID = "PaperId";

    public static PaperSuspendFragment newInstance(int quizSum, int paperId) {
        PaperSuspendFragment f = new PaperSuspendFragment();

        Bundle args = new Bundle();
        args.putInt(QUIZ_SUM, quizSum);
        args.putInt(PAPER_ID, paperId);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);

        mTVTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
        mTVTitle.setText(R.string.quiz_stat_rest_tip);
        mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);

        // Field order follows the layout: btn_dlg_1 continues, btn_dlg_2 saves, btn_dlg_3 commits.
        mBtnCancel = (Button) v.findViewById(R.id.btn_dlg_1);
        mBtnSave = (Button) v.findViewById(R.id.btn_dlg_2);
        mBtnCommit = (Button) v.findViewById(R.id.btn_dlg_3);

        handleViews();
        return v;
    }

    /**
     * The answered count is read each time the view is built, so the text reflects answers made up
     * to then.
     */
    private void handleViews() {
        int quizSum = getArguments().getInt(PaperSuspendFragment.QUIZ_SUM);
        int answeredCount = AnswerManager.Instance.getAnsweredCount();

            // With nothing answered, commit and save are hidden and only continue remains.
            if (answeredCount == 0) {
                mBtnCommit.setVisibility(View.GONE);
                mBtnSave.setVisibility(View.GONE);
            } else {
                mBtnCommit.setText(R.string.paper_suspend_commit_confirm_OK);
                mBtnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commit();
                        dismiss();
                    }
                });
                mBtnSave.setText(R.string.paper_suspend_commit_confirm_save);
                mBtnSave.setOnClickListener(new FinishOnClickListener());
            }
            // Example: 30 quizzes with 10 answered shows 30, 10 and 20.
            mTVDetail.setText(getString(R.string.paper_suspend_stat_detail, quizSum, answeredCount, quizSum - answeredCount));
            mBtnCancel.setText(R.string.quiz_stat_continue);
            mBtnCancel.setOnClickListener(this);
    }

    private void commit() {
        // The host activity is cast to ILoading, so it must implement it.
        new PaperCommitTask((ILoading)getActivity(), true).execute(getArguments().getInt(PaperSuspendFragment.PAPER_ID));
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is wired to this listener, so every click it receives passes
        // the id check.
        if(v.getId() == R.id.btn_dlg_1) {
            dismiss();
         }
    }

    private class FinishOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Finishes the host activity and commits nothing.
            getActivity().finish();
        }
    }
}
