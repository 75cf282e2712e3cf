/*
 * Shows the question bank types in a frameless dialog, placed by optional gravity and coordinate
 * arguments. When the activity is created it loads the types in an async task, but only if the
 * adapter holds no data and no task is still pending; otherwise it only restores the checked row.
 * After a load it tells the loaded-listeners first, then works out which type to select from the
 * current or saved choice. Selection changes, from that step or from a tap, update ModuleType's
 * current type and notify the change-listeners. Listeners are kept in insertion-ordered sets, so
 * duplicates are refused and notification follows registration order.
 */
package com.nd.up91.view.catalog;

import android.content.Context;
import android.os.AsyncTask;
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
import com.up91.android.domain.ModuleType;
import com.up91.android.domain.ModuleType.BankType;
import com.up91.common.android.async.ILoading;
import com.up91.common.android.async.SimpleAsyncTask;
import com.up91.common.android.helper.L;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BankTypeFragment extends DialogFragment implements AdapterView.OnItemClickListener{
	public static final String TAG = BankTypeFragment.class.getName();

    /**
     * Argument keys written by newInstance and read by locate.
     */
    public static final String GRAVITY     = "GRAVITY";
	public static final String COORDINATE = "COORDINATE";

	/**
	 * ListView
	 */
    private ListView mLVBankType;

	/**
	 * data adapter
	 */
    private BankTypeListAdapter mBankTypeAdapter;

	/**
	 * 当前选中的题型位置
	 */
	private int mBankTypeIndex;

	private QueryBankTypeTask mQueryBankTypeTask;

	/**
	 * Because this is a LinkedHashSet, add returns false for a listener already present, and
	 * listeners are called in registration order.
	 */
	private Set<OnBankTypeChangedListener> mOnBankTypeChangedListeners = new LinkedHashSet<OnBankTypeChangedListener>();

	private Set<OnBankTypeLoadedListener>  mOnBankTypeLoadedListeners  = new LinkedHashSet<BankTypeFragment.OnBankTypeLoadedListener>();

	/**
	 * 题型改变后，设置当前题型并通知监听者
	 * @param bankType 新的题型
	 */
	private void notifyOnBankTypeChanged(BankType bankType) {
		// The global current type is set before any listener runs, so listeners that read
		// ModuleType.getCurBankType already see the new value.
		ModuleType.setCurBankType(bankType);
	    for (OnBankTypeChangedListener listener : mOnBankTypeChangedListeners) {
	        listener.onBankTypeChanged(bankType);
	    }
	}

	/**
	 * 当题型加载完毕后，通知监听者
	 * @param bankTypes
	 */
	private void notifyOnBankTypeLoaded(List<BankType> bankTypes) {
	    for (OnBankTypeLoadedListener listener : mOnBankTypeLoadedListeners) {
	        listener.onBankTypeLoaded(bankTypes);
	    }
	}

	/**
	 * 注册题型改变事件监听
	 * @param l 监听者
	 * @return 注册成功返回true，重复注册返回false
	 */
	public boolean registerOnBankTypeChangedListener(OnBankTypeChangedListener l) {
	    return mOnBankTypeChangedListeners.add(l);
	}

	/**
	 * 注销题型改变事件监听
	 * @param l 监听者
	 * @return 注销成功返回true，未注册返回false
	 */
	public boolean unregisterOnBankTypeChangedListener(OnBankTypeChangedListener l) {
	    return mOnBankTypeChangedListeners.remove(l);
	}
	
	/**
	 * 注册题型加载事件监听
	 * @param l 监听者
	 * @return 注册成功返回true，重复注册返回false
	 */
	public boolean registerOnBankTypeLoadedListener(OnBankTypeLoadedListener l) {
	    return mOnBankTypeLoadedListeners.add(l);
	}

	/**
	 * 注销题型加载事件监听
	 * @param l 监听者
	 * @return 注销成功返回true，未注册返回false
	 */
	public boolean unregisterOnBankTypeLoadedListener(OnBankTypeLoadedListener l) {
	    return mOnBankTypeLoadedListeners.remove(l);
	}

    
    /**
     * Create a new instance of BankTypeFragment, providing the gravity and coordinate as an argument.
     */
    public static BankTypeFragment newInstance(int gravity, int[] coordinate) {
        // The coordinate array needs at least two entries; setLocation reads index 0 as x and
        // index 1 as y.
        BankTypeFragment f = new BankTypeFragment();

        // supply the gravity and coordinate as an argument.
        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        f.setArguments(args);

        return f;
    }

    private static class BankTypeListAdapter extends SimpleListAdapter<BankType> {

		public BankTypeListAdapter(Context context, List<BankType> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The title TextView is cached in the row's tag, so recycled rows skip findViewById.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bank_type_list_item, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bank_type_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BankType item = (BankType) this.getItem(position);
			holder.tvTitle.setText(item.getTitle());
			return convertView;
		}

        private class ViewHolder {
        	TextView tvTitle;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME , 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A touch outside closes the dialog. Positioning happens only when there are arguments,
        // such as those set by newInstance.
        getDialog().setCanceledOnTouchOutside(true);
	    if(getArguments() != null) {
            locate();
        }

        loadBankType();
    }

	private void setLocation(int gravity, int[] coordinate) {
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.gravity = gravity;
        params.x = coordinate[0];
        params.y = coordinate[1];
        // The width is 225/320 of the screen width in integer math. For example, 720 px gives
        // 162000 / 320 = 506 px.
        params.width = getResources().getDisplayMetrics().widthPixels * 225 / 320;
	}

    private void locate() {
        int gravity = getArguments().getInt(GRAVITY);
        int[] coordinate = getArguments().getIntArray(COORDINATE);

        // set coordinate and gravity of window.
        setLocation(gravity, coordinate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter outlives view recreation, so loaded data is kept. It starts with null data,
        // which loadBankType reads as "not loaded yet".
        if (mBankTypeAdapter == null) {
            mBankTypeAdapter = new BankTypeListAdapter(getActivity(), null);
        }
        mLVBankType = (ListView) inflater.inflate(R.layout.bank_type, container, false);
        mLVBankType.setAdapter(mBankTypeAdapter);
        mLVBankType.setItemsCanFocus(false);
        mLVBankType.setOnItemClickListener(this);
        return mLVBankType;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is compared with the current type by reference. Tapping the current type only
		// records its index and closes the dialog, without notifying anyone.
		BankType bankType = (BankType) parent.getItemAtPosition(position);
		// 更新当前题型，通知监听者
		if (bankType != ModuleType.getCurBankType()) {
			notifyOnBankTypeChanged(bankType);
		}

		mBankTypeIndex = position;
		this.dismiss();
	}
    
    /**
     * 加载题型到ListView中
     */
    void loadBankType() {
    	L.i(this.getClass(), "loadloadBankType");
		if (getActivity() != null) {
			L.i(this.getClass(), "loadloadBankType actually");
			// A query starts only when there is no data and no task, or the last task has
			// finished. Otherwise the remembered index is checked again, posted so it runs after
			// the list view is laid out. For example, reopening the dialog after a load just
			// restores the highlight.
			if (mBankTypeAdapter.getData() == null && (mQueryBankTypeTask == null || AsyncTask.Status.FINISHED == mQueryBankTypeTask.getStatus())) {
				mQueryBankTypeTask = new QueryBankTypeTask((ILoading) getActivity());
				mQueryBankTypeTask.executeParallelly();
			} else {
				mLVBankType.post(new Runnable() {
					@Override
					public void run() {
						mLVBankType.setItemChecked(mBankTypeIndex, true);
					}
				});
			}
		}
	}

    /**
     * 异步获取题型列表
     */
	private class QueryBankTypeTask extends SimpleAsyncTask<Void, Void, List<BankType>> {

		public QueryBankTypeTask(ILoading loading) {
			super(loading);
		}

		public QueryBankTypeTask(ILoading context, boolean showLoading) {
			super(context, showLoading);
		}

		@Override
		protected List<BankType> onLoad(Void... params) {
			return ModuleType.loadPracitice();
		}

		@Override
		protected void onUI(List<BankType> bankTypes) {
			// Loaded-listeners are told before the selection is worked out. The index is reset to
			// 0 so a list with one type, or an unmatched code, falls back to the first item.
			mBankTypeAdapter.setData(bankTypes);
			mBankTypeAdapter.notifyDataSetChanged();
			notifyOnBankTypeLoaded(bankTypes);
			mBankTypeIndex = 0;
			// Lookup uses the code of the current type if one is set, else the saved choice; code
			// 0 means no choice. For example, codes [3, 5, 8] with no current type and a saved
			// choice of 5 give index 1.
			if (1 < bankTypes.size()) {
				BankType bankType = ModuleType.getCurBankType();
				int bankTypeCode = 0;
				if (bankType != null) {
					bankTypeCode = bankType.getCode();
				} else {
					bankTypeCode = ModuleType.loadBankTypeChoice(getContext());
				}

				if (bankTypeCode != 0) {
					for (BankType item : bankTypes) {
						if (item.getCode() == bankTypeCode) {
							mBankTypeIndex = bankTypes.indexOf(item);
							break;
						}
					}
				}
			}

			// Before any row is checked this is ListView.INVALID_POSITION (-1), so the first load
			// always sends a change, even when the index is 0.
			int checkedItemPosition = mLVBankType.getCheckedItemPosition();
			L.i(BankTypeFragment.TAG, "mBankTypeIndex = " + mBankTypeIndex + ", checkedItemPosition = " + checkedItemPosition);
			// A change is sent only when the resolved index differs from the list's checked
			// position, so a new load that resolves to the same item does not send a second
			// change; an empty list has no type to send.
			if (mBankTypeIndex != checkedItemPosition && !bankTypes.isEmpty()) {
				notifyOnBankTypeChanged(bankTypes.get(mBankTypeIndex));

				// 如果只有一种题型，就没有必要加高亮。
				if (1 < bankTypes.size()) {
					mLVBankType.setItemChecked(mBankTypeIndex, true);
				}
			}
		}

	}

	/**
	 * BankType 变化之后 需要与之关联的观察者
	 *
	 */
	public interface OnBankTypeChangedListener {

		/**
		 * 题型改变时回调
		 * @param bankType 新的题库
	     */
		void onBankTypeChanged(BankType bankType);
	}

	/**
	 * BankType 加载完之后 需要与之关联的观察者
	 *
	 */
	public interface OnBankTypeLoadedListener {
		
		/**
		 * 题型列表加载完成时回调
		 * @param bankTypes 题库列表
	     */
		void onBankTypeLoaded(List<BankType> bankTypes);
	}

}
