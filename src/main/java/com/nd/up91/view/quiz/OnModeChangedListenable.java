package com.nd.up91.view.quiz;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Listeners are notified in the order they registered; registering one twice has no effect.
 */
public class OnModeChangedListenable {

    /**
     * Order matters: QuizPresentationPolicy must register before the views that read its mode.
     */
    private Set<OnModeChangedListener> mListeners = new LinkedHashSet<OnModeChangedListener>();

    /**
     * @return false if the listener was already registered
     */
    public boolean registerOnModeChangedListener(OnModeChangedListener listener) {
        return mListeners.add(listener);
    }

    public boolean unregisterOnModeChangedListener(OnModeChangedListener listener) {
        return mListeners.remove(listener);
    }

    /**
     * Walks a copy, so a listener may register or unregister while it is notified.
     */
    public void notifyOnModeChanged(QuizMode quizMode) {
        // A listener removed during the walk is still called this time; one added is not.
        for (OnModeChangedListener listener : new ArrayList<OnModeChangedListener>(mListeners)) {
            listener.onModeChanged(quizMode);
        }
    }

    public void clearListener() {
        mListeners.clear();
    }
}
