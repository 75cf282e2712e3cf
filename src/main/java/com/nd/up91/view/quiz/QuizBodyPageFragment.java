/*
 * Shows one quiz page as a list of sub quizzes, with a header for the shared body and the
 * right/wrong indicator, and a footer for the submit button and the explanation. The quiz id from
 * newInstance's arguments is loaded through the LoaderManager in onActivityCreated. onLoadFinished
 * stores the quiz, queues guide dialogs and calls handleLoaded, which fills the adapter, refreshes
 * and starts the timer. Both the button and the adapter's direct-submit callback lead to submit,
 * which judges the answer, refreshes, stops the timer and uploads the answer.
 * setQuizPresentationPolicy must be called before onActivityCreated, since the adapter and every
 * refresh read the policy, and test mode requires a NaviCallback.
 */
package com.nd.up91.view.quiz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.up91.c1369.R;
import com.up91.common.android.helper.TimeDuration;
import com.nd.up91.view.widget.CustomEnhanceWebView;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.up91.android.domain.answer.Answer;
import com.up91.android.domain.exception.IllegalAnswerException;
import com.up91.android.domain.quiz.Quiz;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.ToastHelper;

import org.apache.commons.lang3.StringUtils;

public class QuizBodyPageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Quiz>, View.OnClickListener, SubQuizListAdapter.OnSubmitDirectlyListener, OnModeChangedListener{

    /**
     * Log tag used by QuizLoader when it loads a quiz.
     */
    private static final String TAG = "QuizBodyPageFragment";

    /**
     * Key for the quiz id, used both in the fragment arguments and in the loader arguments.
     */
    private static final String QUIZ_ID = "quizId";
    private static final int MSG_SHOW_GUIDE = 1;

    /**
     * Drawable levels set on the result indicator image, so its level-list drawable switches
     * between the wrong and right pictures.
     */
    private static final int ANSWER_INDICATOR_WRONG = 1;
    private static final int ANSWER_INDICATOR_RIGHT = 2;

    private ListView mLVSubQuiz;
    private CustomEnhanceWebView mWVQuizBody;
    private ImageView mIVResultIndicator;
    private CustomEnhanceWebView mWVExplanation;
    private View mAreaExplanation;
    private Button mBtnSubmit; //提交按钮

    private NaviCallback mNaviCallback;
    private Quiz mQuiz;
    private QuizTimer mQuizTimer;
    private SubQuizListAdapter mSubQuizListAdapter;
    private QuizPresentationPolicy mQuizPresentationPolicy;

    public static QuizBodyPageFragment newInstance(int quizId){
        QuizBodyPageFragment f = new QuizBodyPageFragment();
        Bundle args = new Bundle();
        args.putInt(QUIZ_ID, quizId);
        f.setArguments(args);
        return f;
    }

    /**
     * Header and footer are built from their own layouts, with the ListView as parent for layout
     * params, but they are not attached to it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.quiz_body_page, container, false);
        mLVSubQuiz = (ListView) v.findViewById(R.id.lv_quiz_body_page);

        //header view
        View vHeader = inflater.inflate(R.layout.quiz_body_page_header, mLVSubQuiz, false);
        mWVQuizBody = (CustomEnhanceWebView) vHeader.findViewById(R.id.wv_quiz_complexbody);
        mIVResultIndicator = (ImageView) vHeader.findViewById(R.id.iv_subquiz_result_indicator);

        //footer view
        View vFooter = inflater.inflate(R.layout.quiz_body_page_footer, mLVSubQuiz, false);
        mBtnSubmit = (Button) vFooter.findViewById(R.id.btn_quiz_submit);
        mBtnSubmit.setOnClickListener(this);
        mAreaExplanation = vFooter.findViewById(R.id.area_quiz_answer_and_explanation);
        mWVExplanation = (CustomEnhanceWebView) vFooter.findViewById(R.id.wv_quiz_explanation_content);

        // Added before setAdapter runs in onActivityCreated, which older platform ListView
        // versions require; the false flag keeps them from acting as selectable rows.
        mLVSubQuiz.addHeaderView(vHeader, null, false);
        mLVSubQuiz.addFooterView(vFooter, null, false);
        return v;
    }

    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
        // The adapter starts without a quiz; handleLoaded hands it one once the loader delivers.
        mSubQuizListAdapter = new SubQuizListAdapter(getActivity(), null, mQuizPresentationPolicy);
        mLVSubQuiz.setAdapter(mSubQuizListAdapter);

        loadQuiz(getArguments().getInt(QUIZ_ID));
    }

    public void setQuizTimer(QuizTimer quizTimer){
        mQuizTimer = quizTimer;
    }

    public void setNaviCallback(NaviCallback naviCallback){
        mNaviCallback = naviCallback;
    }

    private void notifyStart(){
        if(mQuizTimer != null){
            mQuizTimer.start(mQuiz);
        }
    }

    /**
     * In test mode the timer keeps running and only the elapsed cost is read; otherwise the timer
     * is stopped. The caller must have checked that mQuizTimer is not null, as submit does.
     */
    private long notifyStop(){
        if(mQuizPresentationPolicy.isTestMode()){
            return mQuizTimer.getCostTime(mQuiz);
        }else{
            return mQuizTimer.stop(mQuiz);
        }
    }

    public void setQuizPresentationPolicy(QuizPresentationPolicy quizPresentationPolicy){
        this.mQuizPresentationPolicy = quizPresentationPolicy;
    }

    /**
     * The loader id is the quiz id itself, so each quiz keeps its own loader and initLoader reuses
     * an existing one for the same id instead of loading again.
     */
    private void loadQuiz(int quizId){
        Bundle args = new Bundle();
        args.putInt(QUIZ_ID, quizId);
        getLoaderManager().initLoader(quizId, args, this);
    }

    /**
     * Returns null until a quiz has loaded, because the loader is looked up by the loaded quiz's
     * id.
     */
    public Loader<Quiz> getQuizLoader(){
        return mQuiz == null ? null : getLoaderManager().getLoader(mQuiz.getId());
    }

    private void handleLoaded(){
        // quiz type 50 carries a shared body shown above its sub quizzes
        if(50 == mQuiz.getBaseQuizType()){
            mWVQuizBody.setVisibility(View.VISIBLE);
            mWVQuizBody.setText(mQuiz.getComplexBody());
        }else {
            mWVQuizBody.setVisibility(View.GONE);
        }

        mSubQuizListAdapter.setQuiz(mQuiz);
        // The adapter gets this fragment as listener only when the policy allows submitting
        // without the button; otherwise it gets null and submission goes through the footer
        // button.
        mSubQuizListAdapter.setOnSubmitDirectlyListener(mQuizPresentationPolicy.isSubmitDirectly(mQuiz) ? this :  null);
        refresh();

        notifyStart();
    }

    @Override
    public void onModeChanged(QuizMode currQuizMode) {
        refresh();
    }

    /**
     * Does nothing before a quiz is loaded. It recomputes the indicator, explanation and submit
     * button from the policy and is called after load, after submit and on a mode change.
     */
    private void refresh(){
        if(null != mQuiz){
            if (mQuizPresentationPolicy.isActualAnswerVisible(mQuiz)) {
                Answer answer = AnswerManager.Instance.getAnswer(mQuiz.getId());
                // For example, if judge returns true the level becomes 2 and the right picture
                // shows; if it returns false the level is 1.
                mIVResultIndicator.getDrawable().setLevel(AnswerManager.Instance.judge(answer, mQuiz) ? ANSWER_INDICATOR_RIGHT : ANSWER_INDICATOR_WRONG);
                mIVResultIndicator.setVisibility(View.VISIBLE);
            } else {
                mIVResultIndicator.setVisibility(View.GONE);
            }

            String explanation = mQuiz.getComplexExplanation();
            // The explanation area is shown only when the policy allows it and the text is
            // non-empty, so a quiz with an empty explanation hides the area even in a mode that
            // shows explanations.
            boolean explanationVisible = mQuizPresentationPolicy.isExplanationVisible(mQuiz) && StringUtils.isNotEmpty(explanation); 
            mAreaExplanation.setVisibility(explanationVisible ? View.VISIBLE : View.GONE);
            if(explanationVisible){
                mWVExplanation.setText(mQuiz.getComplexExplanation());
            }
            
            mBtnSubmit.setVisibility(mQuizPresentationPolicy.isSubmitVisible(mQuiz) ? View.VISIBLE : View.GONE);

            mSubQuizListAdapter.notifyDataSetChanged();
            mLVSubQuiz.invalidate();
        }
    }

    @Override
    public void onSubmitDirectly(Quiz quiz) {
        submit(quiz);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_quiz_submit){
            submit(mQuiz);
        }
    }

    /**
     * If preparing, generating or judging the answer throws IllegalAnswerException, a toast asks
     * the user to answer first and nothing else happens: no refresh, no timer stop, no upload, no
     * navigation.
     */
    private void submit(Quiz quiz){
        Answer answer;
        try{
            answer = AnswerManager.Instance.prepareAnswer(quiz);
            answer.genActualAnswer();
            answer.judge(AnswerManager.Instance, quiz);
        }catch (IllegalAnswerException e) {
            ToastHelper.toast(getActivity(), "作答后才可提交");
            return;
        }

        refresh();
        // Without a timer, the answer is judged and shown locally but is not sent by
        // SubmitAnswerTask.
        if(mQuizTimer != null){
            notifyStop();
            new SubmitAnswerTask((ILoading) getActivity(), answer).execute();
        }

        // Test mode moves on to the next quiz right after submitting, whether or not a timer
        // exists.
        if(mQuizPresentationPolicy.isTestMode()){
            mNaviCallback.navi();
        }
    }

    @Override
    public Loader<Quiz> onCreateLoader(int id, Bundle args) {
        // The sub quiz list is passed to the loader as its loading indicator view.
        QuizLoader loader = new QuizLoader(getActivity(), mLVSubQuiz);
        loader.setQuizId(args.getInt(QUIZ_ID));
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Quiz> loader, Quiz quiz) {
        if (quiz != null) {
            mQuiz = quiz;
            AnswerManager.Instance.prepareAnswer(mQuiz);
            showGuide();
            handleLoaded();
            // Ends the "QUIZ_CHANGE" timing event for the activity once a quiz has been shown.
            TimeDuration.onEventEnd(getActivity(), "QUIZ_CHANGE");
        }
    }

    @Override
    public void onLoaderReset(Loader<Quiz> loader) {

    }

    /**
     * May queue two guides: the subjective one only for a non-objective quiz, then the
     * single-choice one whenever its shouldShow allows. Posting through the handler shows the
     * dialogs after the loader callback has returned.
     */
    private void showGuide() {
        if (!mQuiz.isObjective() && GuideInfo.SubjectiveTopic.shouldShow()) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_GUIDE;
            msg.obj = GuideInfo.SubjectiveTopic;
            mHandler.sendMessage(msg);
        }
        if (GuideInfo.SingleChoice.shouldShow()) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_GUIDE;
            msg.obj = GuideInfo.SingleChoice;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created along with the fragment, so its messages run on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (MSG_SHOW_GUIDE == msg.what) {
                GuideInfo guideInfo = (GuideInfo) msg.obj;
                guide(mQuiz, guideInfo);
            }
        }

        private void guide(Quiz quiz, GuideInfo guideInfo) {
            GuideDlgFragment.guide(getFragmentManager(), guideInfo);
        }
    };

    /**
     * Static, so it holds no reference to the fragment; setQuizId must be called before loading
     * starts, because loadData reads the id.
     */
    private static class QuizLoader extends SimpleLoader<Quiz> {

        private int quizId;

        public QuizLoader(Context context, View loadingIndicator) {
            super(context, loadingIndicator);
        }

        public void setQuizId(int quizId) {
            this.quizId = quizId;
        }

        @Override
        protected Quiz loadData() throws Exception {
            Quiz quiz = Quiz.loadQuiz(quizId);
            L.i(TAG, "quizId: " + quizId);
            return quiz;
        }
    }

    /**
     * Lets the host move to another quiz; it is called after a submit in test mode.
     */
    public interface NaviCallback {
        void navi();
    }
}
