package com.nd.up91.view.quiz;

import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.User;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

/**
 * What this device remembers of the current user's work on a paper: elapsed time, last index,
 * status and chosen mode. Every setter is saved at once, so each new instance sees it.
 */
public class PaperMemo {

    private static final String PREF_NAME = "paper_memo";

    private int mPaperId;

    private SPrefHelper mPref;

    private String mKeyPrefix;

    public PaperMemo(int paperId) {
        mPaperId = paperId;
        mPref = new SPrefHelper(App.getApplication(), PREF_NAME);
        // Prefixed by user and paper, e.g. user 7 and paper 12 give "7_12_lastAccTime", so
        // accounts on one device stay apart.
        mKeyPrefix = User.getUser().getUserId() + "_" + paperId + "_";
    }

    /**
     * @return 已用时间，毫秒
     */
    public long getLastAccTime() {
        // PaperCommitTask divides this by 1000 to send seconds.
        return mPref.getLong(mKeyPrefix + "lastAccTime");
    }

    public void setLastAccTime(long lastAccTime) {
        mPref.put(mKeyPrefix + "lastAccTime", lastAccTime);
    }

    public int getLastIndex() {
        return mPref.getInt(mKeyPrefix + "lastIndex");
    }

    public void setLastIndex(int lastIndex) {
        mPref.put(mKeyPrefix + "lastIndex", lastIndex);
    }

    /**
     * @return 0 未开始，1 进行中，2 已完成
     */
    public PaperInfos.UserStatus getUserStatus() {
        return new PaperInfos.UserStatus(mPaperId, mPref.getInt(mKeyPrefix + "status"));
    }

    public void setUserStatus(int status) {
        mPref.put(mKeyPrefix + "status", status);
    }

    /**
     * @return null when no mode was chosen
     */
    public QuizMode getLastMode() {
        String mode = mPref.getString(mKeyPrefix + "lastMode");
        // valueOf throws on a stored name that is no longer in QuizMode.
        return mode == null ? null : QuizMode.valueOf(mode);
    }

    public void setLastMode(QuizMode mode) {
        String name = mode == null ? null : mode.name();
        mPref.put(mKeyPrefix + "lastMode", name);
    }

    /**
     * Forgets the work on the paper, as after a reset.
     */
    public void clear() {
        // Writes defaults rather than removing keys; status 0 is not started.
        setLastAccTime(0);
        setLastIndex(0);
        setUserStatus(0);
        setLastMode(null);
    }
}
