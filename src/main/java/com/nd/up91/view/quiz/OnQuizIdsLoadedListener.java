/*
 * Callback that OnQuizIdsLoadedListenable invokes with the session's ids and current position.
 */
package com.nd.up91.view.quiz;

import java.util.List;

public interface OnQuizIdsLoadedListener {

    void onQuizIdsLoaded(List<Integer> quizIds, int currIndex);
}
