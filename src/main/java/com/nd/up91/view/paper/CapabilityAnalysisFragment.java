/*
 * Lists each catalog's statistics from the PaperStatistics passed in the hosting activity's intent
 * extras under "paper_statistics_info". onActivityCreated reads the extras and hands the catalog
 * list to CapabilityAnalysisAdapter. The adapter shows each catalog title and a detail line built
 * from a string resource, with the user's correct rate and the average correct rate as
 * percentages.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.android.domain.PaperStatistics;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class CapabilityAnalysisFragment extends ListFragment {
    private PaperStatistics mGradeResultInfo;
    private ListView mListView;
    private CapabilityAnalysisAdapter mAdapter;
    private String mCatalogDetailPattern;
    private Resources mRes;
    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; getListView later finds the list inside it, so this layout
        // must hold a ListView with the standard list id.
        View v = inflater.inflate(R.layout.paper_capability_analysis_list, null);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must have been started with extras holding this key, since the statistics
        // and their catalog list are read without a null check.
        mBundle = this.getActivity().getIntent().getExtras();
        mGradeResultInfo = (PaperStatistics) mBundle.get("paper_statistics_info");

        List<PaperStatistics.CatalogStat> catalogStats = mGradeResultInfo.getCatalogStats();
        mAdapter = new CapabilityAnalysisAdapter(getActivity(), catalogStats);
        getListView().setAdapter(mAdapter);
    }

    private class CapabilityAnalysisAdapter extends
            SimpleListAdapter<PaperStatistics.CatalogStat> {

        public CapabilityAnalysisAdapter(Context context,
                List<PaperStatistics.CatalogStat> data) {
            super(context, data);
            // The adapter constructor fills the fragment's mRes and mCatalogDetailPattern, so the
            // pattern is loaded once rather than once per row.
            mRes = context.getResources();
            mCatalogDetailPattern = mRes
                    .getString(R.string.paper_capability_analysis_catalog_detail);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.paper_capability_analysis_list_item, null);
                holder = new ViewHolder();
                holder.tvCatalogTitle = (TextView) convertView
                        .findViewById(R.id.tv_capability_analysis_catalog_title);
                holder.tvDetail = (TextView) convertView
                        .findViewById(R.id.tv_capability_analysis_catalog_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PaperStatistics.CatalogStat catalogStats = (PaperStatistics.CatalogStat) this.getItem(position);
            // A null item leaves the recycled row's earlier text in place.
            if (catalogStats != null) {
                holder.tvCatalogTitle.setText(catalogStats.getCatalogTitle());
                // Rates are fractions scaled to percent before formatting, e.g. 0.755 becomes
                // 75.5; the pattern receives the user rate first and the average rate second.
                holder.tvDetail.setText(String.format(mCatalogDetailPattern,
                        catalogStats.getUserCorrectRate() * 100,
                        catalogStats.getAverageCorrectRate() * 100));
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tvCatalogTitle;
            TextView tvDetail;
        }
    }
}
