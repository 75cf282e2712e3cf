/*
 * Keeps a paper's figures in the "paper_prime" preferences under keys prefixed only by the paper
 * id, so, unlike PaperMemo, they are shared by every user of the device. Each getter builds its
 * key anew, so any instance for the same paper reads what another one wrote.
 */
package com.nd.up91.view.quiz;

import android.text.TextUtils;

import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed figures of a paper, kept on the device when its list row is opened so that the
 * result screen can read them. Every setter is saved at once.
 */
public class PaperPrime {

    private static final String PREF_NAME = "paper_prime";

    private SPrefHelper mPref;

    private String mKeyPrefix;

    public PaperPrime(int paperId) {
        mPref = new SPrefHelper(App.getApplication(), PREF_NAME);
        mKeyPrefix = paperId + "_";
    }

    /**
     * @return 考试时长，秒
     */
    public int getCompletionSeconds() {
        return mPref.getInt(mKeyPrefix + "completionSeconds");
    }

    public void setCompletionSeconds(int completionSeconds) {
        mPref.put(mKeyPrefix + "completionSeconds", completionSeconds);
    }

    public float getTotalScore() {
        // The score is stored as its int bit pattern by setTotalScore, so a value such as 98.5
        // comes back exactly.
        return Float.intBitsToFloat(mPref.getInt(mKeyPrefix + "totalScore"));
    }

    public void setTotalScore(float totalScore) {
        mPref.put(mKeyPrefix + "totalScore", Float.floatToIntBits(totalScore));
    }

    public int getQuizCount() {
        return mPref.getInt(mKeyPrefix + "quizCount");
    }

    public void setQuizCount(int quizCount) {
        mPref.put(mKeyPrefix + "quizCount", quizCount);
    }

    public List<Integer> getQuizIds() {
        List<Integer> quizIds = new ArrayList<Integer>();
        String ids = mPref.getString(mKeyPrefix + "quizIds");
        // Ids are stored as one comma-joined string, e.g. [3, 17] as "3,17"; an empty or absent
        // string yields an empty list, since Integer.valueOf would throw on an empty token.
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                quizIds.add(Integer.valueOf(id));
            }
        }
        return quizIds;
    }

    public void setQuizIds(List<Integer> quizIds) {
        // An empty list is stored as an empty string, which getQuizIds reads back as no ids.
        mPref.put(mKeyPrefix + "quizIds", TextUtils.join(",", quizIds));
    }
}
