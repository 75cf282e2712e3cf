/*
 * A frameless dialog shows a single-choice list of strings and reports the tapped row to
 * registered listeners. newInstance stores the window gravity and an x/y coordinate; the caller
 * must also put "LIST" (the rows), "TYPE" (header and height choice) and "POSITION" (preselected
 * row) into the arguments before it is shown. onCreate sets the style, onCreateView builds the
 * list from LIST, and onActivityCreated positions the window, sets the header and checks the
 * preselected row. Tapping a row notifies every listener with its position and dismisses; tapping
 * the left header text only dismisses.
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
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 模块类型选择对话框
 */
public class ModuleTypeDetailFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
    /**
     * Argument keys for the window gravity and the two-element {x, y} offset.
     */
    public static final String GRAVITY = "GRAVITY";
    public static final String COORDINATE = "COORDINATE";

    private TextView mTvLeft;
    private TextView mTvMiddle;
    private ListView mLVBankType;
    private BankTypeListAdapter mBankTypeAdapter;
    private static final String PREF_FILTER = "filter";
	
	// 监听器集合
	private Set<OnModuleDetailChangedListener> mOnModuleDetailChangedListeners = new LinkedHashSet<OnModuleDetailChangedListener>();

	/**
	 * Returns false when the listener was already registered.
	 */
	public boolean registerOnModuleDetailChangedListener(OnModuleDetailChangedListener onModuleDetailChangedListener) {
		return mOnModuleDetailChangedListeners.add(onModuleDetailChangedListener);
	}

	/**
	 * Returns false when the listener was not registered.
	 */
	public boolean unRegisterOnModuleDetailChangedListener(OnModuleDetailChangedListener onModuleDetailChangedListener) {
        
		return mOnModuleDetailChangedListeners.remove(onModuleDetailChangedListener);
	}

	public interface OnModuleDetailChangedListener {
		/**
		 * 模块细节信息改变时的回调
		 *
		 * @param position
		 *            被选中的列表位置
		 */
		void OnModuleDetailChanged(int position);
	}


    private void notifyOnModuleDetailChanged(int position) {
        for (ModuleTypeDetailFragment.OnModuleDetailChangedListener onModuleDetailChangedListener : mOnModuleDetailChangedListeners) {
            onModuleDetailChangedListener.OnModuleDetailChanged(position);
        }
    }
    /**
     * coordinate needs at least two elements, read as x then y by setLocation; gravity is applied
     * as the window's gravity value.
     */
    public static ModuleTypeDetailFragment newInstance(int gravity, int[] coordinate)
    {
        ModuleTypeDetailFragment f = new ModuleTypeDetailFragment();
        Bundle args = new Bundle();
        args.putInt(GRAVITY, gravity);
        args.putIntArray(COORDINATE, coordinate);
        f.setArguments(args);
        return f;
    }

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置对话框无边框
        setStyle(STYLE_NO_FRAME, 0);
    }
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 点击Dialog以外的区域，Dialog消失
        getDialog().setCanceledOnTouchOutside(true);

        // 动态更新对话框的位置
        if (getArguments() != null)
        {
            locate();
        }
        setHeaderText();
        // The checked row is one past the stored POSITION; with no POSITION key getInt returns 0,
        // so row 1 is checked. Listeners still receive the raw tapped position, not this offset
        // value.
        mLVBankType.setItemChecked(getArguments().getInt("POSITION") + 1, true);
    }
	  private void setHeaderText() {
	        String text = null;
	        // TYPE 0, 1 and 2 choose the header; any other value leaves text null, so the middle
	        // header shows nothing.
	        switch (getArguments().getInt("TYPE")) {
	        case 0:
	        	
	            text = "类型";
	            break;
	        case 1:
	        	
	            text = "地区";
	            break;
	        case 2:
	        	
	            text = "年份";
	            break;
	        }
	        mTvMiddle.setText(text);
	    }

    private void setLocation(int gravity, int[] coordinate)
    {
        // Values are written into the LayoutParams object returned by the dialog's window.
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.gravity = gravity;
        params.x = coordinate[0];
        params.y = coordinate[1];
        // Integer math, multiply first: on a 720 px wide screen width = 720 * 225 / 320 = 506.
        params.width = getResources().getDisplayMetrics().widthPixels * 225 / 320;
        // Only non-zero TYPE lists get a fixed height, 360/480 of the screen: 1280 px tall gives
        // 960; TYPE 0 keeps the window's existing height.
        if(getArguments().getInt("TYPE") != 0)
        {
        	params.height = getResources().getDisplayMetrics().heightPixels * 360 / 480;
        }
        
    }


    private void locate()
    {
        int gravity = getArguments().getInt(GRAVITY);
        int[] coodinate = getArguments().getIntArray(COORDINATE);
        setLocation(gravity, coodinate);
    }



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_type, null);
		mLVBankType = (ListView) view.findViewById(R.id.lv_catalog_module_type);
		// Single choice lets setItemChecked in onActivityCreated highlight exactly one row.
		mLVBankType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mTvLeft = (TextView) view.findViewById(R.id.tv_module_header_left);
		mTvMiddle = (TextView) view.findViewById(R.id.tv_module_header_middle);
		// INVISIBLE hides the right header area but keeps its space, so the middle title stays
		// where the layout places it.
		view.findViewById(R.id.framelayout_module_header_right).setVisibility(View.INVISIBLE);
		mBankTypeAdapter = new BankTypeListAdapter(getActivity(), getArguments().getStringArrayList("LIST"));
		mLVBankType.setAdapter(mBankTypeAdapter);
		mLVBankType.setItemsCanFocus(false);

		mTvLeft.setOnClickListener(this);
		mLVBankType.setOnItemClickListener(this);
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Listeners are notified before dismissal, while the dialog is still attached.
		notifyOnModuleDetailChanged(position);
		this.getDialog().dismiss();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_module_header_left) {
			this.getDialog().dismiss();
		}
		
	}
    private static class BankTypeListAdapter extends SimpleListAdapter<String>
    {

        public BankTypeListAdapter(Context context, List<String> data)
        {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new holder is allocated on every call but is replaced by the tagged one when a
            // recycled row is passed in.
            ViewHolder holder = new ViewHolder();
            if (null == convertView){
                convertView = mInflater.inflate(R.layout.bank_type_list_item, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_bank_type_name);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Items are the strings from the LIST argument, so the cast matches the adapter's
            // data.
            holder.tvTitle.setText((String) getItem(position));
            return convertView;
        }

        private class ViewHolder
        {
            TextView tvTitle;
        }
    }


	
}
