/*
 * Puts a fresh title view from DefaultHeaderViewFactory into a header's center slot and sets its
 * text, replacing whatever that slot held.
 */
package com.nd.up91.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.c1369.R;

public class HeaderHelper {

    public static void setTitle(
            LayoutInflater inflater,
            CustomHeaderFragment fgHeader,
            CharSequence title) {
        DefaultHeaderViewFactory headerViewFactory = new DefaultHeaderViewFactory(inflater);
        View titleCenterView = headerViewFactory.getTitleCenterView();
        fgHeader.setCenterView(titleCenterView);
        // The TextView comes from the new view, not from the fragment's lazily created default
        // title.
        TextView tvTitle = (TextView)titleCenterView.findViewById(R.id.tv_header_center);
        tvTitle.setText(title);
    }

}
