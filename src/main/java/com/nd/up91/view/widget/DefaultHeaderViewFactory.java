/*
 * Builds detached header pieces from layouts, each call inflating a new view with no parent so it
 * can be passed to the CustomHeaderFragment setters.
 */
package com.nd.up91.view.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.nd.up91.c1369.R;

public class DefaultHeaderViewFactory {
    private LayoutInflater mInflater;

    public DefaultHeaderViewFactory(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }
    /**
     * Unlike the default left view of CustomHeaderFragment, this back button finishes the given
     * activity directly instead of calling onBackPressed.
     */
    public View getBackLeftView(final Activity activity) {
        View view = mInflater.inflate(R.layout.customheader_left, null);
        ImageButton btnLeft = (ImageButton) view.findViewById(R.id.btn_header_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        return view;
    }
    /**
     * Its layout holds the tv_header_center TextView that HeaderHelper fills in.
     */
    public View getTitleCenterView() {
        View view = mInflater.inflate(R.layout.customheader_center, null);
        return view;
    }
    public View getCronCenterView() {
        View view = mInflater.inflate(R.layout.customheader_center_cron, null);
        return view;
    }
    public View getRView(){
        View view = mInflater.inflate(R.layout.customheader_right, null);
        return view;
    }
}
