package com.up91.common.android.view.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: its items and the total number of items on the server.
 */
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The total on the server, which may be larger than the number of items on this page.
     */
    private int mTotalCount;

    private List<T> mItems;

    /**
     * items is kept as given, not copied.
     */
    public Page(int totalCount, List<T> items) {
        mTotalCount = totalCount;
        mItems = items;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<T> getItems() {
        return mItems;
    }
}
