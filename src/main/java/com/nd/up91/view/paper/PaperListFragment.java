/*
 * Shows a paged list of exam papers filtered by area, year and bank, and opens a paper in a
 * different way depending on the user's progress on it. Every load goes through FilterInfosTask.
 * onResume starts an Init load from the saved filter, doFilterSearch starts a Filter load with new
 * values, and onScroll starts a Scroll load of the next page when the last row comes into view.
 * Loaded pages are kept in order in the static PaperInfos.paperInfos cache, while the adapter
 * holds the flat list of papers; getView maps a row back to its page and entry to find the user
 * status. dealWithFootview adds or removes the loading footer and sets mIsAll, which onScroll uses
 * to tell whether the last row is the footer.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.nd.up91.common.UPApp;
import com.nd.up91.model.recent.PaperQuizContextRestoreInfo;
import com.nd.up91.model.recent.PaperRecentRecordCallback;
import com.nd.up91.model.recent.RecentRecord;
import com.nd.up91.view.quiz.PaperPrime;
import com.nd.up91.view.quiz.dao.AnswerDAO;
import com.nd.up91.view.quiz.dao.AnswerPaperDAO;
import com.nd.up91.view.quiz.dao.QuizIdsPaperDAO;
import com.nd.up91.view.quiz.launcher.QuizPaperLauncher;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.Paper;
import com.up91.android.domain.PaperInfos;
import com.up91.android.domain.User;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.exception.NetworkException;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.helper.TimeDuration;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class PaperListFragment extends Fragment implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    // 默认的PageSize
    private static final int mDefaultPageSize = 10;

    // 筛选查询条件缓存
    private static int mAreaId = 0;
    private static int mYear = 0;
    private static int mBankId = 0;
    /**
     * These filter fields are static, so every instance shares them; onCreateView zeroes them.
     * mPageIndex is the zero-based page for the next load: onScroll sets it and onLoad reads it,
     * so a Scroll load fetches whatever page onScroll computed.
     */
    private static int mPageIndex = 0;
    private static SPrefHelper mSPrefHelper;

    // 模块类型
    private ModuleType moduleType;

    // 列表项内边距
    private final int mPaddingLeft = 10;
    private final int mPaddingTop = 14;
    private final int mPaddingRight = 10;
    private final int mPaddingBottom = 14;

    // 最后数据的位置
    private int mLast_item_position;

    private TextView mTvInfo;
    private ListView mLvView;
    private View mErrorView;
    private PaperInfosAdapter mPinfosAdapter;
    private View mLoadingView;

    private PaperFilterStatus mPaperFilterStatus;// 当前查询状态
    private PaperStatus mPaperStatus;// 当前试卷状态

    private boolean mIsLoading;// 是否正在加载新数据
    /**
     * True once the adapter holds every paper counted by the first cached page's total count.
     * dealWithFootview sets it, each load clears it, and onScroll reads it to decide whether the
     * footer row is counted in totalItemCount.
     */
    private boolean mIsAll;

    private static final String DATA_FILTER_EMPTY_MSG = "查询内容不存在";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.paperinfo_list, null);

        // Clears the static page cache so that getView and onScroll see no pages from an earlier
        // instance before the first load arrives.
        PaperInfos.resetPaperInfos();

        mAreaId = 0;
        mYear = 0;
        mBankId = 0;
        mPageIndex = 0;
        mIsLoading = true;
        mIsAll = false;

        mLoadingView = inflater.inflate(R.layout.list_page_load, null);
        mLvView = (ListView) v.findViewById(R.id.lv_paper_infos);
        mLvView.setOnItemClickListener(this);
        mLvView.setOnScrollListener(this);
        mPinfosAdapter = new PaperInfosAdapter(getActivity(), null);

        // Adding the footer before setAdapter makes the ListView wrap the adapter, so
        // dealWithFootview can add the footer again later; older Android releases only accept
        // footers added before setAdapter. Removing it right away keeps it hidden until more pages
        // are known to exist.
        mLvView.addFooterView(mLoadingView);
        mLvView.setAdapter(mPinfosAdapter);
        mLvView.removeFooterView(mLoadingView);

        mErrorView = v.findViewById(R.id.ll_refilter);
        mTvInfo = (TextView) v.findViewById(R.id.tv_paperinfos_msg);

        // The Init load reads the saved filter through this helper, so it must exist before
        // onResume starts that load.
        mSPrefHelper = new SPrefHelper(getActivity(), "filter");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageIndex = 0;
        // Each resume reloads page 0 with the saved filter, replacing whatever list was shown;
        // scrolling loads no page until it is done.
        mIsLoading = true;
        new FilterInfosTask((ILoading) getActivity(), true)
                .execute(PaperFilterStatus.Init);
    }

    // 点击试卷进入试卷页
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (User.isGuest()) {
            return;
        }

        // Positions that have no paper item are ignored.
        if (mPinfosAdapter.getItem(position) == null) {
            return;
        }
        Paper item = (Paper) mPinfosAdapter.getItem(position);

        // The status comes from the row's ViewHolder, which getView filled from the cached page
        // for this position, not from the Paper item.
        PaperInfosAdapter.ViewHolder vh = (PaperInfosAdapter.ViewHolder) view.getTag();
        PaperInfos.UserStatus userStatus = vh.userStatus;
       
        PaperPrime paperPrime = new PaperPrime(userStatus.getPaperId());
        paperPrime.setCompletionSeconds(item.getCompletionSeconds());
        paperPrime.setTotalScore(item.getTotalScore());
        paperPrime.setQuizCount(item.getQuizCount());
        paperPrime.setQuizIds(item.getQuizIds());

        // 0: 未开始, 1: 进行中, 2: 已完成
        switch (userStatus.getStatus()) {
        case 0:
            MobclickAgent.onEvent(getActivity(),
                    "PAPER_ENTER_PRACTICE_PREPARE");

            TimeDuration.onEventBegin(getActivity(),
                    "PAPER_PREPARE");
            Intent intent = new Intent();
            intent.putExtra("item", item);
            intent.putExtra("status", userStatus);
            intent.setClass(getActivity(), PracticePrepareActivity.class);
            startActivity(intent);
            break;
        // A paper in progress resumes directly: quiz ids come from the item, earlier answers from
        // the user status, and a recent record carrying the paper's title and id is attached to
        // the launcher.
        case 1:
            TimeDuration.onEventBegin(getActivity(), "PAPER_PRACTISE");
            QuizIdsPaperDAO quizIdsDAO = new QuizIdsPaperDAO(item.getQuizIds());
            AnswerDAO answerDAO = new AnswerPaperDAO(userStatus);

            RecentRecord recentRecord = new RecentRecord();
            recentRecord.setDispName(item.getTitle());
            recentRecord.setPaperId(item.getId());
            recentRecord.setCallback(new PaperRecentRecordCallback());
            recentRecord.setQuizContextRestoreInfo(new PaperQuizContextRestoreInfo(item.getId()));

            QuizPaperLauncher quizPaperLauncher = new QuizPaperLauncher(quizIdsDAO, answerDAO, userStatus);
            quizPaperLauncher.setRecentRecord(recentRecord);
            quizPaperLauncher.start(getActivity());
            break;
        case 2:
            // A finished paper loads its statistics by id instead of opening the quiz.
            new PaperStatisticsLoadTask((ILoading) getActivity(), true)
                    .execute(item.getId());
            break;
        default:
            break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // 滚动加载新数据
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        mLast_item_position = firstVisibleItem + visibleItemCount - 1;
        if (mLast_item_position == totalItemCount - 1 && !mIsLoading
                && PaperInfos.paperInfos.size() > 0) {
            // 大于零的时候总是有值
            int totalPapersCount = PaperInfos.paperInfos.get(0).getTotalCount();

            // While more pages remain, the footer row is part of totalItemCount, so it is
            // subtracted; once mIsAll is set the footer is gone and every row is a paper.
            int mTotalItemCount = mIsAll ? totalItemCount
                    : (totalItemCount - 1);
            if (totalPapersCount > mTotalItemCount) {
                mIsLoading = true;
                // The next zero-based page comes from the last row position. With 10 papers and
                // the footer, the last position is 10, and (10 - 1) / 10 + 1 gives page 1. With 20
                // papers it gives (20 - 1) / 10 + 1 = 2.
                mPageIndex = (mLast_item_position - 1) / mDefaultPageSize + 1;

                // Scroll loads pass false, so no loading indicator is shown. The activity is cast
                // to PaperInfosActivity here, so the fragment must be hosted by one.
                new FilterInfosTask((PaperInfosActivity) getActivity(), false)
                        .execute(PaperFilterStatus.Scroll);
            }
        }
    }

    // 拼接参数查询
    public void doFilterSearch(PaperFilterStatus paperFilterStatus, int areaId,
            int year, int bankId, int pageIndex, int pageSize) {
        // A request with the current filter and page while rows are shown only shows a toast and
        // does not reload the same data.
        if (areaId == mAreaId && year == mYear && bankId == mBankId
                && pageIndex == mPageIndex && mPinfosAdapter != null
                && mPinfosAdapter.getCount() != 0) {
            ToastHelper.toast(getActivity(), R.string.paper_filter_info);
        } else {
            new FilterInfosTask((PaperInfosActivity) getActivity(), true)
                    .execute(paperFilterStatus, areaId, year, bankId,
                            pageIndex, pageSize);
        }
    }

    // 查询试卷静态数据
    public static PaperInfos getPaperInfosByConditions(int areaId, int year,
            int bankId, int pageIndex, int pageSize) {
        PaperInfos paperInfos = PaperInfos.load(areaId, year, bankId, pageIndex,
                pageSize);
        return paperInfos;
    }

    /**
     * Loads one page of papers for the status passed as the first parameter and applies it to the
     * list. The caller sets mIsLoading before execute, and onUI or onHandleError clears it; this
     * keeps onScroll from starting overlapping loads.
     */
    private class FilterInfosTask extends
            SimpleAsyncTask<Object, Integer, PaperInfos> {

        // This task's own status; the shared field is set from it when its rows are applied.
        private PaperFilterStatus mStatus;

        public FilterInfosTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        @Override
        protected PaperInfos onLoad(Object... params) throws Exception {
            // Cleared here so that dealWithFootview decides it afresh for the page being loaded.
            mIsAll = false;
            PaperInfos paperInfos = null;
            mStatus = (PaperFilterStatus) params[0];

            switch (mStatus) {
            case Init:
                // Init also loads the module type, which setEmptyResultText needs to show names.
                // The filter values come from saved preferences, while mPageIndex keeps the 0 set
                // by onResume.
                moduleType = ModuleType.loadPaperExamModuleType();
                mAreaId = mSPrefHelper.getInt(ModuleType
                        .generateKey("areaId"));
                mYear = mSPrefHelper.getInt(ModuleType
                        .generateKey("year"));
                mBankId = mSPrefHelper.getInt(ModuleType
                        .generateKey("bankType"));
                break;
            case Filter:
                // Filter reads area, year, bank and page from params[1] to params[4], in the order
                // doFilterSearch passes them.
                mAreaId = (Integer) params[1];
                mYear = (Integer) params[2];
                mBankId = (Integer) params[3];
                mPageIndex = (Integer) params[4];
                break;
            // Scroll keeps the stored filter and uses the page that onScroll computed.
            case Scroll:
            default:
                break;
            }
            try {
                paperInfos = getPaperInfosByConditions(mAreaId, mYear, mBankId,
                        mPageIndex, mDefaultPageSize);
            } catch (NetworkException ne) {
                // A network failure during Init or Filter is rethrown so it reaches onHandleError.
                // During Scroll it is swallowed and null is returned, so onUI only clears
                // mIsLoading; the footer stays, and a later scroll tries again.
                if (mStatus.equals(PaperFilterStatus.Init)
                        || mStatus.equals(PaperFilterStatus.Filter)) {
                    throw ne;
                }
            }
            return paperInfos;
        }

        @Override
        protected void onUI(PaperInfos result) {
            mPaperFilterStatus = mStatus;
            // A null result, which comes from a swallowed Scroll failure, changes nothing on
            // screen.
            if (result != null) {
                // An empty page shows the empty view even on a Scroll load, which hides the rows
                // already loaded.
                if (result.getItems().size() == 0) {
                    mPaperStatus = PaperStatus.Empty;
                    changePaperStates(mPaperStatus);
                } else if (result.getItems().size() > 0) {
                    mPaperStatus = PaperStatus.Exist;
                    changePaperStates(mPaperStatus);
                    changePaperListContent(result);
                }
                TimeDuration
                        .onEventEnd(UPApp.getApplication(),
                                "HOME_2_PAPER");

            }
            mIsLoading = false;
        }

        @Override
        protected void onHandleError(String errorMsg) {
            super.onHandleError(errorMsg);
            ToastHelper.toast(PaperListFragment.this.getActivity(), DATA_FILTER_EMPTY_MSG);
            changePaperStates(PaperStatus.Empty);
            mIsLoading = false;
        }
    }

    // 改变试卷列表内容
    private void changePaperListContent(PaperInfos paperInfos) {
        // Init and Filter replace both the page cache and the adapter rows, while Scroll appends
        // to both. The two must grow together page by page, because getView looks up a row's
        // status at page position / 10, entry position % 10.
        switch (mPaperFilterStatus) {
        case Init:
            PaperInfos.resetPaperInfos();
            PaperInfos.addInfos(paperInfos);
            mPinfosAdapter.setData(paperInfos.getItems());
            mPinfosAdapter.notifyDataSetChanged();
            dealWithFootview();
            break;
        case Filter:
            PaperInfos.resetPaperInfos();
            PaperInfos.addInfos(paperInfos);
            mPinfosAdapter.setData(paperInfos.getItems());
            mPinfosAdapter.notifyDataSetChanged();
            dealWithFootview();
            break;
        case Scroll:
            PaperInfos.addInfos(paperInfos);
            mPinfosAdapter.appendData(paperInfos.getItems());
            mPinfosAdapter.notifyDataSetChanged();
            dealWithFootview();
            break;
        default:
            break;
        }
    }

    /**
     * Compares the total count from the first cached page with the adapter's row count. Example:
     * with a total of 25 and 20 rows, the footer is kept or added. After the third page brings the
     * count to 25, the footer is removed and mIsAll is set. If the footer is already absent and
     * all rows are loaded, only mIsAll is set.
     */
    private void dealWithFootview() {
        if (mLvView.getFooterViewsCount() == 0
                && PaperInfos.paperInfos.size() > 0
                && PaperInfos.paperInfos.get(0).getTotalCount() > mPinfosAdapter
                        .getCount()) {
            mLvView.addFooterView(mLoadingView);
        } else if (mLvView.getFooterViewsCount() > 0
                && PaperInfos.paperInfos.size() > 0
                && PaperInfos.paperInfos.get(0).getTotalCount() <= mPinfosAdapter
                        .getCount()) {
            mLvView.removeFooterView(mLoadingView);
            mIsAll = true;
        } else if (PaperInfos.paperInfos.size() > 0
                && PaperInfos.paperInfos.get(0).getTotalCount() <= mPinfosAdapter
                        .getCount()) {
            mIsAll = true;
        }
    }

    // 改变试卷状态界面
    private void changePaperStates(PaperStatus paperStatus) {
        switch (paperStatus) {
        case Empty:
            setEmptyResultText();
            mErrorView.setVisibility(View.VISIBLE);
            mLvView.setVisibility(View.GONE);
            break;
        case Exist:
            mLvView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            break;
        }
    }

    // 为空时提示
    private void setEmptyResultText() {
        // Runs only after an Init load has set moduleType; otherwise the message text is left as
        // it was.
        if (moduleType != null) {
            List<ModuleType.BankType> bankTypes = moduleType.getBankTypes();
            List<ModuleType.AreaType> areaTypes = moduleType.getFilterAreasTypes();

            String bankTypeName = null;
            String areaName = null;

            // If several entries match an id, the last one wins. Ids with no match fall back to
            // the "all" string, and so does year 0.
            for (ModuleType.BankType item : bankTypes) {
                if (mBankId == item.getCode()) {
                    bankTypeName = item.getTitle();
                }
            }
            for (ModuleType.AreaType item : areaTypes) {
                if (mAreaId == item.getAreaId()) {
                    areaName = item.getAreaName();
                }
            }

            if (bankTypeName == null) {
                bankTypeName = this.getString(R.string.paper_all);
            }
            if (areaName == null) {
                areaName = this.getString(R.string.paper_all);
            }

            if (bankTypeName != null && areaName != null) {
                // The arguments fill the format in the order year, area, bank.
                mTvInfo.setText(String.format(
                        getString(R.string.paper_error_msg), mYear == 0 ? this
                                .getString(R.string.paper_all) : String.valueOf(mYear),
                        areaName, bankTypeName));
            }
        }

    }

    // Adapter
    private class PaperInfosAdapter extends SimpleListAdapter<Paper> {

        /**
         * The icons are fetched once per adapter. The width of the doing icon also sets the
         * padding of not-started rows.
         */
        Drawable icon_doing = PaperListFragment.this.getResources().getDrawable(
                R.drawable.paper_infos_doing);

        Drawable icon_finish = PaperListFragment.this.getResources().getDrawable(
                R.drawable.paper_infos_finish);

        public class ViewHolder {
            TextView tvTitle;
            PaperInfos.UserStatus userStatus;
        }

        public PaperInfosAdapter(Context context, List<Paper> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.paperinfo_list_item, null);
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_paper_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Paper item = (Paper) getItem(position);
            // Maps a row position to a page and an entry: position 23 is entry 3 of page 2. This
            // relies on every cached page before the last holding exactly mDefaultPageSize
            // entries.
            int dataIndex = position / mDefaultPageSize;
            int size = PaperInfos.paperInfos.size();

            PaperInfos.UserStatus userStatus;
            // If that page is not cached, the row keeps whatever a recycled view showed, and
            // holder.userStatus is left as it was.
            if (size > 0 && dataIndex <= size - 1) {
                userStatus = PaperInfos.paperInfos.get(dataIndex)
                        .getUserStatus().get(position % mDefaultPageSize);
                holder.userStatus = userStatus;

                holder.tvTitle.setText(item.getTitle());
                // Status values other than 0, 1 and 2 leave the icon and padding from the view's
                // previous use.
                switch (userStatus.getStatus()) {
                case 0:
                    holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null);
                    // Not-started rows show no icon but get left padding of icon width + 20. This
                    // equals the 10 padding + icon + 10 drawable padding on rows that have an
                    // icon, so the titles line up.
                    int width = icon_doing.getIntrinsicWidth() + 20;
                    holder.tvTitle.setPadding(width, mPaddingTop,
                            PaperListFragment.this.mPaddingRight,
                            PaperListFragment.this.mPaddingBottom);
                    break;
                case 1:
                    holder.tvTitle
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    icon_doing, null, null, null);

                    holder.tvTitle
                            .setPadding(PaperListFragment.this.mPaddingLeft,
                                    PaperListFragment.this.mPaddingTop,
                                    PaperListFragment.this.mPaddingRight,
                                    PaperListFragment.this.mPaddingBottom);
                    holder.tvTitle.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    holder.tvTitle
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    icon_finish, null, null, null);

                    holder.tvTitle
                            .setPadding(PaperListFragment.this.mPaddingLeft,
                                    PaperListFragment.this.mPaddingTop,
                                    PaperListFragment.this.mPaddingRight,
                                    PaperListFragment.this.mPaddingBottom);
                    holder.tvTitle.setCompoundDrawablePadding(10);
                    break;
                }
            }
            // The title view itself is returned as the row.
            return holder.tvTitle;
        }
    }
}
