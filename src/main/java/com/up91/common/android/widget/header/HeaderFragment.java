/*
 * Inflates the header layout and keeps its three container areas so other code can add views to
 * them. The containers are looked up once in onCreateView and held in fields, so each getter
 * returns null until the view has been created.
 */
package com.up91.common.android.widget.header;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.c1369.R;

/**
 * A header bar with three areas, left, center and right, that subclasses fill.
 */
public class HeaderFragment extends Fragment {

    private ViewGroup mLeftRoot;

    private ViewGroup mCenterRoot;

    private ViewGroup mRightRoot;

    /**
     * Inflates R.layout.header; its root is a ViewGroup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.header, container, false);
        // If the layout lacks one of these ids, findViewById returns null, and that getter returns
        // null.
        mLeftRoot = (ViewGroup) root.findViewById(R.id.area_header_left);
        mCenterRoot = (ViewGroup) root.findViewById(R.id.area_header_center);
        mRightRoot = (ViewGroup) root.findViewById(R.id.area_header_right);
        return root;
    }

    public ViewGroup getLeftRoot() {
        return mLeftRoot;
    }

    public ViewGroup getCenterRoot() {
        return mCenterRoot;
    }

    public ViewGroup getRightRoot() {
        return mRightRoot;
    }
}
