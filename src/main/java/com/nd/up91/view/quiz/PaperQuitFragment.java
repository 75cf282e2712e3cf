/*
 * Dialog shown when leaving a paper, built on the three-button layout. The shouldQuit argument
 * picks a quit prompt or a pause prompt, and in each, AnswerManager's answered count decides which
 * buttons appear and what they do. Commit buttons start PaperCommitTask and dismiss. Save buttons
 * finish the host activity without committing, and the remaining button only dismisses through
 * onClick.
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
import com.umeng.analytics.MobclickAgent;
import com.up91.common.android.async.ILoading;

public class PaperQuitFragment extends CustomDialogFragment implements View.OnClickListener {
    private TextView mTVTitle;
    private TextView mTVDetail;
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private static final String QUIZ_SUM = "QuizSum";
    private static final String PAPER_ID = "PaperId";
    private static final String SHOULD_QUIT = "QuitOrSuspend";

    public static PaperQuitFragment newInstance(int quizSum, int paperId, boolean shouldQuit) {
        PaperQuitFragment f = new PaperQuitFragment();

        Bundle args = new Bundle();
        args.putInt(QUIZ_SUM, quizSum);
        args.putInt(PAPER_ID, paperId);
        args.putBoolean(SHOULD_QUIT, shouldQuit);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_with_btns, container, false);

        mTVTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
        mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);

        mBtn1 = (Button) v.findViewById(R.id.btn_dlg_1);
        mBtn2 = (Button) v.findViewById(R.id.btn_dlg_2);
        mBtn3 = (Button) v.findViewById(R.id.btn_dlg_3);

        handleViews();
        return v;
    }

    private void handleViews() {
        int quizSum = getArguments().getInt(QUIZ_SUM);
        int answeredCount = AnswerManager.Instance.getAnsweredCount();
        boolean shouldQuit = getArguments().getBoolean(SHOULD_QUIT);

        if (shouldQuit) {
            String detail;
            // All answered is tested before none answered, so with a total of 0 and nothing
            // answered the commit prompt is shown.
            if (quizSum == answeredCount) {
                detail = getString(R.string.paper_out_commit_confirm);
                mBtn1.setText(R.string.paper_out_commit_confirm_OK);
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "PAPER_QUIT_OK");
                        commit();
                        dismiss();
                    }
                });
                mBtn2.setText(R.string.paper_out_commit_confirm_save);
                // Save finishes the activity and leaves the paper uncommitted.
                mBtn2.setOnClickListener(new FinishOnClickListener());
            } else if (answeredCount == 0) {
                detail = getString(R.string.paper_out_finish_confirm);
                mBtn1.setText(R.string.dlg_btn_OK);
                mBtn1.setOnClickListener(new FinishOnClickListener());
                // Only OK, which finishes the activity, and cancel remain.
                mBtn2.setVisibility(View.GONE);
            } else {
                // Example: 20 quizzes with 12 answered puts 8 in the message.
                detail = getString(R.string.paper_out_detail, quizSum - answeredCount);
                mBtn1.setText(R.string.dlg_btn_OK);
                mBtn1.setOnClickListener(new FinishOnClickListener());
                mBtn2.setVisibility(View.GONE);
            }
            mTVDetail.setText(detail);
            mBtn3.setText(R.string.dlg_btn_cancel);
            // Cancel routes to onClick, which only dismisses, so the user stays on the paper.
            mBtn3.setOnClickListener(this);
        } else {
            // Pause mode: the same buttons and text as PaperSuspendFragment, plus analytics
            // events.
            mTVTitle.setText(R.string.quiz_stat_rest_tip);

            // With nothing answered, only the continue button stays visible.
            if (answeredCount == 0) {
                mBtn3.setVisibility(View.GONE);
                mBtn2.setVisibility(View.GONE);
            } else {
                mBtn3.setText(R.string.paper_suspend_commit_confirm_OK);
                mBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "PAPER_PAUSE_COMMIT");
                        commit();
                        dismiss();
                    }
                });
                mBtn2.setText(R.string.paper_suspend_commit_confirm_save);
                mBtn2.setOnClickListener(new FinishOnClickListener());
            }
            mTVDetail.setText(getString(R.string.paper_suspend_stat_detail, quizSum, answeredCount, quizSum - answeredCount));
            mBtn1.setText(R.string.quiz_stat_continue);
            mBtn1.setOnClickListener(this);
        }
    }

    private void commit() {
        // The host activity is cast to ILoading, so it must implement it.
        new PaperCommitTask((ILoading)getActivity(), true).execute(getArguments().getInt(PAPER_ID));
    }

    @Override
    public void onClick(View v) {
        // Serves both the quit-mode cancel and the pause-mode continue button, so both log the
        // same event.
        MobclickAgent.onEvent(getActivity(), "PAPER_PAUSE_CONTINUE");
        dismiss();
    }

    /**
     * Shared by every button that leaves the paper: it logs an event and finishes the host
     * activity without committing.
     */
    private class FinishOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(), "PAPER_PAUSE_SAVE");
            getActivity().finish();
        }
    }
}
