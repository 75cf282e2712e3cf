/*
 * Shows the leaderboard for one paper as a list of rank, nickname, time taken and score.
 * onActivityCreated attaches an adapter with no data, reads "paper_id" from the arguments and
 * starts loader 0. RankingListLoader then fetches the rows with RankingItemInfo.load through
 * SimpleLoader, using the list view as its loading view. onLoadFinished swaps the result into the
 * adapter. mPaperId has to be set before initLoader, since onCreateLoader reads it when building
 * the loader.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.android.domain.RankingItemInfo;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

/**
 * 试卷排行榜
 */
public class RankingListFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<List<RankingItemInfo>> {

	private ListView mListView;
	private RankingListAdapter mAdapter;
	/** 答题花费时间模板字符串 */
	private String mUserCostSecondsPattern;
	private int mPaperId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paper_ranking_list, container, false);
		// 获取用户答题花费时间模板字符串
		mUserCostSecondsPattern = getString(R.string.paper_grade_result_user_cost_seconds);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Starts empty; rows appear only once the loader delivers.
		mAdapter = new RankingListAdapter(getActivity(), null);
		this.getListView().setAdapter(mAdapter);

		// Arguments must contain "paper_id"; without a Bundle this call throws, and a missing key
		// yields 0.
		mPaperId = this.getArguments().getInt("paper_id");
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<RankingItemInfo>> onCreateLoader(int id, Bundle args) {
		// The list view is passed as the loading view, so SimpleLoader can reflect loading state
		// on it.
		return new RankingListLoader(getActivity(), getListView(), mPaperId);
	}

	@Override
	public void onLoadFinished(Loader<List<RankingItemInfo>> loader,
			List<RankingItemInfo> data) {
		mAdapter.setData(data);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Nothing is cleared on reset, so the adapter keeps showing the last loaded list.
	 */
	@Override
	public void onLoaderReset(Loader<List<RankingItemInfo>> loader) {
	}

	private class RankingListAdapter extends SimpleListAdapter<RankingItemInfo> {

		public RankingListAdapter(Context context, List<RankingItemInfo> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.paper_ranking_list_item, null);
				holder = new ViewHolder();
				holder.tvOrder = (TextView) convertView.findViewById(R.id.tv_ranking_list_order);
				holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_ranking_list_user_name);
				holder.tvCostSeconds = (TextView) convertView.findViewById(R.id.tv_ranking_list_cost_time);
				holder.tvScore = (TextView) convertView.findViewById(R.id.tv_ranking_list_last_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RankingItemInfo rankingItem = (RankingItemInfo) getItem(position);
			if (rankingItem != null) {
				System.out.println("position = " +position);
				// Rank is derived from list position, so the order of the loaded list is the
				// ranking, e.g. position 0 shows 1.
				holder.tvOrder.setText("" + (position + 1));
				holder.tvNickName.setText(rankingItem.getNickName());
				// 125 seconds becomes 2 minutes and 5 seconds through integer division and
				// remainder.
				holder.tvCostSeconds.setText(String.format(mUserCostSecondsPattern,
						rankingItem.getCostSeconds() / 60, rankingItem.getCostSeconds() % 60));
				holder.tvScore.setText("" + rankingItem.getScore());
				
				// Rows 1 to 3 get the highlighted badge. The grey branch is set explicitly because
				// recycled rows keep whatever background they had last.
				if (position < 3) {
					System.out.println("position<3 enterposition="+position);
					holder.tvOrder.setBackgroundResource(R.drawable.bg_paper_ranking_light);
				} else {
					holder.tvOrder.setBackgroundResource(R.drawable.bg_paper_ranking_grey);
				}
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tvOrder;
			TextView tvNickName;
			TextView tvCostSeconds;
			TextView tvScore;
		}
	}

	private static class RankingListLoader extends
			SimpleLoader<List<RankingItemInfo>> {

		private int paperId;
		/**
		 * Leaves paperId at 0, so loadData requests paper 0.
		 */
		public RankingListLoader(Context context, View loadingView) {
			super(context, loadingView);
		}

		public RankingListLoader(Context context, View loadingView, int paperId) {
			super(context, loadingView);
			this.paperId = paperId;
		}

		@Override
		protected List<RankingItemInfo> loadData() throws Exception {
			// Runs on the loader's background path; any exception it throws is left to
			// SimpleLoader.
			List<RankingItemInfo> data = RankingItemInfo.load(paperId);
			return data;
		}
	}
}
