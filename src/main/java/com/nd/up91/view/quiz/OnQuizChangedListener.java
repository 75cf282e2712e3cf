/*
 * Callback given the current position and the id of the quiz there.
 */
package com.nd.up91.view.quiz;

public interface OnQuizChangedListener {

    void onQuizChanged(int currIndex, int quizId);
}
