/*
 * Confirmation dialog for handing in a paper. newInstance stores the quiz total and the paper id
 * in the arguments. onCreateView pairs the total with AnswerManager's answered count to show a
 * summary. The commit button starts PaperCommitTask with the paper id, and either button dismisses
 * the dialog.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.view.widget.CustomDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.up91.common.android.async.ILoading;

public class PaperCommitFragment extends CustomDialogFragment implements View.OnClickListener {
    private TextView mTVDetail;
    private static final String QUIZ_SUM = "QuizSum";
    private static final String PAPER_ID = "PaperId";

    public static PaperCommitFragment newInstance(int quizSum, int paperId) {
        PaperCommitFragment f = new PaperCommitFragment();

        Bundle args = new Bundle();
        args.putInt(QUIZ_SUM, quizSum);
        args.putInt(PAPER_ID, paperId);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_paper_commit, container, false);
        v.findViewById(R.id.btn_quiz_commit).setOnClickListener(this);
        v.findViewById(R.id.btn_quiz_quit).setOnClickListener(this);

        mTVDetail = (TextView) v.findViewById(R.id.tv_dlg_content);
        // Example: 20 quizzes with 15 answered shows 15 answered and 5 unanswered.
        int quizSum = getArguments().getInt(QUIZ_SUM);
        int answeredCount = AnswerManager.Instance.getAnsweredCount();
        int unansweredCount = quizSum - answeredCount;

        mTVDetail.setText(getString(R.string.paper_stat_detail, quizSum, answeredCount, unansweredCount));
        return v;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_quiz_commit){
            MobclickAgent.onEvent(getActivity(), "PAPER_COMMIT_OK");
            commit();
        } else {
            // Any click other than commit is logged as a cancel; only the two buttons register
            // this listener.
            MobclickAgent.onEvent(getActivity(), "PAPER_COMMIT_CANCEL");
        }
        dismiss();
    }

    private void commit() {
        // The host activity is cast to ILoading, so it must implement it.
        new PaperCommitTask((ILoading)getActivity(), true).execute(getArguments().getInt(PAPER_ID));
    }
}
