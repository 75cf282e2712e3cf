package com.nd.up91.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.up91.c1369.R;

/**
 * The bar under a row of tabs in which the indicator (attribute iv_tab_indicator) slides to the
 * checked tab. The indicator keeps its place when the bar is laid out again.
 */
public class CustomScope extends FrameLayout {

    private static final int DURATION = 300;

    public View mTabIndicator;

    public CustomScope(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomScope);
        ImageView indicator = new ImageView(context);
        indicator.setScaleType(ImageView.ScaleType.FIT_XY);
        indicator.setImageDrawable(a.getDrawable(R.styleable.CustomScope_iv_tab_indicator));
        a.recycle();
        mTabIndicator = indicator;
        // Width starts at 0, so the indicator shows nothing until the first indicate() sizes it to
        // a tab.
        addView(mTabIndicator, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which puts the indicator back at the left edge. It is then
        // moved back to where it was.
        int indicatorLeft = mTabIndicator.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        mTabIndicator.layout(indicatorLeft, mTabIndicator.getTop(),
                indicatorLeft + mTabIndicator.getMeasuredWidth(), mTabIndicator.getBottom());
    }

    /**
     * Slides the indicator from where it is to the checked tab.
     */
    public void indicate(View checkedTab) {
        slide(mTabIndicator.getLeft(), checkedTab);
    }

    /**
     * Slides the indicator from one tab to the other.
     */
    public void indicate(View fromTab, View toTab) {
        slide(fromTab.getLeft(), toTab);
    }

    private void slide(int fromLeft, View toTab) {
        // The width goes into the layout params so that later layouts keep it; layout() moves the
        // indicator right away.
        mTabIndicator.getLayoutParams().width = toTab.getWidth();
        mTabIndicator.layout(toTab.getLeft(), mTabIndicator.getTop(), toTab.getRight(), mTabIndicator.getBottom());
        // The animation starts at the old offset and runs to 0, so the indicator seems to slide
        // from fromLeft. For example, going from 0 to a tab at 200 starts at -200.
        TranslateAnimation animation = new TranslateAnimation(fromLeft - toTab.getLeft(), 0, 0, 0);
        animation.setDuration(DURATION);
        mTabIndicator.startAnimation(animation);
    }
}
