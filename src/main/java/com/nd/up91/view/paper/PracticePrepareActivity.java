/*
 * Shows a summary of one paper and launches the quiz for it in practice or test mode. initViews
 * reads a Paper from the intent extra "item" and a user status from "status", shows title,
 * question count, score and duration, and wires both buttons to onClick. onClick reuses those two
 * fields to build the memo, the data sources and the recent-record entry, then hands them to
 * QuizPaperLauncher, which starts the quiz and closes this screen. So initViews must have filled
 * mItemInfos before any click.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.model.recent.PaperQuizContextRestoreInfo;
import com.nd.up91.model.recent.PaperRecentRecordCallback;
import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.view.quiz.PaperMemo;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.AnswerPaperDAO;
import com.nd.up91.view.quiz.dao.QuizIdsPaperDAO;
import com.nd.up91.view.quiz.launcher.QuizPaperLauncher;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.common.android.helper.ToastHelper;

import java.util.ArrayList;

public class PracticePrepareActivity extends BaseActivity implements View.OnClickListener{
	/** 固定header */
	private CustomHeaderFragment mFgHeader;
	/** 试卷标题 */
	private TextView mTvPaperTitle;
	/** 题目数量 */
	private TextView mTvQuestionCount;
	/** 总分 */
	private TextView mTvTotalScore;
	/** 总时长 */
	private TextView mTvCompletionSeconds;
	/** 题目数量单位 */
	private TextView mTvQuestionCountUnit;
	/** 总分单位 */
	private TextView mTvTotalScoreUnit;
	/** 总时长单位 */
	private TextView mTvCompletionSecondsUnit;
	
	/**
	 * Copies of the paper values, kept so the display branches below can test them for zero.
	 */
	private String mPaperTitle;
	private int mQuestionCount;
	private float mTotalScore;
	private int mCompletionMinutes;
	
	/** 开始做题 */
	private Button mBtnPractice;
	/** 模拟作答 */
	private Button mBtnTest;
	/**
	 * Intent extras holding the Paper under "item" and the user status under "status"; the paper
	 * and status are reused by onClick.
	 */
	private Bundle mBundle;
	private Paper mItemInfos;
	private PaperInfos.UserStatus mStatus;
	

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.practice_prepare);
	}

	@Override
	protected void initViews() {
		mFgHeader = (CustomHeaderFragment)getSupportFragmentManager().findFragmentById(R.id.practice_prepare_header);
		mFgHeader.setCenterText(R.string.practice_prepare_title);
		mTvPaperTitle = (TextView)findViewById(R.id.tv_test_paper_title);
		mTvQuestionCount = (TextView)findViewById(R.id.tv_prepare_setting_questions_number);
		mTvTotalScore = (TextView)findViewById(R.id.tv_prepare_setting_score);		
		mTvCompletionSeconds = (TextView)findViewById(R.id.tv_prepare_setting_test_time);
		mTvQuestionCountUnit = (TextView)findViewById(R.id.tv_prepare_question_count_unit);
		mTvTotalScoreUnit = (TextView)findViewById(R.id.tv_prepare_score_unit);
		mTvCompletionSecondsUnit = (TextView)findViewById(R.id.tv_prepare_test_time_unit);
		mBtnPractice = (Button)findViewById(R.id.btn_prepare_practice);
		mBtnTest = (Button)findViewById(R.id.btn_prepare_test);
		
		// 显示数据
		try {
			mBundle = getIntent().getExtras();
			mItemInfos = (Paper)mBundle.get("item");
			mPaperTitle = mItemInfos.getTitle();
			mQuestionCount = mItemInfos.getQuizCount();
			mTotalScore = mItemInfos.getTotalScore();
			// Integer division drops the remainder, so 150 seconds shows as 2 and anything under 60
			// seconds shows as 0, which the branch below treats as having no duration.
			mCompletionMinutes = mItemInfos.getCompletionSeconds() / 60;
			mStatus = (PaperInfos.UserStatus)mBundle.get("status");
			
			mTvPaperTitle.setText(mPaperTitle);
			// With no questions, all three values show the placeholder and every unit label is
			// hidden, whatever score or duration the paper reports.
			if (mQuestionCount <= 0) {
				mTvQuestionCount.setText("暂无题目");
				mTvTotalScore.setText("暂无");
				mTvCompletionSeconds.setText("暂无");
				mTvQuestionCountUnit.setVisibility(View.GONE);
				mTvTotalScoreUnit.setVisibility(View.GONE);
				mTvCompletionSecondsUnit.setVisibility(View.GONE);
			} else {
				mTvQuestionCount.setText(String.valueOf(mQuestionCount));
				if (0.0f != mTotalScore) {
					// The cast drops the fraction, so a score of 99.5 shows as 99.
					mTvTotalScore.setText(String.valueOf((int)mTotalScore));
				} else {
					mTvTotalScore.setText("暂无");
					mTvTotalScoreUnit.setVisibility(View.GONE);
				}
				if (0 != mCompletionMinutes) {
					mTvCompletionSeconds.setText(String.valueOf(mCompletionMinutes));
				} else {
					mTvCompletionSeconds.setText("暂无");
					mTvCompletionSecondsUnit.setVisibility(View.GONE);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			ToastHelper.toast(this, e.getMessage());
			this.finish();
		}
		
		
		
		mBtnPractice.setOnClickListener(this);
		mBtnTest.setOnClickListener(this);
	}


	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		// Shows this screen's guide dialog once creation has finished.
		GuideDlgFragment.guide(getSupportFragmentManager(), GuideInfo.PaperPracticePrepare);
	}
	
	private ArrayList<Integer> getQuizIds(){
		return mItemInfos != null ? mItemInfos.getQuizIds() : null;
	}

	@Override
	public void onClick(View v) {
		// Stays null if the click comes from a view other than the two buttons; only those two
		// register this listener.
		QuizMode mode = null;
		int vid = v.getId();
		if(vid == R.id.btn_prepare_practice) {
			MobclickAgent.onEvent(this, "PAPER_MODE_PRACTICE");
			mode = QuizMode.PRACTICE;
		} else if(vid == R.id.btn_prepare_test) {
			MobclickAgent.onEvent(this, "PAPER_MODE_TEST");
			mode = QuizMode.TEST;
		}
		// Records, per paper id, which mode the user picked last.
		PaperMemo memo = new PaperMemo(mItemInfos.getId());
		memo.setLastMode(mode);
		
		// The quiz sequence comes from the paper's quiz ids, and answers are read through the user
		// status passed in.
		QuizIdsPaperDAO quizIdsDAO = new QuizIdsPaperDAO(mItemInfos.getQuizIds());
		AnswerDAO answerDAO = new AnswerPaperDAO(mStatus);
		
		// Entry for the recent list; the restore info, keyed by paper id, is what lets a later
		// resume find this paper's quiz state.
		RecentRecord record = new RecentRecord();
		record.setDispName(mItemInfos.getTitle());
		record.setPaperId(mItemInfos.getId());
		record.setCallback(new PaperRecentRecordCallback());
		record.setQuizContextRestoreInfo(new PaperQuizContextRestoreInfo(mItemInfos.getId()));
		
		// startThenFinish opens the quiz and ends this activity, so back does not return to the
		// summary.
		QuizPaperLauncher launcher = new QuizPaperLauncher(quizIdsDAO, answerDAO, mStatus);
		launcher.setRecentRecord(record);
		launcher.startThenFinish(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sends an analytics event on every pause, including when the quiz launch finishes this
		// screen.
		MobclickAgent.onEvent(this, "PAPER_EXIT_PRACTICE_PREPARE");
	}
}
