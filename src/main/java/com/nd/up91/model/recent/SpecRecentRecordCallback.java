package com.nd.up91.model.recent;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.view.catalog.NonRootCatalogActivity;
import com.up91.android.domain.Catalog;

/**
 * Reopens the catalog screen at the page whose leaf started the practice.
 */
public class SpecRecentRecordCallback implements RecentRecordCallback {

    private static final long serialVersionUID = 1L;

    private Catalog mParentCatalog;

    private int mLevel;

    /**
     * @param parentCatalog the catalog whose children that page lists
     * @param level         the page's level
     */
    public SpecRecentRecordCallback(Catalog parentCatalog, int level) {
        mParentCatalog = parentCatalog;
        mLevel = level;
    }

    @Override
    public void onQuizBack(Activity activity) {
        Intent intent = new Intent(activity, NonRootCatalogActivity.class);
        // The keys "catalog" and "catalog_level" must match what NonRootCatalogActivity reads.
        // mParentCatalog is also serialized with the record.
        intent.putExtra("catalog", mParentCatalog);
        intent.putExtra("catalog_level", mLevel);
        activity.startActivity(intent);
    }
}
