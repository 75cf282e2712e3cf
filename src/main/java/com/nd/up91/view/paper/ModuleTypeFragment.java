/*
 * Shows a frameless dialog for picking a bank type, an area and a year, and restores the last
 * saved choice of each. A background task loads the lists into mModuleType and then builds
 * mListShow, mListPositions and mFilter from the saved ids. Tapping a row opens
 * ModuleTypeDetailFragment, which reports the pick back through OnModuleDetailChanged. The right
 * header button saves mFilter to preferences, notifies the registered listener and closes; the
 * left one only closes.
 */
package com.nd.up91.view.paper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.umeng.analytics.MobclickAgent;
import com.up91.android.domain.ModuleType;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.SPrefHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows 0, 1 and 2 stand for bank type, area and year throughout, in mListShow, mListPositions and
 * the detail dialog's TYPE argument.
 */
public class ModuleTypeFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        ModuleTypeDetailFragment.OnModuleDetailChangedListener {

    public static final String GRAVITY = "GRAVITY";
    public static final String COORDINATE = "COORDINATE";
    private static final String PREF_FILTER = "filter";
    private ListView mLvModuleType;
    private List<String> mListShow;

    private TextView mTvLeft;
    private TextView mTvRight;

    private ModuleTypeListAdapter mModuleTypeAdapter;
    private ModuleType mModuleType;

    private int mFilterTypeIndex; // 筛选框的筛选类型
    private ArrayList<String> mList; // 下一个Fragment的数据
    /**
     * Each entry is an index into its source list, or -1 for "all"; detail-list positions are one
     * higher because of the "all" row.
     */
    private int[] mListPositions = new int[3]; // 当前筛选条件

    private List<ModuleType.BankType> bankTypeList;
    private List<ModuleType.AreaType> areaList;
    private List<Integer> yearList;

    /**
     * Holds a single listener; registering again replaces it, and unregistering clears it whatever
     * is passed.
     */
    private OnModuleTypeChangedListener mOnModuleTypeChangedListener;

    private static final String TAG_MODULE_TYPE_FRAGMENT_DETAIL = "TAG_MODULE_TYPE_FRAGMENT_DETAIL";
    private ModuleTypeDetailFragment mFgModuleTypeDetail;
    private FilterCondition mFilter;
    private SPrefHelper mSPrefHelper;

    /**
     * Gravity and coordinate are read in onActivityCreated to place the dialog window and are
     * copied into each detail dialog.
     */
    public static ModuleTypeFragment newInstance(int gravity, int[] coordinate) {
        ModuleTypeFragment f = new ModuleTypeFragment();
        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        f.setArguments(args);

        return f;
    }

    public interface OnModuleTypeChangedListener {
        void onModuleTypeChanged(FilterCondition filter);
    }

    public void registerOnModuleTypeChangedListener(OnModuleTypeChangedListener listener) {
        mOnModuleTypeChangedListener = listener;
    }

    public void unRegisterOnModuleTypeChangedListener(OnModuleTypeChangedListener listener) {
        mOnModuleTypeChangedListener = null;
    }

    private void notifyOnModuleTypeChanged(FilterCondition filter) {
        mOnModuleTypeChangedListener.onModuleTypeChanged(filter);
    }

    /**
     * Each field is an id to filter on, and 0 means no restriction; fresh instances are
     * unfiltered.
     */
    public class FilterCondition {
        int bankId = 0;
        int areaId = 0;
        int year = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's saved filter lives in the "filter" preferences file, the same name
        // PaperInfosActivity declares.
        mSPrefHelper = new SPrefHelper(getActivity(), PREF_FILTER);

        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.module_type, container, false);
        mLvModuleType = (ListView) view.findViewById(R.id.lv_catalog_module_type);
        mTvLeft = (TextView) view.findViewById(R.id.tv_module_header_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_module_header_right);

        // The footer acts as a reset row: it sets everything back to "all" without saving or
        // notifying, so it is undone if the dialog is closed with the left button.
        if (mLvModuleType.getFooterViewsCount() == 0) {
            View v = inflater.inflate(
                    R.layout.paper_filter_tv_footview, null);
            mLvModuleType.addFooterView(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "PAPER_FILTER_RESET");
                    resetFilter();
                }
            });
        }
        // The adapter starts with no data; onUI fills it once the lists have loaded.
        mModuleTypeAdapter = new ModuleTypeListAdapter(getActivity(), null);
        mLvModuleType.setAdapter(mModuleTypeAdapter);
        mLvModuleType.setItemsCanFocus(false);
        // The load starts on every view creation, so each opening of the dialog re-reads the lists
        // and the saved filter.
        loadModuleType();

        mLvModuleType.setOnItemClickListener(this);

        return view;
    }

    /**
     * Clears in place the list the adapter already holds, so notifyDataSetChanged redraws three
     * "all" rows; relies on mListShow having been built by a finished load.
     */
    protected void resetFilter() {
        mListShow.clear();
        mFilter = new FilterCondition();
        mListPositions = new int[] { -1, -1, -1 };
        for (int i = 0; i < 3; i++) {
            mListShow.add("全部");
        }
        mModuleTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is only placed when arguments were set, as showFilterDetails does before each
        // show.
        getDialog().setCanceledOnTouchOutside(true);

        if (getArguments() != null) {
            locate();
        }

        // Replaced with an unfiltered instance each time; onUI then fills it from the saved ids.
        mFilter = new FilterCondition();

        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the pick is saved first, then the listener searches with it,
                // then the dialog closes.
                putFilter2SPref();
                notifyOnModuleTypeChanged(mFilter);
                getDialog().dismiss();
            }
        });

    }

    /**
     * 应该在点击筛选框“筛选”按钮时，将记录当前的筛选条件。
     */
    protected void putFilter2SPref() {
        mSPrefHelper.put(ModuleType.generateKey(PaperInfosActivity.FILTER_BANKTYPE), mFilter.bankId);
        mSPrefHelper.put(ModuleType.generateKey(PaperInfosActivity.FILTER_AREAID), mFilter.areaId);
        mSPrefHelper.put(ModuleType.generateKey(PaperInfosActivity.FILTER_YEAR), mFilter.year);
    }

    /**
     * Width is 225/320 of the screen in integer pixels: on a 1080-pixel-wide screen, 1080 * 225 /
     * 320 = 759.
     */
    private void setLocation(int gravity, int[] coordinate) {
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.x = coordinate[0];
        layoutParams.y = coordinate[1];
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 225 / 320;
    }

    private void locate() {
        int gravity = getArguments().getInt(GRAVITY);
        int[] coordinate = getArguments().getIntArray(COORDINATE);
        setLocation(gravity, coordinate);
    }

    /**
     * The host activity must implement ILoading, since it is cast to it; with no activity attached
     * nothing is loaded.
     */
    void loadModuleType() {
        if (getActivity() != null) {
            new QueryModuleTypeTask((ILoading) getActivity()).executeParallelly();
        }
    }

    private class QueryModuleTypeTask extends SimpleAsyncTask<Void, Void, ModuleType> {

        public QueryModuleTypeTask(ILoading loading) {
            super(loading);
        }

        public QueryModuleTypeTask(ILoading context, boolean showLoading) {
            super(context, showLoading);
        }

        @Override
        protected ModuleType onLoad(Void... params) {
            // Also stored in the field, because onItemClick later reads the lists from
            // mModuleType.
            mModuleType = ModuleType.loadPaperExamModuleType();
            return mModuleType;
        }

        @Override
        protected void onUI(ModuleType result) {
            // The positions are found from the saved ids in the freshly loaded lists, so a list
            // that changed since cannot shift them. A missing key or an id no longer listed leaves
            // the position at -1, meaning "all".
            int bankPosition = -1, areaPosition = -1, yearPosition = -1;
            int bankId = mSPrefHelper.getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_BANKTYPE));// 加载上次的筛选状态
            int areaId = mSPrefHelper.getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_AREAID));
            int year = mSPrefHelper.getInt(ModuleType.generateKey(PaperInfosActivity.FILTER_YEAR));
            // With several equal ids the last match wins; a null result skips all three loops,
            // leaving every row at "all".
            for (int i = 0; result != null && i < result.getBankTypes().size(); i++) {
                if (result.getBankTypes().get(i).getCode() == bankId) bankPosition = i;
            }
            for (int i = 0; result != null && i < result.getFilterAreasTypes().size(); i++) {
                if (result.getFilterAreasTypes().get(i).getAreaId() == areaId) areaPosition = i;
            }
            for (int i = 0; result != null && i < result.getFilterYears().size(); i++) {
                if (result.getFilterYears().get(i) == year) yearPosition = i;
            }

            mListPositions[0] = bankPosition;
            mListPositions[1] = areaPosition;
            mListPositions[2] = yearPosition;

            // Rebuilds the ids from the positions found above.
            mFilter.bankId = (bankPosition == -1 ? 0 : result.getBankTypes().get(bankPosition)
                    .getCode());
            mFilter.areaId = (areaPosition == -1 ? 0 : result.getFilterAreasTypes()
                    .get(areaPosition).getAreaId());
            mFilter.year = (yearPosition == -1 ? 0 : result.getFilterYears().get(yearPosition));
            // 加载筛选列表数据
            mListShow = new ArrayList<String>();
            mListShow
                    .add(bankPosition == -1 ? "全部" : result.getBankTypes().get(bankPosition)
                            .getTitle());
            mListShow.add(areaPosition == -1 ? "全部" : result.getFilterAreasTypes()
                    .get(areaPosition).getAreaName());
            mListShow.add(yearPosition == -1 ? "全部" : result.getFilterYears().get(yearPosition)
                    .toString());

            mModuleTypeAdapter.setData(mListShow);
            mModuleTypeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Remembered so that OnModuleDetailChanged knows which row and which filter field the
        // reply belongs to.
        mFilterTypeIndex = position; // 记录位置
        mList = new ArrayList<String>();
        // The "all" entry is always at index 0, shifting every real item up by one; for example
        // the first bank type sits at 1.
        mList.add("全部");
        switch (position) {
            case 0:
                MobclickAgent.onEvent(getActivity(), "PAPER_FILTER_TYPE");
                bankTypeList = mModuleType.getBankTypes();
                for (ModuleType.BankType bankType : bankTypeList) {
                    mList.add(bankType.getTitle());
                }
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "PAPER_FILTER_AREA");
                areaList = mModuleType.getFilterAreasTypes();
                for (ModuleType.AreaType areaType : areaList) {
                    mList.add(areaType.getAreaName());
                }
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "PAPER_FILTER_YEAR");
                yearList = mModuleType.getFilterYears();
                for (Integer year : yearList) {
                    mList.add(String.valueOf(year));
                }
                break;
            default:
                break;
        }

        Bundle args = new Bundle();
        args.putInt("TYPE", position);
        // Passes the stored index (-1 for "all") of the tapped row.
        args.putInt("POSITION", mListPositions[mFilterTypeIndex]); // 连接位置和筛选框
        args.putStringArrayList("LIST", mList);
        // Reads this dialog's own arguments, so it needs the arguments set by the host before
        // show.
        args.putInt(GRAVITY, getArguments().getInt(GRAVITY));
        args.putIntArray(COORDINATE, getArguments().getIntArray(COORDINATE));
        mFgModuleTypeDetail = new ModuleTypeDetailFragment();
        mFgModuleTypeDetail.setArguments(args);

        mFgModuleTypeDetail.show(getFragmentManager(), TAG_MODULE_TYPE_FRAGMENT_DETAIL);
        // The listener is attached after show, so the detail dialog reports back to this fragment.
        mFgModuleTypeDetail.registerOnModuleDetailChangedListener(this);
    }

    @Override
    public void OnModuleDetailChanged(int position) {
        // position indexes mList, so 0 is "all"; for example picking the third entry shows its
        // text, stores 1 and takes item 1 of the remembered source list.
        mListShow.set(mFilterTypeIndex, mList.get(position));
        mModuleTypeAdapter.notifyDataSetChanged();
        mListPositions[mFilterTypeIndex] = position - 1; // 存储的“全部”的ListPosition为-1
        switch (mFilterTypeIndex) {
            case 0:
                // Uses the list captured in onItemClick, the same one mList was built from, so
                // indexes line up.
                mFilter.bankId = (position == 0 ? 0 : bankTypeList.get(position - 1).getCode());
                break;
            case 1:
                mFilter.areaId = (position == 0 ? 0 : areaList.get(position - 1).getAreaId());
                break;
            case 2:
                mFilter.year = (position == 0 ? 0 : yearList.get(position - 1));
                break;
            default:
                break;
        }
    }

    /**
     * Shows three fixed label rows whose values come from mListShow in the same order.
     */
    private static class ModuleTypeListAdapter extends SimpleListAdapter<String> {
        private class ViewHolder {
            TextView tvLeft;
            TextView tvMiddle;
        }

        public ModuleTypeListAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made each call, but a recycled view's tag replaces it, so the
            // inflated views are found only once per row view.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.module_type_item, null);
                holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_item_left);
                holder.tvMiddle = (TextView) convertView.findViewById(R.id.tv_item_middle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (position) {
                case 0:
                    holder.tvLeft.setText("类型");
                    break;
                case 1:
                    holder.tvLeft.setText("地区");
                    break;
                case 2:
                    holder.tvLeft.setText("年份");
                    break;
                default:
                    break;
            }

            holder.tvMiddle.setText((String) getItem(position));

            return convertView;
        }

    }

}
