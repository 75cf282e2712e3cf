package com.nd.up91.model.recent;

import android.support.v4.app.Fragment;

import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;

/**
 * The bank type and scope a practice ran under; its quiz ids are loaded again under them.
 */
public class SpecQuizContextRestoreInfo implements QuizContextRestoreInfo {

    private static final long serialVersionUID = 1L;

    private ModuleType.BankType mBankType;

    private Catalog.CatalogScope mScope;

    public SpecQuizContextRestoreInfo(ModuleType.BankType bankType, Catalog.CatalogScope scope) {
        mBankType = bankType;
        mScope = scope;
    }

    @Override
    public boolean restore(Fragment fragment) {
        // Global state is set before the quiz ids are loaded again, so they come from the
        // practice's bank type and scope rather than the current ones.
        ModuleType.setCurBankType(mBankType);
        Catalog.sCurrScope = mScope;
        return true;
    }
}
