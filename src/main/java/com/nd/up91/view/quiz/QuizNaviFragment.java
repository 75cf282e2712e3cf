/*
 * Keeps the list of quiz ids and the current index, shows them as position/total text, and passes
 * id loads on to registered listeners. Ids arrive through setQuizIds or onQuizIdsLoaded; both
 * store the list, update the text and notify listeners. onQuizChanged only moves the index. The
 * tip arrow points down while the answer-sheet dialog is shown and up once it is dismissed. It is
 * visible only for the Paper entry, which is read in onActivityCreated, so setCurrQuizEntry must
 * be called before then.
 */
package com.nd.up91.view.quiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.common.android.dialog.SimpleDialogFragment;

import java.util.List;

public class QuizNaviFragment extends Fragment implements DialogInterface.OnDismissListener,SimpleDialogFragment.OnShowListener, OnQuizChangedListener, OnQuizIdsLoadedListener{

    private static final String TAG = "QuizNaviFragment";

    /**
     * Example: index 0 in a list of 20 ids is shown as "1/20".
     */
    private static final String NAVI_PATTERN = "%d/%d";

    private TextView mTVNavi;
    private ImageView mIVTip;

    private List<Integer> mQuizIds;
    private int mCurrQuizIndex;
    private QuizEntry mCurrQuizEntry;
    private OnQuizIdsLoadedListenable mOnQuizIdsLoadedListenable = new OnQuizIdsLoadedListenable();

    public void registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener onQuizIdsLoadedListener){
        mOnQuizIdsLoadedListenable.registerOnQuizIdsLoadedListener(onQuizIdsLoadedListener);
    }
    
    public void unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener onQuizIdsListener){
        mOnQuizIdsLoadedListenable.unregisterOnQuizIdsLoadedListener(onQuizIdsListener);
    }

    private void notifyOnQuizIdsLoaded(){
        mOnQuizIdsLoadedListenable.notifyOnQuizIdsLoaded(mQuizIds, mCurrQuizIndex);
    }

    @Override
    public void onQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        mQuizIds = quizIds;
        mCurrQuizIndex = currIndex;
        updateNavi();
        notifyOnQuizIdsLoaded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without a parent, so the root layout params from the layout file are not
        // applied.
        View v = inflater.inflate(R.layout.quiz_navi, null);
        mTVNavi = (TextView) v.findViewById(R.id.tv_quiz_navi);
        mIVTip = (ImageView) v.findViewById(R.id.iv_quiz_navi_tip);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
        mIVTip.setVisibility(mCurrQuizEntry == QuizEntry.Paper ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mIVTip.setImageResource(R.drawable.answer_sheet_tip_down);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mIVTip.setImageResource(R.drawable.answer_sheet_tip_up);
    }

    public void setCurrQuizEntry(QuizEntry quizEntry){
        this.mCurrQuizEntry = quizEntry;
    }

    public void setQuizIds(List<Integer> quizIds, int startIndex){
        mQuizIds = quizIds;
        mCurrQuizIndex = startIndex;
        updateNavi();
        notifyOnQuizIdsLoaded();
    }

    /**
     * Needs both a non-null id list and the created view; an empty list shows e.g. "1/0".
     */
    private void updateNavi(){
        String naviText = String.format(NAVI_PATTERN, mCurrQuizIndex + 1, mQuizIds.size());
        mTVNavi.setText(naviText);
    }

    @Override
    public void onQuizChanged(int currIndex, int quizId) {
        mCurrQuizIndex = currIndex;
        updateNavi();
    }

    int getCurrIndex(){
        return mCurrQuizIndex;
    }

    /**
     * Throws if no ids are set or the index is out of range.
     */
    int getCurrQuizId(){
        return mQuizIds.get(mCurrQuizIndex);
    }

    /**
     * Returns the stored list itself, not a copy made here.
     */
    public List<Integer> getQuizIds(){
        return mQuizIds;
    }
    
}
