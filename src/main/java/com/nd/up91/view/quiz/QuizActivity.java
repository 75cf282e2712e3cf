/*
 * Runs one quiz session screen. It reads a presentation policy and quiz ids from the launching
 * intent, finds the header, navigation, body and favor fragments in the layout, and can add a
 * timer fragment into the header's center. The navigation fragment reports loaded ids to favor,
 * body, this activity and the timer, and the body fragment reports page changes to navigation,
 * favor, this activity and the timer. onAfterCreate relies on setFieldValues having already filled
 * the fields. With a timer, leaving goes through a quit dialog; finish hands refresh flags to the
 * caller and clears the shared answer state.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.PaperInfos;
import com.up91.common.android.dialog.SimpleDialogFragment;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends BaseActivity implements
        OnQuizIdsLoadedListener, OnQuizChangedListener, View.OnClickListener,
        QuizFavorFragment.OnTipsShowListener {
	private static final String TAG = "QuizActivity";

	private static final String PAPER_COMMIT_FRAGMENT_TAG = "PAPER_COMMIT_FRAGMENT_TAG";
	private static final String QUIZ_SETTING_FRAGMENT_TAG = "setting";
	private static final String QUIZ_ANSWER_SHEET_FRAGMENT_TAG = "QUIZ_ANSWER_SHEET_FRAGMENT_TAG";
	private static final String QUIZ_STATISTICS_FRAGMENT_TAG = "statistics";
	private static final String QUIZ_TIMER_FRAGMENT_TAG = "timer";

	private CustomHeaderFragment mFgHeader;
	private QuizTimerFragment mFgTimer;
	private QuizPresentationPolicy mQuizPresentationPolicy;
	private QuizNaviFragment mFgNavi;
	private QuizBodyFragment mFgBody;
	private QuizFavorFragment mFgFavor;
	private AnswerSheetFragment mFgSheet;

	private ImageButton mBtnQuizNext;
	private View mBtnQuizSetting;
	private View mBtnQuizNote;
	private View mDivider;

	private boolean mCanModeChange;
	private boolean mIsPaper;
	private boolean mHasTimer;
	/**
	 * True only when the policy has no timer; then back presses close the screen and the header's
	 * left button keeps its default action.
	 */
	private boolean mIsQuitDirectly;

	/**
	 * Read from the "paper_id" extra; keys the PaperMemo and is passed to the paper quit and
	 * commit dialogs.
	 */
	@Deprecated
	private int mPaperId;
	/**
	 * Created in onAfterCreate only for a paper outside reading mode and stays null otherwise,
	 * which logTimeDuration checks for.
	 */
	@Deprecated
	private PaperMemo mPaperMemo;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.quiz);
	}

	@Override
	protected void initViews() {
		mBtnQuizSetting = this.findViewById(R.id.btn_quiz_setting);
		mBtnQuizNext = (ImageButton) this.findViewById(R.id.btn_quiz_next);
		mBtnQuizNote = this.findViewById(R.id.btn_quiz_note);
		mDivider = this.findViewById(R.id.divider_between_body_and_footer);
	}

	@Override
	protected void setFieldValues() {
		// Runs first because the policy and flags it sets decide every branch below.
		parseIntentData();

		mFgHeader = (CustomHeaderFragment) getSupportFragmentManager()
				.findFragmentById(R.id.header);

		// 需要提示时，点击返回先弹出退出对话框
		if (!mIsQuitDirectly) {
			mFgHeader.setDefaultLeftListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quit(true);
				}
			});
		}

		// Only a paper being answered, not one being read, offers a commit button in the header.
		if (mIsPaper && !mQuizPresentationPolicy.isReadingMode()) {
			mFgHeader.setRightText(R.string.paper_commit);
			mFgHeader.setDefaultRightListener(new View.OnClickListener() {
				public void onClick(View v) {
					commitPaper();
				}
			});
		}

		// The timer goes into the header's center container. Outside reading mode, tapping its
		// chronometer records a pause event and opens the quit dialog with shouldQuit set to
		// false.
		if (mHasTimer) {
			mFgTimer = QuizTimerFragment.newInstance(mQuizPresentationPolicy);
			mFgTimer.setChronometerOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mQuizPresentationPolicy.isReadingMode()) {
						// 特别考点计时暂停
						MobclickAgent
								.onEvent(QuizActivity.this, "SPEC_TIMER_PAUSE");
						QuizActivity.this.quit(false);
					}
				}
			});
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.add(mFgHeader.getCenterRoot().getId(), mFgTimer,
					QUIZ_TIMER_FRAGMENT_TAG).commit();
		}

		mFgNavi = (QuizNaviFragment) getSupportFragmentManager()
				.findFragmentById(R.id.area_quiz_navi);
		mFgBody = (QuizBodyFragment) getSupportFragmentManager()
				.findFragmentById(R.id.area_quiz_body);
		// Set before any ids load, because the body's adapter passes this policy to each page it
		// creates.
		mFgBody.setQuizPresentationPolicy(mQuizPresentationPolicy);
		mFgFavor = (QuizFavorFragment) getSupportFragmentManager()
				.findFragmentById(R.id.area_quiz_favor);
		mFgFavor.setOnTipsShowListener(this);
	}

	/**
	 * Expects a serializable policy under "quiz_presentation_policy"; without extras or that
	 * policy this throws a NullPointerException, since every flag comes from the policy.
	 */
	private void parseIntentData() {
		Bundle bundle = getIntent().getExtras();
		mPaperId = bundle.getInt("paper_id");
		mQuizPresentationPolicy = (QuizPresentationPolicy) bundle
				.getSerializable("quiz_presentation_policy");
		mIsPaper = mQuizPresentationPolicy.isPaperEntry();
		mCanModeChange = mQuizPresentationPolicy.canModeChange();
		mHasTimer = mQuizPresentationPolicy.hasTimer();
		// 没有计时器时，点击返回键直接退出，不出提示
		mIsQuitDirectly = !mHasTimer;
	}

	/**
	 * Returns the space from the divider's top edge to the bottom of the window, as computed by
	 * getFooterTop.
	 */
	@Override
	public int getHeight() {
		return getFooterTop();
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceStat) {
		setListener();

		mFgNavi.setCurrQuizEntry(mQuizPresentationPolicy.getQuizEntry());

		ArrayList<Integer> quizIds = getIntent().getIntegerArrayListExtra(
				"quiz_ids");
		// Practice and reading start at the first quiz. A paper being answered resumes at the
		// memo's saved index, and its timer restarts from the saved elapsed time.
		if (!mIsPaper || mQuizPresentationPolicy.isReadingMode()) {
			mFgNavi.setQuizIds(quizIds, 0);
		} else {
			mPaperMemo = new PaperMemo(mPaperId);
			if (mHasTimer) {
				mFgTimer.setBase(mPaperMemo.getLastAccTime());
			}
			mFgNavi.setQuizIds(quizIds, mPaperMemo.getLastIndex());
		}

		logTimeDuration();
	}

	private void logTimeDuration() {
		switch (mQuizPresentationPolicy.getQuizEntry()) {
		case Spec:
			TimeDuration.onEventEnd(this, "SPEC_PRACTISE");
			break;
		case Favor:
			QuizMode mode = mQuizPresentationPolicy.getQuizMode();
			TimeDuration.onEventEnd(this,
					QuizMode.PRACTICE == mode ? "FAVOR_PRACTICE"
							: "FAVOR_READING");
			break;
		case Paper:
			// Reading-mode papers have no memo, so no event ends. Status 0 ends PAPER_PREPARE, 1
			// ends PAPER_PRACTISE, and any other status logs nothing.
			if (mPaperMemo == null) {
				break;
			}
			PaperInfos.UserStatus userStatus = mPaperMemo.getUserStatus();
			switch (userStatus.getStatus()) {
			case 0:
				TimeDuration.onEventEnd(this, "PAPER_PREPARE");
				break;
			case 1:
				TimeDuration.onEventEnd(this, "PAPER_PRACTISE");
				break;
			default:
				break;
			}
		}
	}

	private void setListener() {
		mBtnQuizSetting.setOnClickListener(this);
		mBtnQuizNext.setOnClickListener(this);
		mBtnQuizNote.setOnClickListener(this);
		// Only papers make the navigation bar clickable; onClick turns those clicks into
		// answer-sheet toggles.
		if (mIsPaper) {
			mFgNavi.getView().setOnClickListener(this);
		}

		// 监听页码
		mFgNavi.registerOnQuizIdsLoadedListener(mFgFavor);
		mFgNavi.registerOnQuizIdsLoadedListener(mFgBody);
		mFgNavi.registerOnQuizIdsLoadedListener(this);
		if (mHasTimer) {
			mFgNavi.registerOnQuizIdsLoadedListener(mFgTimer);
		}

		// 更新页码
		mFgBody.registerOnQuizChangedListener(mFgNavi);
		mFgBody.registerOnQuizChangedListener(mFgFavor);
		mFgBody.registerOnQuizChangedListener(this);
		if (mHasTimer) {
			mFgBody.registerOnQuizChangedListener(mFgTimer);
		}

		if (mHasTimer) {
			// The body passes the timer on to whichever page is selected.
			mFgBody.setQuizTimer(mFgTimer);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_quiz_note) {
			MobclickAgent.onEvent(QuizActivity.this, "QUIZ_NOTE_ENTER");
			TimeDuration.onEventBegin(this, "NOTE_LOADING");
			navi2Note();
		} else if (id == R.id.btn_quiz_setting) {
			showSettingDlg();
		} else if (id == R.id.btn_quiz_next) {
			MobclickAgent.onEvent(QuizActivity.this, "QUIZ_CLICK_NEXT_QUIZ");
			// next returns false on the last page, so the change-timing event begins only when a
			// page actually turns.
			if (mFgBody.next()) {
				TimeDuration.onEventBegin(this, "QUIZ_CHANGE");
			}
		} else if (id == R.id.area_quiz_navi) {
			toggleAnswerSheet();
		}
	}

	@Override
	public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
		setNextState();
	}

	@Override
	public void onQuizChanged(int currIndex, int quizId) {
		setNextState();
	}

	/**
	 * On the last quiz the button becomes INVISIBLE and keeps its layout space. Example: with 10
	 * ids at index 9, hasNext compares 9 with 9, gets false, and hides it.
	 */
	private void setNextState() {
		boolean next = mFgBody.hasNext();
		mBtnQuizNext.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The sheet is created once and reused. Its item callback is the body, so picking an item
	 * moves the pager, and navigation listens to its show and dismiss. Each show rebuilds the
	 * arguments from the current index, ids and mode. The cast requires getQuizIds to return an
	 * ArrayList.
	 */
	private void toggleAnswerSheet() {
		if (mFgSheet == null) {
			mFgSheet = new AnswerSheetFragment();
			mFgSheet.setItemCallback(mFgBody);
			mFgSheet.registerOnDismissListener(mFgNavi);
			mFgSheet.registerOnShowListener(mFgNavi);
		}
		if (!mFgSheet.isVisible()) {
			int[] coordinate = { 0, getFooterBottom() };
			Bundle args = new Bundle();
			args.putInt("GRAVITY", Gravity.LEFT
					| Gravity.BOTTOM);
			args.putIntArray("COORDINATE", coordinate);
			args.putInt("index", mFgNavi.getCurrIndex());
			args.putIntegerArrayList("total",
					(ArrayList<Integer>) mFgNavi.getQuizIds());
			args.putSerializable("quiz_mode", mQuizPresentationPolicy.getQuizMode());
			mFgSheet.setArguments(args);
			mFgSheet.show(getSupportFragmentManager(),
					QUIZ_ANSWER_SHEET_FRAGMENT_TAG);
		} else {
			mFgSheet.dismiss();
		}
	}

	/**
	 * Gives the distance from the divider's bottom edge to the window bottom. Example: decor
	 * height 1920, divider top at 1700 and divider height 2 give 1920 - 1700 - 2 = 218.
	 */
	private int getFooterBottom() {
		int[] coordinate = { 0, 0 };
		mDivider.getLocationInWindow(coordinate);
		int decorViewHeight = getWindow().getDecorView().getHeight();
		return decorViewHeight - coordinate[1] - getDividerHeight();
	}

	public int getDividerHeight() {
		return mDivider.getHeight();
	}

	private void navi2Note() {
		Intent intent = new Intent();
		intent.putExtra("quiz_id", mFgNavi.getCurrQuizId());
		intent.setClass(this, QuizNoteActivity.class);
		startActivity(intent);
	}

	/**
	 * Gives the decor height minus the divider's window y, so the footer height including the
	 * divider. Example: 1920 - 1700 = 220.
	 */
	private int getFooterTop() {
		int[] coordinate = { 0, 0 };
		mDivider.getLocationInWindow(coordinate);

		int decorViewHeight = getWindow().getDecorView().getHeight();

		return decorViewHeight - coordinate[1];
	}

	/**
	 * The dialog is anchored at the footer's top. The policy is registered before the body, so it
	 * learns of a mode change before the body relays it to pages. The timer listens whether or not
	 * the mode can change.
	 */
	private void showSettingDlg() {
		int[] coordinate = { 0, getFooterTop() };
		QuizSettingFragment fg = QuizSettingFragment.newInstance(
				Gravity.BOTTOM, coordinate, mCanModeChange,
				mQuizPresentationPolicy);
		if (mCanModeChange) {
			fg.registerOnModeChangedListener(mQuizPresentationPolicy);
			fg.registerOnModeChangedListener(mFgBody);
		}
		if (mHasTimer) {
			fg.registerOnModeChangedListener(mFgTimer);
		}
		fg.show(getSupportFragmentManager(), QUIZ_SETTING_FRAGMENT_TAG);
	}

	@Override
	public void onBackPressed() {
		if (!mIsQuitDirectly) {
			quit(true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * shouldQuit is forwarded to the dialog: true from back or the header button, false from a
	 * chronometer tap. Papers get a quit dialog with the quiz count and paper id. Other sessions
	 * get a statistics dialog that can send ids back to navigation and, if allowed, change the
	 * mode.
	 */
	private void quit(boolean shouldQuit) {
		SimpleDialogFragment fg;
		if (mIsPaper) {
			fg = PaperQuitFragment.newInstance(mFgNavi.getQuizIds().size(),
					mPaperId, shouldQuit);
		} else {
			fg = QuizStatisticsFragment.newInstance(mFgNavi.getQuizIds().size(), 
					shouldQuit
					,
					mQuizPresentationPolicy);
			((QuizStatisticsFragment) fg).registerOnQuizIdsLoadedListener(mFgNavi);
			if (mCanModeChange) {
				((QuizStatisticsFragment) fg).registerOnModeChangedListener(mQuizPresentationPolicy);
				((QuizStatisticsFragment) fg).registerOnModeChangedListener(mFgBody);
			}
			if (mHasTimer) {
				((QuizStatisticsFragment) fg).registerOnModeChangedListener(mFgTimer);
			}
		}
		registerDlgListenerForTimer(fg);
		fg.show(getSupportFragmentManager(), null);
	}

	private void commitPaper() {
		// Committing needs at least one locally recorded answer; otherwise only a toast is shown.
		if (AnswerManager.Instance.hasAnsweredLocal()) {
			PaperCommitFragment fg = PaperCommitFragment.newInstance(mFgNavi
					.getQuizIds().size(), mPaperId);
			registerDlgListenerForTimer(fg);
			fg.show(getSupportFragmentManager(), PAPER_COMMIT_FRAGMENT_TAG);
		} else {
			ToastHelper.toast(this, "您还没有作答，不能交卷哦!");
		}

	}

	/**
	 * With a timer, the timer hears each dialog's show and dismiss. For papers, a second show
	 * listener saves elapsed time and current index into the memo, which onAfterCreate reads to
	 * resume.
	 */
	private void registerDlgListenerForTimer(SimpleDialogFragment fg) {
		if (mHasTimer) {
			fg.registerOnDismissListener(mFgTimer);
			fg.registerOnShowListener(mFgTimer);
			if (mIsPaper) {
				fg.registerOnShowListener(new SimpleDialogFragment.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						long elapsedTime = mFgTimer.getElapsedTime();
						int currIndex = mFgBody.getCurrIndex();
						mPaperMemo.setLastAccTime(elapsedTime);
						mPaperMemo.setLastIndex(currIndex);
					}
				});
			}
		}
	}

	/**
	 * Only Spec and Favor entries return RESULT_OK with a refresh flag; other entries set no
	 * result.
	 */
	private void setSrcRefreshFlag() {
		Intent data = new Intent();
		switch (mQuizPresentationPolicy.getQuizEntry()) {
		case Spec:
			data.putExtra("catalog_refresh",
					AnswerManager.Instance.hasEverSuccInSubmit);
			setResult(RESULT_OK, data);
			break;
		case Favor:
			boolean favorStateChanged = FavorStateManager.Instance
					.hasAnyFavorStateChanged();
			data.putExtra("favor_catalog_refresh",
					favorStateChanged);
			setResult(RESULT_OK, data);
			break;
		}
	}

	/**
	 * Clears the singleton answer state so the next session starts empty.
	 */
	private void reset() {
		ToastHelper.clear();
		AnswerManager.Instance.clear();
	}

	/**
	 * Errors while setting the result or resetting are printed and swallowed, so super.finish
	 * always runs.
	 */
	@Override
	public void finish() {
		try {
			setSrcRefreshFlag();
			reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
}
