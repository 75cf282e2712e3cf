/*
 * Shows a rest dialog for a paused quiz. newInstance stores the total question count in the
 * arguments, and onCreateView inflates a shared three-button dialog layout. handleViews then fills
 * that layout with the total, answered and remaining counts from AnswerManager and keeps only the
 * continue button, which dismisses the dialog. Listeners registered here are passed on to
 * mOnQuizIdsLoadedListenable.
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

public class QuizSuspendFragment extends CustomDialogFragment
implements View.OnClickListener{

    private static final String TAG = "QuizStatisticsFragment";
    private static final String QUIZ_SUM = "QuizSum";
    
    private TextView mTVTitle;
    private TextView mTVContent;
    private Button mBtnContinue;
    private Button mBtnPractiseWrong;
    private Button mBtnQuit;
    private OnQuizIdsLoadedListenable mOnQuizIdsLoadedListenable = new OnQuizIdsLoadedListenable();

    /**
     * The count goes in the arguments bundle so a fragment recreated by the system still has it
     * for handleViews.
     */
    public static QuizSuspendFragment newInstance(int quizSum) {
        QuizSuspendFragment f = new QuizSuspendFragment();

        Bundle args = new Bundle();
        args.putInt(QUIZ_SUM, quizSum);
        f.setArguments(args);

        return f;
    }

    public void registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mOnQuizIdsLoadedListenable.registerOnQuizIdsLoadedListener(listener);
    }

    public void unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mOnQuizIdsLoadedListenable.unregisterOnQuizIdsLoadedListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
    	mTVTitle = (TextView)v.findViewById(R.id.tv_dlg_title);
    	mTVTitle.setText(R.string.quiz_stat_rest_tip);
    	mTVContent = (TextView)v.findViewById(R.id.tv_dlg_content);
    	mBtnContinue = (Button)v.findViewById(R.id.btn_dlg_1);
    	mBtnPractiseWrong = (Button)v.findViewById(R.id.btn_dlg_2);
    	mBtnQuit = (Button)v.findViewById(R.id.btn_dlg_3);
    	
    	// handleViews uses the views just looked up, so it has to run after these findViewById
    	// calls.
    	handleViews();
		return v;
    }

    private void handleViews() {
		int quizSum = getArguments().getInt(QUIZ_SUM);
		int answeredCount = AnswerManager.Instance.getAnsweredCount();
		// The third value is the remaining count: with 50 questions and 12 answered, the text gets
		// 50, 12 and 38. Nothing clamps it, so more answers than questions would give a negative
		// number.
		mTVContent.setText(getString(R.string.paper_suspend_stat_detail, quizSum, answeredCount, quizSum - answeredCount));
		
		mBtnContinue.setText(R.string.quiz_stat_continue);
        mBtnContinue.setOnClickListener(this);
        // With the second and third buttons hidden, btn_dlg_1 is the only one given a click
        // listener.
        mBtnPractiseWrong.setVisibility(View.GONE);
        mBtnQuit.setVisibility(View.GONE);
	}

	@Override
    public void onClick(View v) {
        // Any click closes the dialog, because this listener is only attached to the continue
        // button.
        this.dismiss();
    }

}
