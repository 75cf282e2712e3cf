package com.up91.common.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list that may be null. Subclasses write getView; callers call
 * notifyDataSetChanged after changing the data.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    private Context mContext;

    protected LayoutInflater mInflater;

    private List<T> mData;

    public SimpleListAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The list is kept as given; changes made to it later show after notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        mData = data;
    }

    /**
     * Adds more items after the current ones.
     */
    public void appendData(List<T> more) {
        // Builds a new list rather than adding to mData, so a list passed in is never changed and
        // fixed-size lists work.
        List<T> data = new ArrayList<T>();
        if (mData != null) {
            data.addAll(mData);
        }
        if (more != null) {
            data.addAll(more);
        }
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The item at the position, or null when there is none.
     */
    @Override
    public Object getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its item when the data is replaced.
        return position;
    }
}
