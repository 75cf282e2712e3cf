/*
 * Shows and toggles the favorite state of the quiz currently on screen. The current quiz id comes
 * from onQuizIdsLoaded or onQuizChanged, and each starts a LoadFavorStateTask. A click starts a
 * ChangeFavorStateTask. Both tasks go through FavorStateManager.Instance and end in
 * setIndicatorState. mQuizId is shared state that makes a late task result update the button only
 * if it belongs to the quiz still shown. onDestroy clears the manager's cached states.
 */
package com.nd.up91.view.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.umeng.analytics.MobclickAgent;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.ToastHelper;

import java.util.List;

public class QuizFavorFragment extends Fragment implements View.OnClickListener, OnQuizIdsLoadedListener, OnQuizChangedListener{

    /**
     * Drawable levels for the favor button image, selecting the unfavored or favored picture.
     */
    private static final int UNFAVORED = 1;
    private static final int FAVORED = 2;

    private ImageView mIvFavor;
    private ImageButton mBtnFavor;

    private int mQuizId;

    private Toast mFavChangedTipToast; //"已收藏"toast提示
    private OnTipsShowListener mOnTipsShowListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.quiz_favor, container, false);
        mIvFavor = (ImageView) v.findViewById(R.id.iv_favor_bg);
        mBtnFavor = (ImageButton) v.findViewById(R.id.ib_favor);
        mBtnFavor.setOnClickListener(this);
        return v;
    }

    public void setOnTipsShowListener(OnTipsShowListener onTipsShowListener){
        mOnTipsShowListener = onTipsShowListener;
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        // currIndex must be a valid index into quizIds.
        updateFavorStateView(quizIds.get(currIndex));
    }

    @Override
    public void onQuizChanged(int currIndex, int quizId) {
        // A tip toast from the previous quiz is cancelled so it does not appear over the new one.
        cleanToast();
        updateFavorStateView(quizId);
    }

    private void updateFavorStateView(int quizId){
        mQuizId = quizId; //results for any other quiz are ignored by setIndicatorState

        LoadFavorStateTask task = new LoadFavorStateTask((ILoading)getActivity(), false);
        task.setCurrQuiz(mQuizId);
        task.execute(mQuizId);
    }

    /**
     * Example: the user moves from quiz 7 to quiz 8 while the load for 7 is pending. When that
     * result arrives, mQuizId is 8, so nothing changes. The button stays invisible, keeping its
     * layout space, until the state for the shown quiz is loaded.
     */
    private void setIndicatorState(int quizId){
        if(mQuizId == quizId){
            boolean isFavorStateLoaded = FavorStateManager.Instance.isFavorStateLoaded(quizId);
            if(isFavorStateLoaded){
                mBtnFavor.setVisibility(View.VISIBLE);
                boolean isFavored = FavorStateManager.Instance.isFavored(quizId);
                mBtnFavor.getDrawable().setLevel(isFavored ? FAVORED : UNFAVORED);
            }else{
                mBtnFavor.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ChangeFavorStateTask changeFavorStateTask = new ChangeFavorStateTask((ILoading) getActivity());
        changeFavorStateTask.setCurrQuiz(mQuizId);
        changeFavorStateTask.execute(mQuizId);
    }

    /**
     * One Toast is reused. Its position is computed only when it is first created, and later calls
     * only swap in a new text view. Example: a button at screen x 100 and width 80, with a tip
     * background 60 wide, gives an x offset of 100 + (80 - 60) / 2 = 110, centring the tip under
     * the button.
     */
    private Toast getToast(boolean isFav){
        String tip = isFav? "已经加入我的收藏" : "已经从我的收藏中删除";
        TextView tvToast = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.quiz_favor_state_tip, null);
        tvToast.setText(tip);
        if(mFavChangedTipToast == null){
            mFavChangedTipToast = new Toast(getActivity());
            mFavChangedTipToast.setView(tvToast);
            mFavChangedTipToast.setDuration(Toast.LENGTH_SHORT);
            int[] coordinate = {0, 0};
            mBtnFavor.getLocationOnScreen(coordinate);
            int xOffSet = coordinate[0] + (mBtnFavor.getWidth() - tvToast.getBackground().getIntrinsicWidth()) / 2; //相对于屏幕的左偏移，TextView 背景图的左边缘
            // The vertical offset from the bottom is the tips listener's height, or 0 when no
            // listener is set.
            mFavChangedTipToast.setGravity(Gravity.LEFT | Gravity.BOTTOM, xOffSet, mOnTipsShowListener != null ? mOnTipsShowListener.getHeight() : 0);
        } else{
            mFavChangedTipToast.setView(tvToast);
        }
        return mFavChangedTipToast;
    }

    private void cleanToast(){
        if(mFavChangedTipToast != null){
            mFavChangedTipToast.cancel();
        }
    }

    @Override
    public void onDestroy() {
        FavorStateManager.Instance.clear();
        super.onDestroy();
    }

    private class LoadFavorStateTask extends SimpleAsyncTask<Integer, Void, Boolean> {

        /**
         * Holds the quiz id the task was started for, so onUI checks the result against that id.
         */
        private int currQuizId = -1;

        public LoadFavorStateTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        public void setCurrQuiz(int currQuizId){
            this.currQuizId = currQuizId;
        }

        /**
         * Resets the background picture and shows a state that is already cached right away; if
         * none is cached yet, the button is hidden until onUI.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIvFavor.setImageResource(R.drawable.btn_favor_normal);
            setIndicatorState(mQuizId);
        }

        @Override
        protected Boolean onLoad(Integer... params) throws Exception {
            int quizId = params[0];
            try{
                // Any failure is rethrown with a fixed user-facing message, "failed to get
                // favorite state".
                return FavorStateManager.Instance.loadState(quizId);
            }catch(Exception e){
                throw new Exception("获取收藏状态失败");
            }
        }

        @Override
        protected void onUI(Boolean result) {
            setIndicatorState(currQuizId);
        }
    }

    private class ChangeFavorStateTask extends SimpleAsyncTask<Integer, Integer, Boolean> {

        private int currQuizId;
        private boolean isFav = true;

        public ChangeFavorStateTask(ILoading context) {
            super(context);
        }

        public void setCurrQuiz(int currQuizId){
            this.currQuizId = currQuizId;
        }

        @Override
        protected void onPreExecute() {
            // Shows the loading picture and hides the button while the toggle runs.
            super.onPreExecute();
            mIvFavor.setImageResource(R.drawable.btn_favor_loading);
            mBtnFavor.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Boolean onLoad(Integer... params) throws Exception {
            currQuizId = params[0];
            // The state before toggling is kept in isFav, so the analytics event, the failure text
            // and the success toast are all based on what the user asked to change.
            isFav = FavorStateManager.Instance.isFavored(currQuizId);
            
            MobclickAgent.onEvent(getActivity(), !isFav ? "QUIZ_FAVOR_COMMIT" : "QUIZ_FAVOR_CANCEL");
            return FavorStateManager.Instance.toggleFavorState(currQuizId);
        }

        @Override
        protected void onUI(Boolean result) {
            // A null result counts as failure.
            boolean isSucc = result != null && result;
            // Example: if the quiz was favored (isFav true), the attempted operation is "cancel
            // favorite".
            String oper = isFav ? "取消收藏" : "收藏";

            if(isSucc){
                setIndicatorState(currQuizId);
                toastFavorResult();
            }else{
                setIndicatorState(currQuizId);
                ToastHelper.toast(UPApp.getInstance(), oper + "操作失败, 请重试");
            }
        }

        @Override
        protected void onHandleError(String errorMsg) {
            super.onHandleError(errorMsg);
            // The button was hidden in onPreExecute; shown again so the toggle can be retried.
            setIndicatorState(currQuizId);
        }

        /**
         * Skipped when the fragment is detached, since getToast needs the activity. !isFav is the
         * new state, so a quiz that was not favored shows the "added to my favorites" tip.
         */
        private void toastFavorResult() {
            if(getActivity() != null) {
                Toast toast = getToast(!isFav);
                toast.show();
            }
        }
    }

    /**
     * Supplies the height used as the tip toast's offset from the bottom of the screen.
     */
    interface OnTipsShowListener{
        int getHeight();
    }
}
