/*
 * Shows the catalog levels below a parent catalog as pages of a ViewPager, one page per level from
 * mStartLevel downward. The parent catalog and start level come from the "catalog" and
 * "catalog_level" intent extras; onAfterCreate then calls onStepIntoNextLevel(parent, mStartLevel
 * - 1), which appends the first page. Each page listens to the page one level up, so a choice
 * there fills it, while the activity listens to every page to grow or trim the pager. Entering a
 * catalog's detail trims deeper pages and launches a practice quiz, and on return all pages reload
 * unless the result asks not to.
 */
package com.nd.up91.view.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.model.recent.SpecQuizContextRestoreInfo;
import com.nd.up91.model.recent.SpecRecentRecordCallback;
import com.nd.up91.view.catalog.CatalogFragment.OnStepIntoDetailListener;
import com.nd.up91.view.catalog.CatalogFragment.OnStepIntoNextLevelListener;
import com.nd.up91.view.quiz.QuizEntry;
import com.nd.up91.view.quiz.QuizMode;
import com.nd.up91.view.quiz.QuizPresentationPolicy;
import com.nd.up91.view.quiz.dao.AnswerSpecDAO;
import com.nd.up91.view.quiz.dao.QuizIdsDAO;
import com.nd.up91.view.quiz.dao.QuizIdsSpecDAO;
import com.nd.up91.view.quiz.launcher.QuizLauncher;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.up91.android.domain.Catalog;
import com.up91.android.domain.ModuleType;
import com.up91.common.android.helper.TimeDuration;

/**
 * <p>
 * Description: 章节列表页面
 * </p>
 * <p>
 * 包含：
 *  1. CustomHeaderFragment 顶部的导航条
 *  2. CatalogScopeFragment 章节栏目条
 *  PagerView列表(onStepIntoNextLevelListener->CatalogFragment等)
 *  
 * </p>
 */
public class NonRootCatalogActivity extends BaseActivity implements OnStepIntoNextLevelListener, OnStepIntoDetailListener, OnPageChangeListener {

    private static final String TAG = NonRootCatalogActivity.class.getName();
    
    private static final int DEFAULT_LEVEL = 1;
    
    /**
     * Level of the first page; the adapter maps page position p to level mStartLevel + p.
     */
    private int mStartLevel = DEFAULT_LEVEL;	// 本页面所展示的需要展示的章节的级别
    private Catalog mParentCatalog;
    private CatalogScopeFragment mFgCatalogScope;
    private CustomHeaderFragment mFgHeader;
    private ViewPager mAreaNonRootCatalogs;
    private NonRootCatalogsAdapter mNonRootCatalogsAdapter;
    
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.non_root_catalog);
    }
    
    @Override
    protected void initViews() {
        mParentCatalog = (Catalog) getIntent().getSerializableExtra("catalog");
        mStartLevel = getIntent().getIntExtra("catalog_level", DEFAULT_LEVEL);
        
        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        // 设置头部文字
        mFgHeader.setCenterText(mParentCatalog.getName());
        // 章节栏目条
        mFgCatalogScope = (CatalogScopeFragment) getSupportFragmentManager().findFragmentById(R.id.area_catalog_scope);
        // 导航页
        mAreaNonRootCatalogs = (ViewPager) findViewById(R.id.area_non_root_catalog);
        // 各级章节的view                                                            
        mNonRootCatalogsAdapter = new NonRootCatalogsAdapter(getSupportFragmentManager(), mStartLevel);
        mAreaNonRootCatalogs.setAdapter(mNonRootCatalogsAdapter);
    }
    
    @Override
    protected void onAfterCreate(Bundle savedInstanceStat) {
        // Relies on initViews having set the pager and mParentCatalog. With the default start
        // level of 1 this passes level 0, so handlePagerLength appends the parent's page at level
        // 1.
        mAreaNonRootCatalogs.setOnPageChangeListener(this);
        onStepIntoNextLevel(mParentCatalog, mStartLevel - 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只有返回结果明确指定不刷新时才跳过刷新
        boolean needRefresh = !(data != null && !data.getBooleanExtra("catalog_refresh", true));
        if (needRefresh) {
            reloadAllLevelCatalogs();
        }
    }
    
    // 监听导航翻页，设置章节页面的顶部栏
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
        // The header shows the catalog held by the page that became current.
        String currTitle = ((CatalogFragment) mNonRootCatalogsAdapter.getItem(position)).getCatalog().getName();
        mFgHeader.setCenterText(currTitle);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
    // --- Listener
    
    /** 章节进入下一级的监听事件 */
    @Override
    public void onStepIntoNextLevel(Catalog catalog, int level) {
        // The pager is grown or trimmed before moving, so the target page exists when
        // setCurrentItem runs.
        handlePagerLength(catalog, level);
        mAreaNonRootCatalogs.setCurrentItem(level, true);
        mFgHeader.setCenterText(catalog.getName());
    }
    
    /** 某个章节进入Detail(出试卷)的监听事件 */
    @Override
    public void onStepIntoDetail(Catalog catalog, int level) {
        // True when the clicked level is not the last page; with start 1 and three pages, a detail
        // at level 1 removes levels 2 and 3.
        if (level < mStartLevel + mNonRootCatalogsAdapter.getCount() - 1) {
            mNonRootCatalogsAdapter.removePages(level + 1);
        }
        // notifyDataSetChanged makes the pager ask getItemPosition again, which reports the
        // removed pages as gone so they are destroyed.
        mNonRootCatalogsAdapter.notifyDataSetChanged();
        // 记录一次选定试卷的统计
        TimeDuration.onEventBegin(this, "SPEC_PRACTISE");
        navi2Quiz(catalog.getId(), level);
    }
    
    // --- Methods
    
    private void reloadAllLevelCatalogs() {
        // Reloads each page up to the current count; fragments of removed levels left in the
        // adapter's cache are skipped.
        for (int i = 0; i < mNonRootCatalogsAdapter.getCount(); i++) {
            ((NonRootCatalogFragment) mNonRootCatalogsAdapter.getItem(i)).loadCatalog();
        }
    }
    
    /** 跳转到试卷页面 */
    private void navi2Quiz(int catalogId, int level) {
        // The page listing the clicked catalog, at position level - mStartLevel.
        CatalogFragment f = (CatalogFragment) mNonRootCatalogsAdapter.getItem(level - mStartLevel);
        
        QuizIdsDAO quizIdsDAO = new QuizIdsSpecDAO(catalogId);
        AnswerSpecDAO answerDAO = new AnswerSpecDAO();
        QuizPresentationPolicy quizPresentationPolicy = new QuizPresentationPolicy(QuizEntry.Spec, QuizMode.PRACTICE);
        RecentRecord recentRecord = new RecentRecord();
        String dispName;
        // A list opened at the default level is named after its parent catalog; deeper entry
        // points reuse the display name from RecentRecord.restore().
        if (DEFAULT_LEVEL == mStartLevel) {
        	dispName = mParentCatalog.getName();
        } else {
        	dispName = RecentRecord.restore().getDispName();
        }
        recentRecord.setDispName(dispName);
        // The record keeps the current bank type and scope so the quiz context can be restored
        // later.
        recentRecord.setQuizContextRestoreInfo(new SpecQuizContextRestoreInfo(ModuleType.getCurBankType(), Catalog.sCurrScope));
        recentRecord.setCallback(new SpecRecentRecordCallback(f.getCatalog(), level));

        QuizLauncher quizSpecLauncher = new QuizLauncher(quizIdsDAO, answerDAO, quizPresentationPolicy);
        quizSpecLauncher.setRecentRecord(recentRecord);
        quizSpecLauncher.start(this);
    }
    
    /**
     * 处理章节中的ViewPage
     * 
     * @param catalog
     *            目标章节
     * @param destLevel
     *            目标章节层级
     */
    private void handlePagerLength(Catalog catalog, int destLevel) {
        
        int currTotalLevel = mNonRootCatalogsAdapter.getCount();
        
        // 进入下一级
        if (destLevel + 1 == mStartLevel + currTotalLevel) {
            mNonRootCatalogsAdapter.appendPage(catalog, destLevel + 1);
            
        }
        // 如果现阶段已处于非最后两级（最后两个级的ViewPage为1）, 删除destLevel + 2(及以后)的章节
        // 否则保留destLevel + 2的章节
        else if (destLevel + 1 < mStartLevel + currTotalLevel - 1) {
            mNonRootCatalogsAdapter.removePages(destLevel + 2);
        }
    }
    
    @Override
    public void onBackPressed() {
        int currentItem = mAreaNonRootCatalogs.getCurrentItem();
        // Back steps up one level in the pager before it leaves the activity.
        if (currentItem > 0) {
            mAreaNonRootCatalogs.setCurrentItem(currentItem - 1, true);
        } else {
            super.onBackPressed();
        }
    }
    
    // --- Adapters
    
    private class NonRootCatalogsAdapter extends FragmentStatePagerAdapter {
        
        /**
         * Keyed by level, not position; fragments stay here after their pages are removed, so
         * appendPage can reuse them.
         */
        private SparseArray<NonRootCatalogFragment> catalogs = new SparseArray<NonRootCatalogFragment>();
        // ViewPager中已有的章节个数
        private int totalCount;
        // 第一个章节的级别
        private int firstLevel;
        
        public NonRootCatalogsAdapter(FragmentManager fm, int firstLevel) {
            super(fm);
            this.firstLevel = firstLevel;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Converts the pager position to a level key; a position with no cached fragment
            // yields null.
            return catalogs.get(firstLevel + position);
        }
        
        @Override
        public int getCount() {
            return totalCount;
        }
        
        /**
         * 向ViewPage的末尾追加一个章节Fragment
         * 
         * @param catalog
         *            要展示在新Fragment中的章节
         */
        public void appendPage(Catalog catalog, int level) {
            // The count goes up first, so the first page ever appended sees totalCount equal to 1
            // below.
            totalCount++;
            
            NonRootCatalogFragment newFg = null;
            try {
                newFg = catalogs.get(level);
            } catch (Exception e) {
            }
            
            // A fragment cached for this level from an earlier removal is reused; only a missing
            // one is created.
            if (newFg == null) {
                newFg = new NonRootCatalogFragment(level);
                catalogs.put(level, newFg);
            }
            newFg.setCatalog(catalog);
            
            // 第一级需要自己加载数据
            if (firstLevel == level && 1 == totalCount)
                newFg.loadCatalog();
            
            // register
            registerListener(level, newFg);
        }
        
        /**
         * Wires one page into the chain: the page one level up forwards its step-into events to
         * it, scope changes reach it, and its own detail and next-level events reach the activity.
         */
        private void registerListener(int level, NonRootCatalogFragment catalogFg) {
            
            NonRootCatalogFragment prevFg = null;
            try {
                prevFg = catalogs.get(level - 1);
            } catch (Exception e) {
            }
            if (prevFg != null) {
            	prevFg.registerOnStepIntoNextLevelListener(catalogFg);
            }
            mFgCatalogScope.registerOnCatalogScopeChanged(catalogFg);
            catalogFg.registerOnStepIntoDetailListener(NonRootCatalogActivity.this);
            catalogFg.registerOnStepIntoNextLevelListener(NonRootCatalogActivity.this);
        }
        
        /**
         * 移除startLevel开始到末尾的所有章节Fragment
         * 
         * @param startLevel
         *            要被移除的第一个章节Fragment的级别
         */
        public void removePages(int startLevel) {
            
            // Based on totalCount rather than the array size, which still holds the fragments of
            // levels whose pages were removed.
            int lastLevel = firstLevel + totalCount - 1;
            
            // remove
            for (int i = lastLevel; i >= startLevel; i--) {
                totalCount--;
                NonRootCatalogFragment fg = catalogs.get(i);
                unregisterListener(i, fg);
            }
        }
        
        /**
         * Mirrors registerListener, so a fragment cached for reuse receives no events until it is
         * appended again.
         */
        private void unregisterListener(int level, NonRootCatalogFragment catalogFg) {
            
            NonRootCatalogFragment prevFg = null;
            try {
                prevFg = catalogs.get(level - 1);
            } catch (Exception e) {
            }
            if (prevFg != null) {
            	prevFg.unregisterOnStepIntoNextLevelListener(catalogFg);
            }
            mFgCatalogScope.unregisterOnScopeChangedListener(catalogFg);
            catalogFg.unregisterOnStepIntoDetailListener(NonRootCatalogActivity.this);
            catalogFg.unregisterOnStepIntoNextLevelListener(NonRootCatalogActivity.this);
        }
        
        @Override
        public int getItemPosition(Object object) {
            NonRootCatalogFragment fg = (NonRootCatalogFragment) object;
            // Pages past the last one (counted from firstLevel) are reported as gone, which makes
            // the pager destroy them after notifyDataSetChanged.
            return fg.getLevel() - firstLevel < getCount() ? POSITION_UNCHANGED : POSITION_NONE;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the pager discards a page, the loader that page used is destroyed through the
            // activity's LoaderManager by its id.
            super.destroyItem(container, position, object);
            NonRootCatalogFragment fg = (NonRootCatalogFragment) object;
            Loader<Catalog> catalogLoader = fg.getCatalogLoader();
            if (catalogLoader != null) getSupportLoaderManager().destroyLoader(catalogLoader.getId());
        }
        
    }

}
