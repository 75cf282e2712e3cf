/*
 * Callback that OnModeChangedListenable invokes, in registration order, with the new mode.
 */
package com.nd.up91.view.quiz;

public interface OnModeChangedListener {

    void onModeChanged(QuizMode currQuizMode);
}
