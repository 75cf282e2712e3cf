/*
 * Dialog for pausing a quiz, with a title, detail text and three buttons. newInstance packs the
 * quiz total, paper id and a quit-or-suspend flag into the arguments, which handleViews and commit
 * read back later. The default click handler dismisses the dialog so the quiz continues.
 * FinishOnClickListener closes the host activity, and commit submits the paper through
 * PaperCommitTask.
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

/**
 * 手动退出dialog
 */
public class CustomQuitFragment extends CustomDialogFragment implements View.OnClickListener{
	
	protected TextView mTVTitle;
	protected TextView mTVDetail;
	protected Button mBtn1;
	protected Button mBtn2;
	protected Button mBtn3;
	
	protected static final String QUIZ_SUM = "QuizSum";
	protected static final String PAPER_ID = "PaperId";
	protected static final String SHOULD_QUIT = "QuitOrSuspend";
	
	/**
	 * Use this factory rather than the constructor, because getArguments() is read without a null
	 * check.
	 */
	public static CustomQuitFragment newInstance(int quizSum, int paperId, boolean shouldQuit){
		CustomQuitFragment f = new CustomQuitFragment();
		Bundle args = new Bundle();
		args.putInt(QUIZ_SUM, quizSum);
		args.putInt(PAPER_ID, paperId);
		args.putBoolean(SHOULD_QUIT, shouldQuit);
		f.setArguments(args);
		return f;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.dlg_with_btns, container, false);
    	mTVTitle = (TextView)v.findViewById(R.id.tv_dlg_title);
    	mTVDetail = (TextView)v.findViewById(R.id.tv_dlg_content);
    	mBtn1 = (Button)v.findViewById(R.id.btn_dlg_1);
    	mBtn2 = (Button)v.findViewById(R.id.btn_dlg_2);
    	mBtn3 = (Button)v.findViewById(R.id.btn_dlg_3);
    	
    	handleViews();
    	
    	return v;
    }
    
    private void handleViews(){
    	int quizSum = getArguments().getInt(QUIZ_SUM);
    	// Number of quizzes answered so far, taken from the shared AnswerManager.
    	int doneQuizCount = AnswerManager.Instance.getAnsweredCount();
    	boolean shouldQuit = getArguments().getBoolean(SHOULD_QUIT);
    }
    
    /**
     * 提交试题
     */
    protected void commit() {
    	int paperId = getArguments().getInt(PAPER_ID);
		// The host activity must implement ILoading, or the cast throws ClassCastException.
		new PaperCommitTask((ILoading) getActivity(), true).execute(paperId);
    }
    
    @Override
    public void onClick(View v) {
    	MobclickAgent.onEvent(getActivity(), "PAPER_PAUSE_CONTINUE");
    	dismiss();
    }
    
    /**
     * Finishes the host activity without submitting, after logging the save event.
     */
    protected class FinishOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "PAPER_PAUSE_SAVE");
			getActivity().finish();
		}
    }
}
