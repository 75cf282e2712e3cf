package com.nd.up91.view.quiz.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Where a quiz session's ids come from. Kept in the recent record, so it is Serializable.
 */
public interface QuizIdsDAO extends Serializable {

    /**
     * Runs off the UI thread.
     *
     * @throws com.up91.common.android.exception.NullDataException with a message for the user when
     *         there is no quiz
     */
    List<Integer> getIds();
}
