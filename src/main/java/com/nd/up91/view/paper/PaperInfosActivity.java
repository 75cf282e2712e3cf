/*
 * Hosts the paper list, a custom header and a shared filter dialog. The header's "筛选" text and a
 * refilter button open the dialog, placed below the header at the top right, and another button
 * resets to all papers. When the dialog reports a new filter, the list is searched from page 0
 * with 20 items. A guide dialog is shown through a Handler message after creation.
 */
package com.nd.up91.view.paper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.nd.up91.c1369.R;
import com.nd.up91.common.BaseActivity;
import com.nd.up91.view.widget.CustomHeaderFragment;
import com.nd.up91.view.widget.GuideDlgFragment;
import com.nd.up91.view.widget.GuideInfo;
import com.umeng.analytics.MobclickAgent;

public class PaperInfosActivity extends BaseActivity implements View.OnClickListener,
        ModuleTypeFragment.OnModuleTypeChangedListener {

    private CustomHeaderFragment mFgHeader;
    private PaperListFragment mFgPaperList;

    public static final int DEFAULT_SEARCH_PAGESIZE = 20;
    /**
     * These key names are passed through ModuleType.generateKey by ModuleTypeFragment when saving
     * and reading the filter.
     */
    public static final String PREF_FILTER = "filter";
    public static final String FILTER_BANKTYPE = "bankType";
    public static final String FILTER_AREAID = "areaId";
    public static final String FILTER_YEAR = "year";

    private static final String TAG_MODULE_TYPE_FRAGMENT = "TAG_MODULE_TYPE_FRAGMENT";
    private ModuleTypeFragment mFgModuleType;

    private static final int MSG_SHOW_GUIDE = 1;
    /**
     * The guide is shown from a queued message, so it appears after onAfterCreate has returned.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (MSG_SHOW_GUIDE == msg.what) {
                GuideInfo guideInfo = (GuideInfo) msg.obj;
                GuideDlgFragment.guide(getSupportFragmentManager(), guideInfo);
            }

        }
    };

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.paper_infos);
    }

    @Override
    protected void initViews() {
        mFgPaperList = (PaperListFragment) getSupportFragmentManager().findFragmentById(
                R.id.area_paper);

        mFgHeader = (CustomHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.header);
        mFgHeader.setRightText("筛选");
        mFgHeader.setDefaultRightListener(this);
        mFgHeader.setCenterText(R.string.paper_title);

        // Added without a view and then dismissed right away, so the fragment exists before
        // onAfterCreate registers the listener and before showAllPapers calls into it; one that
        // the system restored is used as it is.
        mFgModuleType = (ModuleTypeFragment) getSupportFragmentManager().findFragmentByTag(TAG_MODULE_TYPE_FRAGMENT);
        if (mFgModuleType == null) {
            mFgModuleType = new ModuleTypeFragment();
            getSupportFragmentManager().beginTransaction().add(mFgModuleType, TAG_MODULE_TYPE_FRAGMENT)
                    .commit();
            mFgModuleType.dismiss();
        }

    }

    /**
     * Parameter order is area, year, bank type, which differs from the FilterCondition field
     * order; callers must match it.
     */
    public void dofilterSearch(int areaId, int year, int bankType, int pageIndex, int pageSize) {
        this.mFgPaperList.doFilterSearch(PaperFilterStatus.Filter, areaId,
                year, bankType, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_header_right) {
            MobclickAgent.onEvent(this, "PAPER_FILTER");
            showFilterDetails();
        } else if (id == R.id.btn_paperinfos_refilter) {
            showFilterDetails();
        } else if (id == R.id.btn_paperinfos_all_papers) {
            showAllPapers();
        }
    }

    // 加载全部试卷。
    private void showAllPapers() {
        // Resets the dialog's in-memory filter and then saves its zeros, so the next opening
        // restores "all" as well.
        mFgModuleType.resetFilter();
        mFgModuleType.putFilter2SPref();
        dofilterSearch(0, 0, 0, 0, DEFAULT_SEARCH_PAGESIZE);
    }

    private void showFilterDetails() {
        // The dialog sits flush with the top right, its top at the header's bottom in the header's
        // parent coordinates.
        int[] coordinate = { 0, getHeaderBottom() };
        Bundle args = new Bundle();
        args.putInt(ModuleTypeFragment.GRAVITY, Gravity.RIGHT | Gravity.TOP);
        args.putIntArray(ModuleTypeFragment.COORDINATE, coordinate);
        // Arguments are replaced before every show so the dialog can place itself in
        // onActivityCreated.
        mFgModuleType.setArguments(args);
        mFgModuleType.show(getSupportFragmentManager(), TAG_MODULE_TYPE_FRAGMENT);
    }

    private int getHeaderBottom() {
        View view = mFgHeader.getView();
        return view.getBottom();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Done here, after initViews has made sure the fragment exists.
        mFgModuleType.registerOnModuleTypeChangedListener(this);

        // Guide
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_GUIDE;
        msg.obj = GuideInfo.PaperList;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onModuleTypeChanged(ModuleTypeFragment.FilterCondition filter) {
        // A new filter always starts again from the first page.
        dofilterSearch(filter.areaId, filter.year, filter.bankId, 0, DEFAULT_SEARCH_PAGESIZE);
    }

}
