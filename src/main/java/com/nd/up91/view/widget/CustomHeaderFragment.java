/*
 * Fills the left, center and right slots of HeaderFragment with views. On creation it paints the
 * header background and puts a back button on the left that calls the activity's onBackPressed.
 * The center and right text setters inflate a default layout on first use, keep its TextView in a
 * field and reuse it afterwards, while the view setters replace whatever a slot holds.
 */
package com.nd.up91.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.up91.c1369.R;
import com.up91.common.android.widget.header.HeaderFragment;

/**
 * 继承@see HeaderFragment，提供方便的接口用于更改Header。<br /><br />
 * <b>注意：</b>
 * <ul>
 *     <li>{@link #setCenterView}、{@link #setRightView}和{@link #setLeftView}具有同等功能，
 *     但只是提供一个出入View的方法。而另外的Set{@link #setCenterText}和{@link #setRightText}则提供
 *     更简易使用的带TextView的Center和Right。</li>
 *     <li>左侧未提供类似{@link #setCenterText}的简易方法，因为默认为返回键，不会轻易修改！提供{@link #setDefaultLeftListener}</li>
 *     <li>如果使用{@link #setCenterText}和{@link #setRightText}来设置导航栏，则不要同时使用{@link #setCenterView}
 *     和{@link #setRightView}，否则将导致{@link #setCenterText}和{@link #setRightText}的失效。</li>
 *     <li><b>方便</b>并不意味着最佳性能和权衡！</li>
 * </ul>
 */
public class CustomHeaderFragment extends HeaderFragment {

    private ViewGroup mRootView;
    private TextView mTVCenterTitle;
    private TextView mTVRight;
    private ImageButton mBtnLeft;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        mRootView.setBackgroundResource(R.drawable.bg_common_header);
        setDefaultLeftView();
        return mRootView;
    }

    /**
     * Uses getView(), so it works only after onCreateView has returned a view.
     */
    public void setBackground(int resId) {
        getView().setBackgroundResource(resId);
    }

    private void setDefaultLeftView() {
        setLeftView(R.layout.customheader_left);
        mBtnLeft = (ImageButton)getLeftRoot().findViewById(R.id.btn_header_left);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Looks up btn_header_left in the current left view, so it only works while a left view with
     * that id is installed, and it replaces the back behaviour.
     */
    public void setDefaultLeftListener(View.OnClickListener ol) {
        getLeftView().findViewById(R.id.btn_header_left).setOnClickListener(ol);
    }
    public void setDefaultRightListener(View.OnClickListener ol) {
        if (ensureDefaultRight()) {
            mTVRight.setOnClickListener(ol);
        }
    }
    /**
     * Old content is removed first, and passing null just empties the slot; the right and center
     * setters follow the same pattern.
     */
    public void setLeftView(View left) {
        getLeftRoot().removeAllViews();
        if (left != null) {
            getLeftRoot().addView(left);
        }
    }
    public void setLeftView(int resId) {
        getLeftRoot().removeAllViews();
        getLayoutInflater(null).inflate(resId, getLeftRoot());
    }
    /**
     * Returns the first child of the slot, or null when the slot is empty.
     */
    public View getLeftView() {
        return getLeftRoot().getChildAt(0);
    }
    public void setRightView(View right) {
        getRightRoot().removeAllViews();
        if (right != null) {
            getRightRoot().addView(right);
        }
    }
    public void setRightView(int resId) {
        getRightRoot().removeAllViews();
        getLayoutInflater(null).inflate(resId, getRightRoot());
    }
    public View getRightView() {
        return getRightRoot().getChildAt(0);
    }
    public void setCenterView(View center) {
        getCenterRoot().removeAllViews();
        if (center != null) {
            getCenterRoot().addView(center);
        }
    }
    public void setCenterView(int resId) {
        getCenterRoot().removeAllViews();
        getLayoutInflater(null).inflate(resId, getCenterRoot());
    }
    public View getCenterView() {
        return getCenterRoot().getChildAt(0);
    }

    /**
     * Inflates the center layout only once, and only while the fragment is added; returns whether
     * the title TextView exists, and callers silently skip their work when it does not.
     */
    private boolean ensureDefaultCenter() {
        if (mTVCenterTitle == null && isAdded()) {
            View center = getLayoutInflater(null).inflate(R.layout.customheader_center, null);
            mTVCenterTitle = (TextView)center.findViewById(R.id.tv_header_center);
            setCenterView(center);
        }
        return mTVCenterTitle != null;
    }
    /**
     * Same lazy, one-time setup as ensureDefaultCenter, for the right-side TextView.
     */
    private boolean ensureDefaultRight() {
        if (mTVRight == null && isAdded()) {
            View right = getLayoutInflater(null).inflate(R.layout.customheader_right, null);
            mTVRight = (TextView)right.findViewById(R.id.tv_header_right);
            setRightView(right);
        }
        return mTVRight!=null;
    }
    public void setCenterText(CharSequence title) {
        if (ensureDefaultCenter()) {
            mTVCenterTitle.setText(title);
            /** 自适应显示 */
            mTVCenterTitle.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout so the widths are measured; reserving twice the wider side
                    // keeps the title centered. For example, a 720px header with a 96px left and
                    // 160px right slot gives a max width of 720 - 320 = 400.
                    int lw = getLeftRoot().getWidth();
                    int rw = getRightRoot().getWidth();
                    int rest = Math.max(lw, rw);
                    mTVCenterTitle.setMaxWidth(getView().getWidth() - rest * 2);
                }
            });
        }
    }
    /**
     * Formats through getActivity(), so the fragment must be attached to an activity.
     */
    public void setCenterText(int resId, Object...formatArgs) {
        setCenterText(getActivity().getString(resId, formatArgs));
    }
    public void setRightText(CharSequence title) {
        if (ensureDefaultRight()) {
            mTVRight.setText(title);
        }
    }
    public void setRightText(int resId, Object...formatArgs) {
        setRightText(getActivity().getString(resId, formatArgs));
    }

}
