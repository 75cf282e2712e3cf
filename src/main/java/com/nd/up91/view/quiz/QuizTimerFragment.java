/*
 * Times how long the user spends on each quiz question and shows the running total in a
 * Chronometer. Loading the quiz ids sets the current id and resets the times, and each quiz change
 * stops the old question and starts the new one. Each stop adds the span since the last start to
 * that question's Answer. Showing or dismissing a dialog, switching modes, and onPause and
 * onResume all pause or resume the same timer. When the timer resumes, the chronometer base moves
 * forward by the paused span, so the display leaves out pauses. The preset time from setBase shows
 * only if it is set before onCreateView.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.nd.up91.c1369.R;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.quiz.Quiz;
import com.up91.common.android.dialog.SimpleDialogFragment.OnShowListener;
import com.up91.common.android.helper.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里不处理有关状态缓存和恢复。
 * 该类主要处理短暂未结束答题的中断情况（包括Activity的生命周期各种阶段的中断）。
 */
public class QuizTimerFragment extends Fragment 
implements QuizTimer, OnQuizIdsLoadedListener, OnQuizChangedListener, OnModeChangedListener
, OnDismissListener, OnShowListener {
    private static final String TAG = "QuizTimerFragment";
    private static final String RUNNING_STATE = "RUNNING_STATE";
    private static final String CURR_QUIZ_ID = "CURR_QUIZ_ID";
    private static final String LASTEST_IN = "LASTEST_IN";
    private static final String LASTEST_OUT = "LASTEST_OUT";

    /**
     * Stores mIsRunning in onPause so that onResume restarts only a timer that was running.
     */
    private boolean mCacheRunningState;

    private QuizPresentationPolicy mQuizPresentationPolicy;
    //XXX for computing time
    private long mBase;
    /**
     * elapsedRealtime when timing last began, or when getCostTime last added time to the answer;
     * reset sets it to 0.
     */
    private long mLastestIn;
    /**
     * elapsedRealtime of the last stop. A value of 0 means no stop since the reset, which decides
     * the branch taken in start and getElapsedTime.
     */
    private long mLastestOut;

    private Chronometer mChronometer;
    private boolean mIsRunning;
    private int mCurrQuizId;
    /**
     * Lets several click handlers share the chronometer's single OnClickListener slot.
     */
    private GroupListeners mGroupListener = new GroupListeners();

    /**
     * The policy is kept in the arguments, so a fragment recreated by the system has it too.
     */
    public static QuizTimerFragment newInstance(QuizPresentationPolicy qpp) {
        QuizTimerFragment f = new QuizTimerFragment();
        Bundle args = new Bundle();
        args.putSerializable("policy", qpp);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuizPresentationPolicy = (QuizPresentationPolicy) getArguments().getSerializable("policy");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.quiz_timer, container, false);
        mChronometer = (Chronometer)v;
        // Backdates the base by mBase so counting continues from the preset time. For example,
        // mBase = 90000 makes the chronometer read 01:30.
        final long base = SystemClock.elapsedRealtime() - mBase;

        mChronometer.setBase(base);
        // formatElapsedTime takes seconds, so the milliseconds are divided by 1000. The text shows
        // the preset time before the chronometer starts ticking.
        final String text = DateUtils.formatElapsedTime(new StringBuilder(8), mBase / 1000);
        L.i(getClass(), text);
        mChronometer.setText(text);
        
        if (mQuizPresentationPolicy.isReadingMode()) {
            mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0, 0, 0);
        } else {
            mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
        }

        mChronometer.setOnClickListener(mGroupListener);
        
        // GroupListeners reads its list at click time, so a listener added after
        // setOnClickListener still runs. This one shows the stop icon on every click.
        mGroupListener.addOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0 ,0, 0);
            }
        });
    	
    	return v;
    }

    public void setChronometerOnClickListener(OnClickListener listener) {
        mGroupListener.addOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mCacheRunningState) {
            this.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved before stop, because stop clears mIsRunning.
        mCacheRunningState = mIsRunning;
        this.stop();
    }

    /**
     * 设置计时的初始已用时间，需在onCreateView之前调用才会在界面上生效。
     * @param base 已用时间（毫秒）
     */
    public void setBase(long base) {
        this.mBase = base;
    }
    
    public long getElapsedTime() {
    	long elapsedTime;
    	// While running, it is now minus the base. After a stop, the elapsed time is the moment of
    	// that stop minus the base. Before the first start, only the preset value is known.
    	if (mIsRunning) {
    		elapsedTime = SystemClock.elapsedRealtime() - mChronometer.getBase();
    	} else if (0 != mLastestOut) {
    		elapsedTime = mLastestOut - mChronometer.getBase();
    	} else {
    		elapsedTime = mBase;
    	}
    	L.i(TAG, "mChronometer.getBase(): " + mChronometer.getBase());
    	L.i(TAG, "elapsedTime: " + elapsedTime);
    	return elapsedTime;
    }

    @Override
    public void start(Quiz quiz) {
        this.start();
    }

    @Override
    public long stop(Quiz quiz) {
        return this.stop();
    }
    
    @Override
    public long getCostTime(Quiz quiz) {
        final int quizId = quiz.getId();
        final Answer answer = AnswerManager.Instance.getAnswer(quizId);
        // For the quiz being timed, the time since the last check is added to the answer now.
        // Moving mLastestIn forward keeps the next stop or check from counting it again. A stopped
        // timer has added its time already.
        if (mCurrQuizId == quizId && mIsRunning) {
        	answer.appendCostTime(SystemClock.elapsedRealtime() - mLastestIn);
            mLastestIn = SystemClock.elapsedRealtime();
        }
        return answer.getCostTime();
    }

    /**
     * Adds the current run to the current question's answer and records the stop time. When
     * already stopped, it only returns the total. With no answer for the current id it returns 0.
     */
    public long stop() {
        final Answer answer = AnswerManager.Instance.getAnswer(mCurrQuizId);
        if(mIsRunning) {
        	mIsRunning = false;
        	mLastestOut = SystemClock.elapsedRealtime();
        	L.i(TAG, "last out time assignment");
        	if (answer != null) {
        		final long costTime = mLastestOut - mLastestIn;
        		answer.appendCostTime(costTime);
        		L.i(TAG, "====Quiz " + (AnswerManager.Instance.getAnswerIndex(mCurrQuizId) + 1) + "stop====");
    	        L.i(TAG, "mLastestOut: " + mLastestOut / 1000);
    	        L.i(TAG, "mChronometer.getBase(): " + mChronometer.getBase() / 1000);
    	        L.i(TAG, "costTime: " + costTime / 1000);
    	        L.i(TAG, "accTime: " + answer.getCostTime() / 1000);
    	        L.i(TAG, "====Quiz " + (AnswerManager.Instance.getAnswerIndex(mCurrQuizId) + 1) + "stop====");
            }
        	mChronometer.stop();
        }

        return answer == null ? 0 : answer.getCostTime();
    }

    public void start() {
        // Timing begins only if a current answer exists, the timer is not running, the mode is not
        // reading, and either the mode is test or the question is not yet answered.
        final Answer answer = AnswerManager.Instance.getAnswer(mCurrQuizId);
        if(!mIsRunning && answer != null) {
            if (mQuizPresentationPolicy.isTestMode() || !answer.hasAnswered()) {
                if (!mQuizPresentationPolicy.isReadingMode()) {
                    mIsRunning = true;
                    mLastestIn = SystemClock.elapsedRealtime();
                    // Resuming after a stop shifts the base by the paused span. For example, base
                    // 1000, a stop at 5000 and a restart at 8000 give a base of 4000, so the
                    // display resumes at 4000, just as it showed at the stop.
                    if(0 != mLastestOut) {
                    	long base = mChronometer.getBase();
                    	base += mLastestIn - mLastestOut;
                    	L.i(TAG, "====Quiz " + (AnswerManager.Instance.getAnswerIndex(mCurrQuizId) + 1) + "start====");
                        L.i(TAG, "mLastestIn: " + mLastestIn / 1000);
                        L.i(TAG, "mLastestOut: " + mLastestOut / 1000);
                        L.i(TAG, "old base: " + mChronometer.getBase() / 1000);
                        L.i(TAG, "new base: " + base / 1000);
                        L.i(TAG, "====Quiz " + (AnswerManager.Instance.getAnswerIndex(mCurrQuizId) + 1) + "start====");
                    	mChronometer.setBase(base);
                    } else {
                    	// This is the first run since the reset, so counting starts from the
                    	// preset mBase.
                    	mChronometer.setBase(SystemClock.elapsedRealtime() - mBase);
                    }
                    mChronometer.start();
                }
            }
        }
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        // currIndex has to be a valid index into quizIds. The times are reset for the newly loaded
        // quiz set.
        mCurrQuizId = quizIds.get(currIndex);
        reset();
    }
    
    private void reset() {
        // 界面复位
        mLastestOut = 0;
        mLastestIn = 0;
        if (mChronometer != null) {
            final long base = SystemClock.elapsedRealtime() - mBase;
            mChronometer.setBase(base);
        }
    }

    @Override
    public void onQuizChanged(int currIndex, int quizId) {
        // Stopping before the id changes charges the time so far to the previous question's
        // answer. The new question then starts fresh under its own id.
        this.stop();
        mCurrQuizId = quizId;
        this.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog restores the begin icon and resumes timing. onShow paused it when the
        // dialog appeared.
        mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
        this.start();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        this.stop();
        L.i(TAG, "onShow");
    }

    @Override
    public void onModeChanged(QuizMode currQuizMode) {
        // Modes other than PRACTICE and READING leave both the icon and the timer unchanged.
        switch (currQuizMode) {
        case PRACTICE:
            mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_begin, 0, 0, 0);
            this.start();
            break;

        case READING:
            mChronometer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_quiz_stop, 0, 0, 0);
            this.stop();
            break;

        default:
            break;
        }
    }
    
    public static class GroupListeners implements OnClickListener {
        private List<OnClickListener> listeners = new ArrayList<OnClickListener>();
        
        public void addOnClickListener(OnClickListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onClick(View v) {
            // Listeners run in the order they were added; one added twice runs twice.
            for(OnClickListener listener: listeners) {
                listener.onClick(v);
            }
        }
    }
}
