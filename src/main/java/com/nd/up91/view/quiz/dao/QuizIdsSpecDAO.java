/*
 * Supplies the quiz ids within a catalog's scope through QuizIdsDAO; when Catalog reports no data,
 * it rethrows with a localized message that names the current scope.
 */
package com.nd.up91.view.quiz.dao;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.up91.android.domain.Catalog;
import com.up91.common.android.exception.NullDataException;

import java.util.List;

public class QuizIdsSpecDAO implements QuizIdsDAO {

    private int mCatalogId;
    public QuizIdsSpecDAO(int catalogId) {
        mCatalogId = catalogId;
    }

    @Override
    public List<Integer> getIds() {
        try {
            return Catalog.getQuizIdsByCatalogScope(mCatalogId);
        } catch (NullDataException e) {
            // The message reads Catalog.sCurrScope, so that scope must be set whenever this path
            // runs.
            throw new NullDataException(
                    UPApp.getApplication().getString(R.string.quiz_empty_from_catalog, Catalog.sCurrScope.getName()));
        }
    }
}
