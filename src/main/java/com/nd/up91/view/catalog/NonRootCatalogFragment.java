package com.nd.up91.view.catalog;

import android.widget.BaseAdapter;
import android.view.View;
import android.widget.ListView;

import com.up91.android.domain.Catalog;
import com.up91.android.domain.Catalog.CatalogScope;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.view.adapter.SimpleListAdapter;

/**
 * A page of NonRootCatalogActivity: the children of the catalog chosen on the page before, those
 * with quizzes in the current scope. A catalog with children opens the next page, a leaf starts
 * the quiz.
 */
public class NonRootCatalogFragment extends CatalogFragment implements CatalogFragment.OnStepIntoNextLevelListener,
        CatalogScopeFragment.OnCatalogScopeChangedListener {

    /**
     * The system needs this no-argument constructor to re-create the fragment.
     */
    public NonRootCatalogFragment() {
    }

    public NonRootCatalogFragment(int level) {
        super(level);
    }

    @Override
    protected SimpleListAdapter<Catalog> onInitListAdapter() {
        return new NonRootCatalogListAdapter(getActivity(), null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Catalog catalog = (Catalog) l.getItemAtPosition(position);
        if (catalog.hasChildren()) {
            // The SPEC_SUB_2_NEXT timing starts only on a step into a deeper page, never for a
            // leaf.
            TimeDuration.onEventBegin(getActivity(), "SPEC_SUB_2_NEXT");
            notifyOnStepIntoNextLevel(catalog);
        } else {
            notifyOnStepIntoDetail(catalog);
        }
    }

    @Override
    public void onStepIntoNextLevel(Catalog newCatalog, int level) {
        // This page now lists the chosen catalog's children and loads them again.
        setCatalog(newCatalog);
        loadCatalog();
    }

    /**
     * The counts of every scope are loaded already; the list only filters again.
     */
    @Override
    public void onCatalogScopeChanged(CatalogScope newScope) {
        // The adapter is null before the list is set up, and then there is nothing to refresh.
        if (getListAdapter() != null) {
            ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }
}
