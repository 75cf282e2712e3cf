/*
 * Abstract list fragment for one level of a catalog tree. Subclasses supply the adapter and the
 * parent catalog. Loading goes through LoaderManager, with the level as loader id and the parent's
 * id (0 when there is none) as argument. A load requested before the fragment is added is stored
 * as a Runnable and posted from onActivityCreated. A bank type change reloads the level. Step-into
 * listeners get the chosen catalog plus this fragment's level.
 */
package com.nd.up91.view.catalog;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.c1369.R;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;
import com.up91.common.android.helper.L;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 目录抽象基类，本类只实现与显示相关的基本方法，均有子类负责具体的业务逻辑.
 */
public abstract class CatalogFragment extends ListFragment implements BankTypeFragment.OnBankTypeChangedListener,
																																			LoaderManager.LoaderCallbacks<List<Catalog>> {
	private static final String TAG               = "CatalogFragment";
	/**
	 * Bundle key for the parent catalog id, written by loadCatalog and read by onCreateLoader.
	 */
	protected static final String CATALOG_ID = "CATALOG_ID";

	/**
	 * Holds the latest non-null loader result, which refresh copies into the adapter.
	 */
	private List<Catalog> mCatalogs;
	/**
	 * 目录层次，同时作为Loader的id和log TAG的后缀
	 */
	private int mLevel;

  /**
	 * 父目录，由子类通过setCatalog设置
	 */
	private Catalog mPCatalog;
	private SimpleListAdapter<Catalog> mListAdapter;

	/**
	 * Fragment尚未添加时延迟执行的loadCatalog任务，在onActivityCreated中执行
	 */
	private CatalogsLoadTask mCatalogsLoadTask;

	/**
	 * LinkedList.add always returns true, so a listener registered twice is kept twice and
	 * notified twice.
	 */
	private List<OnStepIntoNextLevelListener> mOnStepIntoNextLevelListeners = new LinkedList<CatalogFragment.OnStepIntoNextLevelListener>();
	private List<OnStepIntoDetailListener>    mOnStepIntoDetailListeners    = new LinkedList<CatalogFragment.OnStepIntoDetailListener>();

	public CatalogFragment() {
		// empty
	}
	
	/**
	 * The no-argument constructor leaves the level at 0.
	 */
	public CatalogFragment(int level) {
		mLevel = level;
	}

	/**
	 * 注册进入下一级Level Catalog事件监听
	 * @param l 监听者
	 * @return 注册成功返回true，重复注册返回false
	 */
	public boolean registerOnStepIntoNextLevelListener(OnStepIntoNextLevelListener l) {
	    return mOnStepIntoNextLevelListeners.add(l);
	}

	/**
	 * 注销进入下一级Level Catalog事件监听
	 * @param l 监听者
	 * @return 注销成功返回true，未注册返回false
	 */
	public boolean unregisterOnStepIntoNextLevelListener(OnStepIntoNextLevelListener l) {
	    return mOnStepIntoNextLevelListeners.remove(l);
	}

	/**
	 * 当进入下一级的时候，通知监听者。
	 * @param catalog 进入下一级的父目录
	 */
	protected final void notifyOnStepIntoNextLevel(Catalog catalog) {
	    // Each listener gets this fragment's own level, not the level of the next step.
	    for (int i = 0; i < mOnStepIntoNextLevelListeners.size(); i++) {
	        mOnStepIntoNextLevelListeners.get(i).onStepIntoNextLevel(catalog, mLevel);
	    }
	}
	
	/**
	 * 注册进入Detail事件监听
	 * @param l 监听者
	 * @return 注册成功返回true，重复注册返回false
	 */
	public boolean registerOnStepIntoDetailListener(OnStepIntoDetailListener l) {
	    return mOnStepIntoDetailListeners.add(l);
	}

	/**
	 * 注销进入DETAIL事件监听
	 * @param l 监听者
	 * @return 注销成功返回true，未注册返回false
	 */
	public boolean unregisterOnStepIntoDetailListener(OnStepIntoDetailListener l) {
	    return mOnStepIntoDetailListeners.remove(l);
	}

	/**
	 * 当进入Detail的时候，通知监听者。
	 * @param catalog 进入Detail的目录
	 */
	protected final void notifyOnStepIntoDetail(Catalog catalog) {
		for (int i=0; i<mOnStepIntoDetailListeners.size(); i++) {
			mOnStepIntoDetailListeners.get(i).onStepIntoDetail(catalog, mLevel);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.catalog_list, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The adapter is created once per instance. The deferred load is posted rather than run
	    // here, so it runs after this callback returns.
	    if (mListAdapter == null) {
	    	mListAdapter = onInitListAdapter();
	    	this.setListAdapter(mListAdapter);
	    	getListView().setItemsCanFocus(false);
	    }

	    if (mCatalogsLoadTask != null) {
	    	new Handler().post(mCatalogsLoadTask);
	    }
	}

	protected abstract SimpleListAdapter<Catalog> onInitListAdapter();

	public int getLevel() {
		return mLevel;
	}

	protected void loadCatalog() {
		// Before the fragment is added, the request is only remembered. Once added, a missing
		// parent maps to id 0, and restartLoader replaces any loader with this level's id. That is
		// why a bank type change reloads even when the parent is unchanged. Clearing the task
		// stops onActivityCreated from repeating the load.
		if (!isAdded()) {
			// 尚未添加到Activity，延迟到onActivityCreated中加载
			L.i(TAG+mLevel, "loadCatalog is not added");
			mCatalogsLoadTask = new CatalogsLoadTask();
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt(CATALOG_ID, mPCatalog == null ? 0 : mPCatalog.getId());
			getLoaderManager().restartLoader(mLevel, bundle, this);
			L.i(TAG+mLevel, "loadCatalog running...");
			mCatalogsLoadTask = null;
		}
	}

	/**
	 * sub class can use, to get the Loader of this level
	 */
	protected Loader<Catalog> getCatalogLoader() {
		// Uses the same id, mLevel, that loadCatalog passes to restartLoader.
		return getLoaderManager().getLoader(mLevel);
	}

	@Override
	public void onBankTypeChanged(ModuleType.BankType bankType) {
		loadCatalog();
	}

	protected Catalog getCatalog() {
		return mPCatalog;
	}
	
	/**
	 * 防止子类自己设置mPCatalog
	 * @param catalog
	 */
	protected final void setCatalog(Catalog catalog) {
		mPCatalog = catalog;
	}

	@Override
	public Loader<List<Catalog>> onCreateLoader(int id, Bundle args) {
		CatalogLoader loader = new CatalogLoader(getActivity(), getListView());
		// 0 here stands for no parent catalog, as set in loadCatalog.
		int catalogId = args.getInt(CATALOG_ID);
		loader.setCatalogId(catalogId);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<Catalog>> loader, List<Catalog> data) {
		// A null result is ignored and the list keeps its old rows. The timing event ended depends
		// on the level; for example, level 3 falls to the default case and ends SPEC_SUB_2_NEXT.
		if (data != null) {
			L.i(TAG+mLevel, "Catalog: onLoadFinished");
			mCatalogs = data;
			refresh();

			switch (mLevel) {
			case 0:
				TimeDuration.onEventEnd(getActivity(), "HOME_2_SPEC");
				break;
			case 1:
				TimeDuration.onEventEnd(getActivity(), "SPEC_ROOT_2_SUB");
				break;
			default:
				TimeDuration.onEventEnd(getActivity(), "SPEC_SUB_2_NEXT");
				break;
			}
		}
	}

	private void refresh() {
		mListAdapter.setData(mCatalogs);
		mListAdapter.notifyDataSetChanged();
		// Clears the checked rows so no highlight carries over from the previous data.
		getListView().clearChoices();
	}

	@Override
	public void onLoaderReset(Loader<List<Catalog>> loader) {
	}

	/**
	 * 进入下一级Level Catalog时候的监听器。
	 */
	public interface OnStepIntoNextLevelListener {
		void onStepIntoNextLevel(Catalog newCatalog, int level);
	}

	public interface OnStepIntoDetailListener {
		/**
		 * @param newCatalog 新的Catalog
		 * @param level 新的catalog对应的Level
		 */
		void onStepIntoDetail(Catalog newCatalog, int level);
	}

	/**
	 * Runs loadCatalog again; posted from onActivityCreated, by which time isAdded lets it take
	 * the loader branch.
	 */
	private class CatalogsLoadTask implements Runnable {

		@Override
		public void run() {
			loadCatalog();
		}

	}


}
