/*
 * Supplies the favorited quiz ids of one catalog through QuizIdsDAO, turning an empty result from
 * Catalog into a NullDataException that carries a user-facing message.
 */
package com.nd.up91.view.quiz.dao;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.up91.android.domain.Catalog;
import com.up91.common.android.exception.NullDataException;

import java.util.List;

public class QuizIdsFavorDAO implements QuizIdsDAO {

    private int mCatalogId;

    /**
     * Leaves mCatalogId at 0 when no catalog is given.
     */
    public QuizIdsFavorDAO() {
    }
    public QuizIdsFavorDAO(int catalogId) {
        mCatalogId = catalogId;
    }

    @Override
    public List<Integer> getIds() {
        try {
            return Catalog.getFavorQuizIds(mCatalogId, -1);
        } catch (NullDataException e) {
            throw new NullDataException(UPApp.getApplication().getString(R.string.quiz_empty_from_favor));
        }
    }
}
