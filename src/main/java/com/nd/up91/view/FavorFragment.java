/*
 * Lists favorite catalogs with their quiz counts and starts a favorites quiz for a chosen catalog.
 * onActivityCreated attaches an empty adapter and starts loading. FavorLoader reads
 * FavorStatistics, and onLoadFinished hands the list to the adapter. Each row's practise and
 * reading buttons carry their FavorStatistics as a tag, and one shared listener turns a click into
 * a RecentRecord and a QuizFavorLauncher run. Coming back from an activity reloads the list unless
 * the result explicitly says not to.
 */
package com.nd.up91.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.common.android.helper.TimeDuration;
import com.nd.up91.model.recent.FavorRecentRecordCallback;
import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerFavorDAO;
import com.nd.up91.view.quiz.dao.QuizIdsDAO;
import com.nd.up91.view.quiz.dao.QuizIdsFavorDAO;
import com.nd.up91.view.quiz.launcher.QuizFavorLauncher;
import com.nd.up91.view.quiz.launcher.QuizLauncher;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.FavorStatistics;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class FavorFragment
        extends ListFragment
        implements LoaderManager.LoaderCallbacks<List<FavorStatistics>> {

    /**
     * Created in onActivityCreated with null data and filled in onLoadFinished.
     */
    private FavorCatalogAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favor_list, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 初始化 列表适配器
        mAdapter = new FavorCatalogAdapter(this.getActivity(), null);
        this.getListView().setAdapter(mAdapter);

        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes unless the result carries favor_catalog_refresh set to false; a missing intent
        // or a missing extra both count as true. The request code is not checked.
        boolean refresh = data == null || data.getBooleanExtra("favor_catalog_refresh", true);
        if (refresh) {
            // 对数据进行删除后，重新加载
            load();
        }
    }

    // region 载入收藏章节列表数据
    @Override
    public Loader<List<FavorStatistics>> onCreateLoader(int id, Bundle args) {
        // The list view is passed to SimpleLoader along with the context.
        return new FavorLoader(this.getActivity(), this.getListView());
    }

    @Override
    public void onLoadFinished(Loader<List<FavorStatistics>> loader, List<FavorStatistics> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();

        // 因为要在 HOME_2_FAVOR 事件中包含异步加载时间，
        // 所以，（按正常生命周期应该放在 onActivityCreated）放在这里。
        TimeDuration.onEventEnd(this.getActivity(), "HOME_2_FAVOR");
    }

    @Override
    public void onLoaderReset(Loader<List<FavorStatistics>> loader) {
        // 没做实际工作
    }

    private void load() {
        // Id 0 is the fragment's only loader. On later calls initLoader returns the same instance
        // instead of creating a new one.
        Loader<List<FavorStatistics>> loader = this.getLoaderManager().initLoader(0, null, this);
        // 因为在删除时会修改数据库，所以需要对 Loader 做一次重置，
        // 以保证下次加载是真正执行读数据库操作。
        loader.reset();
        loader.startLoading();
    }

    private static class FavorLoader extends SimpleLoader<List<FavorStatistics>> {

        public FavorLoader(Context context, View view) {
            super(context, view);
        }

        @Override
        protected List<FavorStatistics> loadData() throws Exception {
            List<FavorStatistics> data = FavorStatistics.load();
            return data;
        }
    }
    // endregion 载入收藏章节列表数据

    private void navi2Quiz(int catalogId, QuizMode mode, RecentRecord record) {
        // 载入指定 catalog 收藏的题目 ID 列表
        QuizIdsDAO quizIdsDAO = new QuizIdsFavorDAO(catalogId);
        AnswerFavorDAO answerDAO = new AnswerFavorDAO();

        QuizPresentationPolicy quizPresentationPolicy = new QuizPresentationPolicy(QuizEntry.Favor, mode);

        // Combines the catalog's favorite quiz ids, the favorite answer store and a Favor-entry
        // policy for the chosen mode. The fragment is passed to start.
        QuizLauncher quizFavorLauncher = new QuizFavorLauncher(quizIdsDAO, answerDAO, quizPresentationPolicy);
        quizFavorLauncher.setRecentRecord(record);
        quizFavorLauncher.start(this);
    }

    private class FavorCatalogAdapter extends SimpleListAdapter<FavorStatistics> {

        private BtnOnClickListener mBtnOnClickListener = new BtnOnClickListener();

        public FavorCatalogAdapter(Context context, List<FavorStatistics> data) {
            super(context, data);
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows can't be selected; only their two buttons react.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.favor_list_item, null);

                holder = new ViewHolder();
                holder.tvCatalogTitle = (TextView) convertView.findViewById(R.id.tv_favor_list_item_title);
                holder.tvQuizCount = (TextView) convertView.findViewById(R.id.tv_favor_list_item_subtitle);

                holder.btnPractise = (Button) convertView.findViewById(R.id.btn_favor_list_item_practise);
                holder.btnReading = (Button) convertView.findViewById(R.id.btn_favor_list_item_reading);

                // Every row shares one listener, which reads the clicked item from the button's
                // tag.
                holder.btnPractise.setOnClickListener(mBtnOnClickListener);
                holder.btnReading.setOnClickListener(mBtnOnClickListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FavorStatistics favorStat = this.getData().get(position);

            holder.tvCatalogTitle.setText(favorStat.getTitle());
            // A count of 12, for example, shows as "12题".
            holder.tvQuizCount.setText(favorStat.getCount() + "题");

            // Tags are set on every bind, so a recycled row's buttons point to the item it now
            // shows.
            holder.btnPractise.setTag(favorStat);
            holder.btnReading.setTag(favorStat);

            return convertView;
        }

        private class ViewHolder {
            TextView tvCatalogTitle;
            TextView tvQuizCount;
            Button btnPractise;
            Button btnReading;
        }
    }

    private class BtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            FavorStatistics favorStat = (FavorStatistics) v.getTag();
            // Practice stays the mode for any button id other than the reading button.
            QuizMode mode = QuizMode.PRACTICE;

            // The record carries the catalog title and a FavorRecentRecordCallback into the
            // launcher.
            RecentRecord record = new RecentRecord();
            record.setDispName(favorStat.getTitle());
            record.setCallback(new FavorRecentRecordCallback());

            int id = v.getId();
            if (id == R.id.btn_favor_list_item_reading) {
                // Logs the chosen mode and starts a timing event named for that mode.
                MobclickAgent.onEvent(FavorFragment.this.getActivity(), "FAVOR_MODE_READING");
                TimeDuration.onEventBegin(FavorFragment.this.getActivity(), "FAVOR_READING");
                mode = QuizMode.READING;
            } else if (id == R.id.btn_favor_list_item_practise) {
                MobclickAgent.onEvent(FavorFragment.this.getActivity(), "FAVOR_MODE_PRACTICE");// 记录收藏练习
                TimeDuration.onEventBegin(FavorFragment.this.getActivity(), "FAVOR_PRACTICE");
                mode = QuizMode.PRACTICE;
            }

            // The catalog id selects which favorite quizzes the launcher loads.
            navi2Quiz(favorStat.getId(), mode, record);
        }
    }
}
