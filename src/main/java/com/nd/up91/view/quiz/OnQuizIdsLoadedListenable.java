package com.nd.up91.view.quiz;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Listeners are notified in the order they registered; registering one twice has no effect.
 */
public class OnQuizIdsLoadedListenable {

    private Set<OnQuizIdsLoadedListener> mListeners = new LinkedHashSet<OnQuizIdsLoadedListener>();

    /**
     * @return false if the listener was already registered
     */
    public boolean registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        // Sameness follows the listener's equals and hashCode, as with any Set.
        return mListeners.add(listener);
    }

    public boolean unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        return mListeners.remove(listener);
    }

    /**
     * Walks a copy, so a listener may register or unregister while it is notified.
     */
    public void notifyOnQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        // A listener removed during the walk is still called this time; one added is not.
        for (OnQuizIdsLoadedListener listener : new ArrayList<OnQuizIdsLoadedListener>(mListeners)) {
            listener.onQuizIdsLoaded(quizIds, currIndex);
        }
    }
}
