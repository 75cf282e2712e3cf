package com.up91.common.android.view.adapter;

import android.content.Context;

/**
 * A list adapter fed page by page: setPage replaces the items, appendPage adds the next page's.
 */
public abstract class SimplePageListAdapter<T> extends SimpleListAdapter<T> {

    public SimplePageListAdapter(Context context, Page<T> page) {
        // A null page, or a page whose items are null, starts empty.
        super(context, page == null ? null : page.getItems());
    }

    /**
     * Replaces the items with the page's; null clears them.
     */
    public void setPage(Page<T> page) {
        setData(page == null ? null : page.getItems());
    }

    public void appendPage(Page<T> page) {
        // A null page changes nothing, whereas setPage(null) clears the items.
        if (page != null) {
            appendData(page.getItems());
        }
    }
}
