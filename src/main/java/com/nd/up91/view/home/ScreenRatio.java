package com.nd.up91.view.home;

/**
 * Screen shapes the home tiles are laid out for, by height / width. The sizes are in units of a
 * 320 wide screen (480 high for Normal, 569 for VerticalStrech).
 */
enum ScreenRatio {
    /** about 3:2 */
    Normal(12, 12, 140, 96, 16),
    /** about 16:9 */
    VerticalStrech(12, 12, 140, 114, 24),
    UnMatched(0, 0, 0, 0, 0);

    private int mLeftPadding;
    private int mRightPadding;
    private int mItemWidth;
    private int mItemHeight;
    private int mItemTopPadding;

    private ScreenRatio(int leftPadding, int rightPadding, int itemWidth, int itemHeight, int itemTopPadding) {
        mLeftPadding = leftPadding;
        mRightPadding = rightPadding;
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;
        mItemTopPadding = itemTopPadding;
    }

    static ScreenRatio getType(double heightOverWidth) {
        // Half-open bands: 480/320 = 1.5 is Normal, 569/320 ≈ 1.78 is VerticalStrech, and exactly
        // 1.6 goes to VerticalStrech.
        if (heightOverWidth >= 1.4 && heightOverWidth < 1.6) {
            return Normal;
        } else if (heightOverWidth >= 1.6 && heightOverWidth <= 1.85) {
            return VerticalStrech;
        }
        // Below 1.4 or above 1.85 gives UnMatched, whose sizes are all 0.
        return UnMatched;
    }

    int getLeftPadding() {
        return mLeftPadding;
    }

    int getRightPading() {
        return mRightPadding;
    }

    int getItemWidth() {
        return mItemWidth;
    }

    int getItemHeight() {
        return mItemHeight;
    }

    int getItemTopPadding() {
        return mItemTopPadding;
    }
}
