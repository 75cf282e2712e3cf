package com.nd.up91.view.quiz.launcher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.view.quiz.AnswerManager;
import com.nd.up91.view.quiz.QuizActivity;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.QuizIdsDAO;
import com.up91.android.domain.answer.Answer;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a quiz session: loads the quiz ids and the existing answers off the UI thread, with the
 * host screen's loading dialog, primes AnswerManager, saves the recent record, and starts
 * QuizActivity for a result. When there is no quiz, the DAO's message is shown and nothing starts.
 */
public class QuizLauncher {

    /**
     * Hosts match this in onActivityResult to take the quiz's result.
     */
    private static final int REQUEST_CODE_QUIZ = 1;

    private QuizIdsDAO mQuizIdsDAO;

    private AnswerDAO mAnswerDAO;

    private QuizPresentationPolicy mQuizPresentationPolicy;

    private RecentRecord mRecentRecord;

    public QuizLauncher(QuizIdsDAO quizIdsDAO, AnswerDAO answerDAO, QuizPresentationPolicy quizPresentationPolicy) {
        mQuizIdsDAO = quizIdsDAO;
        mAnswerDAO = answerDAO;
        mQuizPresentationPolicy = quizPresentationPolicy;
    }

    /**
     * @param recentRecord saved when the session starts; null saves nothing
     */
    public void setRecentRecord(RecentRecord recentRecord) {
        mRecentRecord = recentRecord;
    }

    /**
     * The activity, which must be an ILoading, gets the quiz's result.
     */
    public void start(Activity activity) {
        launch(activity, null, false);
    }

    /**
     * The fragment gets the quiz's result; its activity must be an ILoading.
     */
    public void start(Fragment fragment) {
        launch(fragment.getActivity(), fragment, false);
    }

    /**
     * @param fragment   gets the result when not null, else the activity does
     * @param finishHost finishes the activity once the quiz is started
     */
    protected void launch(Activity activity, Fragment fragment, boolean finishHost) {
        new LaunchTask(activity, fragment, finishHost).execute();
    }

    /**
     * Adds what a kind of session needs to the intent before the quiz starts.
     */
    protected void onPrepareIntent(Intent intent) {
    }

    private class LaunchTask extends SimpleAsyncTask<Void, Void, List<Integer>> {

        private Activity mActivity;

        private Fragment mFragment;

        private boolean mFinishHost;

        private List<Answer> mAnswers;

        public LaunchTask(Activity activity, Fragment fragment, boolean finishHost) {
            // The cast throws ClassCastException unless the activity implements ILoading.
            super((ILoading) activity, true);
            mActivity = activity;
            mFragment = fragment;
            mFinishHost = finishHost;
        }

        @Override
        protected List<Integer> onLoad(Void... params) throws Exception {
            // Ids first: an empty source throws before any answer is loaded, and nothing starts.
            List<Integer> quizIds = mQuizIdsDAO.getIds();
            mAnswers = mAnswerDAO.loadAnswers();
            return quizIds;
        }

        @Override
        protected void onUI(List<Integer> quizIds) {
            // Primed before QuizActivity starts, so its pages find the loaded answers.
            AnswerManager.Instance.prime(quizIds, mAnswerDAO, mAnswers);
            if (mRecentRecord != null) {
                // Records the same DAOs and policy this launch used.
                mRecentRecord.setQuizSource(mQuizIdsDAO, mAnswerDAO, mQuizPresentationPolicy);
                mRecentRecord.save();
            }

            Intent intent = new Intent(mActivity, QuizActivity.class);
            // The extra needs an ArrayList, whatever List the DAO returned.
            intent.putIntegerArrayListExtra("quiz_ids", new ArrayList<Integer>(quizIds));
            intent.putExtra("quiz_presentation_policy", mQuizPresentationPolicy);
            // Runs after the base extras, so a subclass may add to or overwrite them.
            onPrepareIntent(intent);
            if (mFragment != null) {
                // Started through the fragment so its own onActivityResult gets the result.
                mFragment.startActivityForResult(intent, REQUEST_CODE_QUIZ);
            } else {
                mActivity.startActivityForResult(intent, REQUEST_CODE_QUIZ);
            }
            if (mFinishHost) {
                // Finished after the start call, so the quiz is started from a live activity.
                mActivity.finish();
            }
        }
    }
}
