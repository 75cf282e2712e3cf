package com.nd.up91.model.recent;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.QuizIdsDAO;
import com.up91.android.domain.ModuleType;
import com.up91.common.android.App;
import com.up91.common.android.helper.SPrefHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The last practice, paper or favourite session of the current user in the current course. A quiz
 * launcher fills in how the session was loaded and saves it when the session starts; the home
 * screen's recent tile restores it to resume the session. Saved serialized in the "recent_record"
 * preferences, one entry per user and course.
 */
public class RecentRecord implements Serializable {

    /**
     * The record is stored as a serialized object graph. Changing this, or the classes it holds,
     * makes old records unreadable, and restore then returns null.
     */
    private static final long serialVersionUID = 1L;

    private static final String TAG = "RecentRecord";

    private static final String PREF_NAME = "recent_record";

    private static final String KEY = "record";

    private String mDispName;

    private int mPaperId;

    private RecentRecordCallback mCallback;

    private QuizContextRestoreInfo mQuizContextRestoreInfo;

    private QuizIdsDAO mQuizIdsDAO;

    private AnswerDAO mAnswerDAO;

    private QuizPresentationPolicy mQuizPresentationPolicy;

    /**
     * @return the current user's last record in the current course, or null
     */
    public static RecentRecord restore() {
        // generateKey gives the per-user, per-course key, so switching user or course reads a
        // different entry.
        String data = new SPrefHelper(App.getApplication(), PREF_NAME).getString(ModuleType.generateKey(KEY));
        if (data == null) {
            return null;
        }
        try {
            // The NO_WRAP flag here matches the one in save().
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return (RecentRecord) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "unreadable record", e);
            return null;
        }
    }

    /**
     * Saves this as the current user's last record in the current course.
     */
    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // This serializes the callback, the restore info, the DAOs and the policy too. Any of
            // them that is not Serializable makes this throw, and nothing is stored.
            out.writeObject(this);
            out.close();
            new SPrefHelper(App.getApplication(), PREF_NAME).put(ModuleType.generateKey(KEY),
                    Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // The earlier stored record stays in place, because put is never reached.
            Log.w(TAG, "record not saved", e);
        }
    }

    /**
     * Puts back the choices the session ran under.
     *
     * @return false when the session can't be resumed
     */
    public boolean restoreEnv(Fragment fragment) {
        // With no restore info there is nothing to put back, and the session resumes.
        return mQuizContextRestoreInfo == null || mQuizContextRestoreInfo.restore(fragment);
    }

    /**
     * Called when a resumed session returns to the home screen.
     */
    public void notifyOnQuizBack(Activity activity) {
        // With no callback, nothing opens.
        if (mCallback != null) {
            mCallback.onQuizBack(activity);
        }
    }

    /**
     * Set by the launcher: how the session's quizzes and answers are loaded and shown.
     */
    public void setQuizSource(QuizIdsDAO quizIdsDAO, AnswerDAO answerDAO, QuizPresentationPolicy policy) {
        mQuizIdsDAO = quizIdsDAO;
        mAnswerDAO = answerDAO;
        mQuizPresentationPolicy = policy;
    }

    public QuizIdsDAO getQuizIdsDAO() {
        return mQuizIdsDAO;
    }

    public AnswerDAO getAnswerDAO() {
        return mAnswerDAO;
    }

    public QuizPresentationPolicy getQuizPresentationPolicy() {
        return mQuizPresentationPolicy;
    }

    public String getDispName() {
        return mDispName;
    }

    public void setDispName(String dispName) {
        mDispName = dispName;
    }

    /**
     * @return the paper's id, 0 when the session is not a paper
     */
    public int getPaperId() {
        return mPaperId;
    }

    public void setPaperId(int paperId) {
        mPaperId = paperId;
    }

    public void setCallback(RecentRecordCallback callback) {
        mCallback = callback;
    }

    public void setQuizContextRestoreInfo(QuizContextRestoreInfo quizContextRestoreInfo) {
        mQuizContextRestoreInfo = quizContextRestoreInfo;
    }
}
