/*
 * End-of-session dialog with three buttons whose text and actions depend on why it opened.
 * newInstance stores the quiz count, whether the user is leaving or only pausing, and the
 * presentation policy. onCreateView reads answer counts from AnswerManager, and handleViews picks
 * one of four layouts: a leave confirmation for reading mode in the Favor entry, a leave
 * confirmation when nothing is answered, the score summary, or a pause summary. Mode change and
 * quiz id listeners are told only when the user chooses to practise wrong answers.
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

import java.util.List;

public class QuizStatisticsFragment extends CustomDialogFragment implements View.OnClickListener {
	private static final String QUIZ_PRESENTATION_POLICY = "QuizPresentationPolicy";

	private static final String TAG = QuizStatisticsFragment.class.getSimpleName();
	private static final String QUIZ_SUM = "QuizSum";
	private static final String SHOULD_QUIT = "QuitOrSuspend";

	private OnQuizIdsLoadedListenable mOnQuizIdsLoadedListenable = new OnQuizIdsLoadedListenable();
	private OnModeChangedListenable mOnModeChangedListenable = new OnModeChangedListenable();

	/**
	 * @param quizSum
	 *            试题总数。
	 * @param shouldQuit
	 *            注意：不只是quit，还包括suspend.
	 */
	public static QuizStatisticsFragment newInstance(int quizSum, boolean shouldQuit, QuizPresentationPolicy quizPresentationPolicy) {
		QuizStatisticsFragment f = new QuizStatisticsFragment();
		Bundle args = new Bundle();
		args.putInt(QUIZ_SUM, quizSum);
		args.putBoolean(SHOULD_QUIT, shouldQuit);
		args.putSerializable(QUIZ_PRESENTATION_POLICY, quizPresentationPolicy);
		f.setArguments(args);
		return f;
	}

	public void registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
		mOnQuizIdsLoadedListenable.registerOnQuizIdsLoadedListener(listener);
	}

	public void unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
		mOnQuizIdsLoadedListenable.unregisterOnQuizIdsLoadedListener(listener);
	}

	public void registerOnModeChangedListener(OnModeChangedListener listener) {
		mOnModeChangedListenable.registerOnModeChangedListener(listener);
	}

	public void unregisterOnModeChangedListener(OnModeChangedListener listener) {
		mOnModeChangedListenable.unregisterOnModeChangedListener(listener);
	}

	private TextView mTVTitle;
	private TextView mTVContent;
	private Button mBtnContinue;
	private Button mBtnPractiseWrong;
	private Button mBtnQuit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_with_btns, container, false);

		mTVTitle = (TextView) v.findViewById(R.id.tv_dlg_title);
		mTVContent = (TextView) v.findViewById(R.id.tv_dlg_content);
		mBtnContinue = (Button) v.findViewById(R.id.btn_dlg_1);
		mBtnPractiseWrong = (Button) v.findViewById(R.id.btn_dlg_2);
		mBtnQuit = (Button) v.findViewById(R.id.btn_dlg_3);
		
		handleViews();
		
		return v;
	}

	private void handleViews() {
		int answeredCount = AnswerManager.Instance.getAnsweredCount();
		int quizSum = getArguments().getInt(QUIZ_SUM);
		int answeredWrongCount = AnswerManager.Instance.getWrongCount();
		boolean shouldQuit = getArguments().getBoolean(SHOULD_QUIT);
		QuizPresentationPolicy quizPresentationPolicy = (QuizPresentationPolicy) getArguments().getSerializable(QUIZ_PRESENTATION_POLICY);

		// A false flag means a pause, which only reports progress and offers to continue.
		if (shouldQuit) {
			// 第一种情况：离开收藏模块的阅读模式时，不显示统计，只确认是否离开。
			if (QuizEntry.Favor == quizPresentationPolicy.getQuizEntry() && quizPresentationPolicy.isReadingMode()) {
				handleQuitFavorInReading();
			}
			// 第二种情况：在其他情况下区分"全部答完"与"没有答完"
			else {
				handleStatistics(answeredCount, quizSum, answeredWrongCount);
			}
		} else
			handleTimerPause(answeredCount, quizSum);
	}

	private void handleQuitFavorInReading() {
		mTVTitle.setText(R.string.quiz_stat_finish_tip);
		mTVContent.setText("离开后不保存当前记录，是否离开？");
		mBtnContinue.setText("离开");
		mBtnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving Favor reading mode ends the activity directly, with no statistics shown.
				getActivity().finish();
			}
		});
		mBtnQuit.setText(R.string.quiz_stat_finish_cancel);
		mBtnQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mBtnPractiseWrong.setVisibility(View.GONE);
	}

	private void handleTimerPause(int answeredCount, int quizSum) {
		mTVTitle.setText(R.string.quiz_stat_rest_tip);
		// With 20 quizzes and 5 answered, the string gets 20, 5 and 15 remaining.
		mTVContent.setText(getString(R.string.paper_suspend_stat_detail, quizSum, answeredCount, quizSum - answeredCount));

		mBtnContinue.setText(R.string.quiz_stat_continue);
		mBtnContinue.setOnClickListener(this);

		mBtnPractiseWrong.setVisibility(View.GONE);

		mBtnQuit.setVisibility(View.GONE);
	}

	private void handleStatistics(int answeredCount, int quizSum, int answeredWrongCount) {
		// Set first so the score branch keeps this listener; the nothing-answered branch replaces
		// it just below.
		mBtnQuit.setOnClickListener(this);
		// Nothing answered means there is no score to show, and it also keeps the percentage below
		// from dividing by zero.
		if (answeredCount == 0) {
			mTVTitle.setText(R.string.quiz_stat_finish_tip);
			mTVContent.setText(R.string.quiz_stat_finish_confirm);

			mBtnContinue.setText(R.string.quiz_stat_finish_OK);
			mBtnContinue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}

			});

			mBtnQuit.setText(R.string.quiz_stat_finish_cancel);
			mBtnQuit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			mBtnPractiseWrong.setVisibility(View.GONE);
		} else {
			mTVTitle.setText(R.string.quiz_stat_rest_tip);
			mBtnQuit.setText(R.string.quiz_stat_finish);

			// Both optional buttons start hidden and are shown again below only when they apply.
			mBtnPractiseWrong.setVisibility(View.GONE);
			mBtnContinue.setVisibility(View.GONE);

			int answeredRightCount = answeredCount - answeredWrongCount;
			// Accuracy is right answers over answered quizzes, not over all quizzes: 8 answered
			// with 2 wrong gives 6 right and 75.0.
			String detail = getString(R.string.quiz_stat_detail, quizSum, answeredCount, answeredRightCount, 100.0F * answeredRightCount / answeredCount);
			mTVContent.setText(detail);

			if (answeredWrongCount > 0) {
				mBtnPractiseWrong.setOnClickListener(this);
				mBtnPractiseWrong.setText(R.string.quiz_stat_practise_wrong);
				mBtnPractiseWrong.setVisibility(View.VISIBLE);
			}

			// 还有未答的题时允许继续做题
			if (quizSum > answeredCount) {
				mBtnContinue.setOnClickListener(this);
				mBtnContinue.setText(R.string.quiz_stat_continue);
				mBtnContinue.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		if (id == R.id.btn_dlg_1) {
			// Continue only logs here; the dismiss below closes the dialog.
			MobclickAgent.onEvent(getActivity(), "SPEC_LOGOUT_CONTINUE");
		} else if (id == R.id.btn_dlg_2) {
			MobclickAgent.onEvent(getActivity(), "SPEC_LOGOUT_PRACTISE_WRONG");
			// The wrong ids are read before AnswerManager is cleared on the next line.
			List<Integer> answeredWrongQuizIds = AnswerManager.Instance.getWrongQuizIds();
			AnswerManager.Instance.clear();
			// Listeners learn of practice mode first, then receive the wrong ids along with 0.
			mOnModeChangedListenable.notifyOnModeChanged(QuizMode.PRACTICE);
			mOnQuizIdsLoadedListenable.notifyOnQuizIdsLoaded(answeredWrongQuizIds, 0);
		} else if (id == R.id.btn_dlg_3) {
			MobclickAgent.onEvent(getActivity(), "SPEC_LOGOUT_QUIT");
			getActivity().finish();
		}
		// Every button handled here closes the dialog afterwards, including after finish has been
		// called.
		dismiss();
	}
}
