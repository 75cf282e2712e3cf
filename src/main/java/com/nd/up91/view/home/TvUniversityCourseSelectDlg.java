/*
 * Shows a two-level course picker dialog: level 1 lists trades, and tapping a trade reloads the
 * same list with that trade's courses as level 2. The arguments give the starting level and trade
 * id, and locate uses them to size the dialog and start the loader. TradeLoader reads the static
 * mCurTradeId and mCurrentLevel, so each click handler sets them before calling ensureLoader.
 * onLoadFinished rebuilds the adapter for the current level and re-checks the saved choice.
 * Confirm runs ActivateSelectCourseTask on the checked course, which joins the course if needed,
 * saves it, notifies the callbacks and dismisses the dialog.
 */
package com.nd.up91.view.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.android.domain.Course;
import com.up91.android.domain.Trade;
import com.up91.android.domain.config.Config;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.content.SimpleLoader;
import com.up91.common.android.exception.BizException;
import com.up91.common.android.exception.NullDataException;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.List;

public class TvUniversityCourseSelectDlg extends DialogFragment implements
        LoaderManager.LoaderCallbacks<List<Trade>>, AdapterView.OnItemClickListener, View.OnClickListener,
        OauthCourseFailDlgFragment.OnPackageDrawOpenListener {

    public static final String TRADE_ID = "trade_id";
    public static final String LEVEL = "level";
    public static final String GRAVITY = "gravity";
    public static final String COORDINATE = "coordinate";
    // 加载数据Loader Index
    private int sTradeLoaderIndex = 1002;

    /**
     * Static so that the static TradeLoader can read them in loadData; they are shared by every
     * instance of this dialog and keep their values after it closes.
     */
    private static int mCurTradeId;
    private static int mCurrentLevel;

    private ListView mListView;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    private TradeListAdapter mAdapter;
    private View mHeader;
    private TradeLoader mLoader;
    private SelectCallBack mSelectCallBack;
    private DismissCallBack mDismissCallBack;
    /**
     * Set in setLocation and reused by the list height cap in onLoadFinished, so the capped list
     * keeps the area's width.
     */
    private int mAreaWidth;
    private CourseSelectFragment.OnCourseChangedCallBack mCourseChangedCallBack;

    public interface SelectCallBack {
        public void changeCourseTitle(String name, String school);
    }

    public interface DismissCallBack {
        public void changeIndicator();
    }

    public void setSelectCallBack(SelectCallBack selectCallBack) {
        mSelectCallBack = selectCallBack;
    }

    public void setDismissCallBack(DismissCallBack dismissCallBack) {
        mDismissCallBack = dismissCallBack;
    }

    public void setCourseChangedCallBack(CourseSelectFragment.OnCourseChangedCallBack courseChangedCallBack)
    {
        mCourseChangedCallBack = courseChangedCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.custom_dlg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_university_trade_dlg, container);
        mListView = (ListView) v.findViewById(R.id.lv_trade);
        mListView.setOnItemClickListener(this);
        // Inflated once and attached only while level 2 is shown; tapping it returns to the trade
        // list.
        mHeader = inflater.inflate(R.layout.dlg_list_header, null);
        mBtnConfirm = (Button) v.findViewById(R.id.confirm);
        mBtnCancel = (Button) v.findViewById(R.id.cancel);
        mHeader.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments neither the level nor the loader is set up, so mCurrentLevel keeps
        // whatever an earlier dialog left in the static field.
        if (getArguments() != null)
            locate();
        // At level 1 the dialog cannot be cancelled; releasing the back key opens the quit
        // confirmation instead, and returning false leaves the key event unconsumed.
        if (mCurrentLevel == 1) {
            mBtnCancel.setVisibility(View.INVISIBLE);
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {// 返回键弹出退出确认框
                        
                        HomeQuitConfirmDialog.newInstance().show(getFragmentManager(), null);
                    }
                    return false;
                }
            });
        } else {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    private void locate() {
        try {
            int gravity = getArguments().getInt(GRAVITY);
            int[] coordinate = getArguments().getIntArray(COORDINATE);
            mCurrentLevel = getArguments().getInt(LEVEL);
            int tradeId = getArguments().getInt(TRADE_ID);
            setLocation(gravity, coordinate);
            ensureLoader(tradeId);
        } catch (Exception e) {
            // Any exception from reading the arguments, sizing the view or restarting the loader
            // is rethrown wrapped in NullDataException.
            throw new NullDataException(e);
        }
    }

    /**
     * Restarts the activity-scoped loader with this dialog's callbacks, creating it the first time.
     * That makes loadData() run again with the new static trade id and level, so the same loader id
     * serves both levels.
     */
    private void ensureLoader(int tradeId) {
        // Set before restartLoader because the loader reads this static field when it loads.
        mCurTradeId = tradeId;
        LoaderManager mLoaderMan = getActivity().getSupportLoaderManager();
        mLoader = (TradeLoader) mLoaderMan.restartLoader(sTradeLoaderIndex,
                null, this);
    }

    private void setLocation(int gravity, int[] coordinate) {
        int windowWidth = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        View area = getView().findViewById(R.id.area);
        // The area takes 80% of the display width, e.g. a 1280 px display gives a 1024 px area.
        mAreaWidth = (int) (windowWidth * 0.8);
        area.setLayoutParams(new LinearLayout.LayoutParams(mAreaWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDestroyView() {
        // Called unconditionally, so setDismissCallBack must have been called before the dialog's
        // view is torn down.
        mDismissCallBack.changeIndicator();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // At level 1 a tap drills into the tapped trade by switching to level 2 and reloading, and
        // since level 1 has no header the position is the adapter index; at level 2 a tap only
        // checks the row for the confirm button.
        switch (mCurrentLevel) {
        case 1:
            Trade trade = mAdapter.getData().get(position);
            mCurrentLevel = 2;
            ensureLoader(trade.getId());
            break;
        case 2:
            mListView.setItemChecked(position, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header) {
            // Going back to the trade list happens only when a trade id has been saved locally;
            // level 1 then reloads with Config.TRADE_ID, not the saved id.
            int tradeId = Trade.loadFromLocal(getActivity());
            if (tradeId != 0) {
                mCurrentLevel = 1;
                ensureLoader(Config.TRADE_ID);
            }
        } else if (id == R.id.confirm) {
            // The checked position counts the header at index 0, so the data index is one less:
            // checked position 3 is item 2 in the adapter.
            if (ListView.INVALID_POSITION != mListView.getCheckedItemPosition()) {
                Trade trade = mAdapter.getData().get(
                        mListView.getCheckedItemPosition() - 1);
                if (trade != null)
                    new ActivateSelectCourseTask((ILoading) getActivity(), true)
                            .execute(trade);
            } else {
                ToastHelper.toast(getActivity(), "请选择相关课程");
            }
        } else if (id == R.id.cancel) {
            dismiss();
        }

    }

    /**
     * Joins the chosen course if needed and then makes it the current course; the hosting activity
     * must implement ILoading because the constructor call casts it.
     */
    private class ActivateSelectCourseTask extends
            SimpleAsyncTask<Trade, Void, Void> {

        public ActivateSelectCourseTask(ILoading loading, boolean showLoading) {
            super(loading, showLoading);
        }

        private Trade trade;

        @Override
        protected Void onLoad(Trade... params) throws Exception {
            trade = params[0];
            try {
                // A BizException from the join check leads to activating the course; any other
                // exception, or one thrown by activate, propagates out of onLoad.
                Course.checkJoinStatus(trade.getId());
            } catch (BizException e) {
                Course.activate(trade.getId());
            }
            return null;
        }

        @Override
        protected void onUI(Void result) {
            // Both mSelectCallBack and mCourseChangedCallBack must be set, and the activity must
            // be a HomeActivity for the bank type query.
            Course.saveCurrentCourse(trade.getId(), trade.getTitle(),
                    trade.getOrganName());
            mSelectCallBack.changeCourseTitle(trade.getTitle(),
                    trade.getOrganName());
            mCourseChangedCallBack.onCourseChanged();
            ((HomeActivity) getActivity()).doQueryBankType(true, false);
            dismiss();
        }

        @Override
        protected void onHandleError(String errorMsg) {
            // Passing this dialog as the listener lets the failure dialog call packgeOpenDraw to
            // return to the trade list.
            OauthCourseFailDlgFragment.newInstance(TvUniversityCourseSelectDlg.this).show(getFragmentManager(), null);
        }
    }

    @Override
    public Loader<List<Trade>> onCreateLoader(int id, Bundle args) {
        // The loader holds no level or trade id of its own; each load reads the static fields as
        // they are at that time.
        return new TradeLoader(getActivity(), mListView);
    }

    @Override
    public void onLoadFinished(Loader<List<Trade>> loader, List<Trade> trades) {
        if (trades != null) {
            // The header is removed on every load and re-added only at level 2, so level 1 never
            // shows it.
            if (mListView.getHeaderViewsCount() > 0)
                mListView.removeHeaderView(mHeader);
            switch (mCurrentLevel) {
            case 1:
                // Confirm is hidden at level 1 because picking a trade only drills down.
                mBtnConfirm.setVisibility(View.GONE);
                mAdapter = new TradeListAdapter(getActivity(), trades);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                markSelect(Trade.loadFromLocal(getActivity()));
                break;
            case 2:
                mBtnConfirm.setVisibility(View.VISIBLE);
                // Saving the shown trade here is what the header check in onClick and the level 1
                // preselection read later.
                Trade.save(getActivity(), mCurTradeId);
                // The adapter is cleared before addHeaderView because older platform versions
                // reject adding a header while an adapter is set.
                mListView.setAdapter(null);
                mListView.addHeaderView(mHeader);
                mAdapter = new TradeListAdapter(getActivity(), trades);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                markSelect(Course.getCurrID());
                break;
            default:
                break;
            }

            // Posted so the list has been laid out and has a height; a list taller than two thirds
            // of the window is capped there, e.g. a 720 px window caps it at 480 px.
            mListView.post(new Runnable() {

                @Override
                public void run() {
                    int windowHeight = getActivity().getWindowManager()
                            .getDefaultDisplay().getHeight();
                    if (mListView.getHeight() > windowHeight * 2 / 3) {
                        mListView
                                .setLayoutParams(new FrameLayout.LayoutParams(
                                        mAreaWidth, windowHeight * 2 / 3));
                    }
                }
            });
        }

    }

    @Override
    public void onLoaderReset(Loader<List<Trade>> loader) {
    }

    /**
     * loadData passes false, the current trade id and the current level to Trade.load, so which
     * list comes back depends only on those static fields.
     */
    private static class TradeLoader extends SimpleLoader<List<Trade>> {

        public TradeLoader(Context context, View view) {
            super(context, view);
        }

        @Override
        protected List<Trade> loadData() throws Exception {
            return Trade.load(false, mCurTradeId, mCurrentLevel);
        }

    }

    private class TradeListAdapter extends SimpleListAdapter<Trade> {

        public TradeListAdapter(Context context, List<Trade> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                // The row layout follows the level at inflation time; a recycled view keeps the
                // layout it was first inflated with.
                switch (mCurrentLevel) {
                case 1:
                    convertView = mInflater.inflate(
                            R.layout.tv_trade_list_item, null);
                    break;
                case 2:
                    convertView = mInflater.inflate(
                            R.layout.tv_course_list_item, null);
                    break;
                default:
                    break;
                }
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tv_course_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Trade trade = (Trade) this.getItem(position);
            holder.tvTitle.setText(trade.getTitle());
            return convertView;
        }

        private class ViewHolder {
            TextView tvTitle;
        }
    }

    /**
     * Checks each row whose id matches; an id of 0 means nothing is saved and checks none. At
     * level 2 the header shifts rows by one, so data index 0 is list position 1.
     */
    private void markSelect(int id) {
        if (id != 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (id == mAdapter.getData().get(i).getId()) {
                    if (mCurrentLevel == 2)
                        mListView.setItemChecked(i + 1, true);
                    else
                        mListView.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void packgeOpenDraw() {
        mCurrentLevel = 1;
        ensureLoader(Config.TRADE_ID);
    }
}
