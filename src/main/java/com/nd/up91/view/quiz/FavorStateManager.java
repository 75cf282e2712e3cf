package com.nd.up91.view.quiz;

import com.up91.android.domain.quiz.Quiz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the favourite state of the quizzes shown in a session; loads and toggles run on worker
 * threads.
 */
public enum FavorStateManager {
    Instance;

    /**
     * Concurrent map because loads and toggles write from worker threads while the UI reads.
     */
    private Map<Integer, Boolean> mStates = new ConcurrentHashMap<Integer, Boolean>();

    /**
     * Volatile so the UI thread sees a flag set on a worker.
     */
    private volatile boolean mAnyFavorStateChanged;

    /**
     * Asks the service the first time, then answers from the cache.
     */
    public boolean loadState(int quizId) throws Exception {
        Boolean favored = mStates.get(quizId);
        if (favored == null) {
            favored = Quiz.loadFavorState(quizId);
            mStates.put(quizId, favored);
        }
        return favored;
    }

    public boolean isFavorStateLoaded(int quizId) {
        return mStates.containsKey(quizId);
    }

    public boolean isFavored(int quizId) {
        Boolean favored = mStates.get(quizId);
        // Not loaded reads as false; isFavorStateLoaded tells the two cases apart.
        return favored != null && favored;
    }

    /**
     * @return true when the service took the change
     */
    public boolean toggleFavorState(int quizId) throws Exception {
        // Caches the state the service reports, not the opposite of the cached one.
        mStates.put(quizId, Quiz.toggleFavorState(quizId));
        mAnyFavorStateChanged = true;
        return true;
    }

    public boolean hasAnyFavorStateChanged() {
        return mAnyFavorStateChanged;
    }

    public void clear() {
        mStates.clear();
        mAnyFavorStateChanged = false;
    }
}
