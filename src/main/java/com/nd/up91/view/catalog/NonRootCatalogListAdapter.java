/*
 * Lists the catalogs that have a positive item count in the current scope (Catalog.sCurrScope),
 * hiding the rest. getCount and getItem apply the same filter, so position n is the (n+1)th
 * catalog that passes it. When nothing passes, getCount shows a toast hint for the scope, at most
 * once until rows appear again.
 */
package com.nd.up91.view.catalog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.android.domain.Catalog;
import com.up91.common.android.helper.ToastHelper;
import com.up91.common.android.view.adapter.SimpleListAdapter;

import java.util.Iterator;
import java.util.List;

public class NonRootCatalogListAdapter extends SimpleListAdapter<Catalog> {
    
    private final Resources mRes;
    private final String mDetailPattern;
    private final String mTotalByScopePattern;
    // The scope whose empty-list hint was last shown; null once the list has rows again.
    private Catalog.CatalogScope mTippedScope;
    
    public NonRootCatalogListAdapter(Context context, List<Catalog> data) {
        super(context, data);
        mRes = context.getResources();
        mDetailPattern = mRes.getString(R.string.catalog_detail);
        mTotalByScopePattern = mRes.getString(R.string.catalog_total_count);
    }
    
    @Override
    public int getCount() {
    	int count = 0;
        // With no data the count is 0 and no hint is shown.
        if (getData() == null) {
        	count = 0;
        } else {
	        // Example: scope counts [0, 3, 0, 5] give a count of 2.
	        for (Catalog catalog : getData())
	            if (catalog.getTotleCountByScope() > 0) count++;
	        
	        // getCount is called often, so the hint is shown once each time a scope's list turns
	        // out empty.
	        if (count == 0) {
            	int resId = 0;
	        	switch (Catalog.sCurrScope) {
	        	case NEW: resId = R.string.quiz_tip_new; break;
	        	case RIGHT: resId = R.string.quiz_tip_right; break;
	        	case WRONG: resId = R.string.quiz_tip_wrong; break;
	        	default:
	        	}
	        	// A scope with no hint string (resId 0) shows nothing; a scope already hinted is
	        	// not hinted again.
	        	if (resId != 0 && mTippedScope != Catalog.sCurrScope) {
	            	ToastHelper.toast(getContext(), resId);
	            	mTippedScope = Catalog.sCurrScope;
	        	} 
	        } else {
	        	// Clearing this lets the same scope's hint show again the next time its list
	        	// becomes empty.
	        	mTippedScope = null;
	        }
        }
        
        return count;
    }
    
    @Override
    public Object getItem(int position) {
        int nonZeroCount = 0;
        Catalog catalog = null;
        // A linear scan on each call. Example with counts [0, 3, 0, 5] and position 1: the running
        // count goes 0, 1, 1, 2, so the fourth catalog is returned.
        for(Iterator<Catalog> iterator = getData().iterator(); iterator.hasNext();){
    		catalog = iterator.next();
        	if(catalog.getTotleCountByScope() > 0) nonZeroCount++;
        	if(nonZeroCount - 1 == position) return catalog;
        }
        // A position beyond the filtered count returns null.
        return null;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.non_root_catalog_list_item, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_catalog_title);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_catalog_detail);
            holder.tvTotalByScope = (TextView) convertView.findViewById(R.id.tv_catalog_total_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        Catalog catalog = (Catalog) getItem(position);
        
        // On null the row is returned unfilled and keeps whatever text a recycled view had.
        if (catalog != null) {
            String title = catalog.getName();
            holder.tvTitle.setText(title);
            // The percentage is cut to a whole number by the int cast before it fills the pattern.
            holder.tvDetail.setText(String.format(mDetailPattern, (int) catalog.getCorrectInPercent(), catalog.getTotalCount()));
            holder.tvTotalByScope.setText(String.format(mTotalByScopePattern, catalog.getTotleCountByScope()));
        }
        
        return convertView;
    }
    
    private static class ViewHolder {
        TextView tvTitle;
        TextView tvDetail;
        TextView tvTotalByScope;
    }
    
}
