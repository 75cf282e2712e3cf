package com.nd.up91.view.catalog;

import android.content.Context;
import android.view.View;

import com.up91.android.domain.Catalog;
import com.up91.common.android.content.SimpleLoader;

import java.util.List;

/**
 * Loads the children of a catalog (0 = the roots) for the current bank type.
 */
public class CatalogLoader extends SimpleLoader<List<Catalog>> {

    /**
     * This defaults to 0, so without setCatalogId the roots load.
     */
    private int mCatalogId;

    public CatalogLoader(Context context, View loadingView) {
        super(context, loadingView);
    }

    public void setCatalogId(int catalogId) {
        mCatalogId = catalogId;
    }

    @Override
    protected List<Catalog> loadData() throws Exception {
        // The bank type is read from global state when the load runs.
        return Catalog.loadChildren(mCatalogId);
    }
}
