/*
 * Lays out both children from one number, the handle's leading coordinate along the sliding axis.
 * onLayout takes that number from mMovingPos while a drag or animation runs, and otherwise from
 * mExpanded through openedPos or closedPos. onInterceptTouchEvent records each down and takes over
 * the gesture once it travels past the touch slop from the handle. onTouchEvent then drags the
 * handle and, on release, settles it towards the nearer end, or toggles the drawer on a tap.
 * Settling is a Runnable reposted each frame, and only when it ends does setExpanded change the
 * state and call a listener.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nd.up91.c1369.R;

/**
 * A sliding drawer: a handle and a content view (attributes handle and content) that slide open
 * in the direction of the attribute direction (rightToLeft, bottomToTop, leftToRight,
 * topToBottom). The handle is dragged or tapped; lock() stops the touches, not the calls.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    /**
     * Called from setExpanded, so only on a real change of state, whether it came from a touch or
     * a call.
     */
    public static interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public static interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * These values are compared with the integer read from the direction attribute; bottom to top
     * is the default.
     */
    private static final int DIRECTION_RIGHT_TO_LEFT = 0;
    private static final int DIRECTION_BOTTOM_TO_TOP = 1;
    private static final int DIRECTION_LEFT_TO_RIGHT = 2;
    private static final int DIRECTION_TOP_TO_BOTTOM = 3;

    /**
     * At one frame every 16 ms, a 250 ms slide takes about 15 frames.
     */
    private static final int ANIMATION_DURATION = 250;
    private static final int FRAME_DELAY = 16;

    private int mHandleId;
    private int mContentId;
    private View mHandle;
    private View mContent;

    /** Top-to-bottom and bottom-to-top drawers move along y. */
    private boolean mVertical;
    /** Left-to-right and top-to-bottom drawers open towards larger coordinates. */
    private boolean mInvert;
    /**
     * The gap left at the open end. onMeasure also shortens the content by this amount, so the
     * open content ends exactly at the far edge.
     */
    private int mTopOffset;
    /**
     * How far the closed handle is pushed past its edge; a positive value hides part of it.
     */
    private int mBottomOffset;
    private boolean mAllowSingleTap;
    private boolean mAnimateOnClick;

    /**
     * Changed only in setExpanded, so the listeners are called exactly when this flips.
     */
    private boolean mExpanded;
    private boolean mLocked;
    /** Handle position along the axis while it is dragged or animated, else -1. */
    private int mMovingPos = -1;

    private int mTouchSlop;
    private boolean mTouchOnHandle;
    private boolean mTracking;
    /**
     * mDownPos is the down point along the axis; mTouchOffset is the distance from the handle's
     * leading edge to that point.
     */
    private int mDownPos;
    private int mTouchOffset;

    private boolean mAnimating;
    private boolean mAnimatingOpen;
    private int mAnimStartPos;
    private long mAnimStartTime;

    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    /**
     * The children do not exist yet, so their ids are only stored here and resolved in
     * onFinishInflate.
     */
    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
        int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, DIRECTION_BOTTOM_TO_TOP);
        mVertical = direction == DIRECTION_BOTTOM_TO_TOP || direction == DIRECTION_TOP_TO_BOTTOM;
        mInvert = direction == DIRECTION_LEFT_TO_RIGHT || direction == DIRECTION_TOP_TO_BOTTOM;
        mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
        mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
        // getDimension returns pixels as a float; the cast truncates them.
        mTopOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
        mBottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
        mAllowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
        mAnimateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);
        // Both views are used unchecked in measure, layout and touch handling, so the drawer fails
        // as soon as it is inflated rather than later.
        if (mHandle == null || mContent == null) {
            throw new IllegalArgumentException("The handle and content attributes must name children");
        }
    }

    public View getHandle() {
        return mHandle;
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOnDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mOnDrawerCloseListener = listener;
    }

    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    /**
     * Closes at once.
     */
    public void close() {
        // Clearing mAnimating makes a frame that is already posted return at once; resetting
        // mMovingPos lets the requested layout use closedPos.
        mAnimating = false;
        mMovingPos = -1;
        requestLayout();
        setExpanded(false);
    }

    public void animateOpen() {
        // Starts from wherever the handle is, so it also reverses an animation already running.
        startAnimation(true);
    }

    public void animateClose() {
        startAnimation(false);
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawer takes the full size it is offered, whatever the measure mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
        if (mVertical) {
            // Example: height 800, handle 60 and topOffset 20 give content 720. Open, the handle
            // sits at 20 and the content spans 80 to 800.
            int contentHeight = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        } else {
            // A horizontal drawer uses mTopOffset the same way, along x.
            int contentWidth = Math.max(0, width - mHandle.getMeasuredWidth() - mTopOffset);
            mContent.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A drag or animation position wins; otherwise the resting position follows mExpanded.
        layoutAt(mMovingPos >= 0 ? mMovingPos : (mExpanded ? openedPos() : closedPos()));
    }

    private int size() {
        return mVertical ? getHeight() : getWidth();
    }

    private int handleSize() {
        return mVertical ? mHandle.getMeasuredHeight() : mHandle.getMeasuredWidth();
    }

    private int contentSize() {
        return mVertical ? mContent.getMeasuredHeight() : mContent.getMeasuredWidth();
    }

    private int closedPos() {
        // Example for bottom to top: height 800, handle 60 and bottomOffset 0 give a closed
        // position of 740. For top to bottom it is 0, with the handle flush with the top.
        return mInvert ? -mBottomOffset : size() - handleSize() + mBottomOffset;
    }

    private int openedPos() {
        // Example for top to bottom: 800 - 60 - 20 = 720, so the content fills 0 to 720 above the
        // handle.
        return mInvert ? size() - handleSize() - mTopOffset : mTopOffset;
    }

    /**
     * Places the handle at pos along the axis, the content behind it.
     */
    private void layoutAt(int pos) {
        int handleW = mHandle.getMeasuredWidth();
        int handleH = mHandle.getMeasuredHeight();
        // Opening towards larger coordinates puts the content before the handle, ending at pos;
        // otherwise it starts just after the handle.
        int contentPos = mInvert ? pos - contentSize() : pos + handleSize();
        if (mVertical) {
            // The handle is centred across the axis; the content always spans the full cross size.
            int handleLeft = (getWidth() - handleW) / 2;
            mHandle.layout(handleLeft, pos, handleLeft + handleW, pos + handleH);
            mContent.layout(0, contentPos, mContent.getMeasuredWidth(), contentPos + mContent.getMeasuredHeight());
        } else {
            int handleTop = (getHeight() - handleH) / 2;
            mHandle.layout(pos, handleTop, pos + handleW, handleTop + handleH);
            mContent.layout(contentPos, 0, contentPos + mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
    }

    private void moveTo(int pos) {
        // Keeping the position means any layout pass during the drag leaves the handle under the
        // finger.
        mMovingPos = pos;
        layoutAt(pos);
        invalidate();
    }

    private int currentPos() {
        return mVertical ? mHandle.getTop() : mHandle.getLeft();
    }

    // ---------------------------------------------------------------- touch

    private int axis(MotionEvent event) {
        return (int) (mVertical ? event.getY() : event.getX());
    }

    private boolean isOnHandle(MotionEvent event) {
        // The handle's bounds and the event's coordinates are both relative to this drawer, so
        // they compare directly.
        return event.getX() >= mHandle.getLeft() && event.getX() < mHandle.getRight()
                && event.getY() >= mHandle.getTop() && event.getY() < mHandle.getBottom();
    }

    private void onDown(MotionEvent event) {
        // A touch during an animation never counts as on the handle, so it can neither drag nor
        // tap the drawer.
        mTouchOnHandle = !mAnimating && isOnHandle(event);
        mTracking = false;
        mDownPos = axis(event);
        // Example: handle top at 740 and a down at 760 give an offset of 20, so a finger at 500
        // puts the handle at 480.
        mTouchOffset = mDownPos - currentPos();
    }

    /**
     * Touches on the handle's own buttons reach them; a drag from anywhere on the handle moves
     * the drawer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mLocked) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // The down is recorded here because a child that consumes it keeps onTouchEvent from
            // seeing it.
            onDown(event);
        } else if (action == MotionEvent.ACTION_MOVE && mTouchOnHandle
                && Math.abs(axis(event) - mDownPos) > mTouchSlop) {
            // Once the gesture is taken, the following events go to onTouchEvent with tracking
            // already on.
            mTracking = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // Claiming the down only on the handle keeps a touch on bare space from taking the
                // gesture.
                return mTouchOnHandle;
            case MotionEvent.ACTION_MOVE:
                if (mTouchOnHandle && !mTracking && Math.abs(axis(event) - mDownPos) > mTouchSlop) {
                    mTracking = true;
                }
                if (mTracking) {
                    // Sorting the two ends makes the clamp work whichever way the drawer opens.
                    int min = Math.min(closedPos(), openedPos());
                    int max = Math.max(closedPos(), openedPos());
                    moveTo(Math.max(min, Math.min(max, axis(event) - mTouchOffset)));
                }
                return mTouchOnHandle;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    // Let go past the middle, it opens; else it closes.
                    int middle = (closedPos() + openedPos()) / 2;
                    boolean open = mInvert ? currentPos() > middle : currentPos() < middle;
                    // A cancelled drag also settles, so the handle is never left stranded in the
                    // middle.
                    startAnimation(open);
                } else if (mTouchOnHandle && action == MotionEvent.ACTION_UP && mAllowSingleTap) {
                    if (mAnimateOnClick) {
                        startAnimation(!mExpanded);
                    } else {
                        // Without animation the drawer jumps: the layout moves the handle to its
                        // new resting place at once.
                        mMovingPos = -1;
                        requestLayout();
                        setExpanded(!mExpanded);
                    }
                }
                boolean handled = mTouchOnHandle;
                mTouchOnHandle = false;
                mTracking = false;
                return handled;
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- animation

    private void startAnimation(boolean open) {
        // Calling this while an animation runs restarts the clock from the current position, and
        // mAnimating keeps a second Runnable from being posted.
        mAnimStartPos = currentPos();
        mAnimStartTime = SystemClock.uptimeMillis();
        mAnimatingOpen = open;
        if (!mAnimating) {
            mAnimating = true;
            post(mAnimationStep);
        }
    }

    private final Runnable mAnimationStep = new Runnable() {
        @Override
        public void run() {
            if (!mAnimating) {
                return;
            }
            // The target is read each frame: the drawer may be resized while it moves.
            int target = mAnimatingOpen ? openedPos() : closedPos();
            float t = (SystemClock.uptimeMillis() - mAnimStartTime) / (float) ANIMATION_DURATION;
            // On the last frame the drawer drops its moving position and lays out at rest before
            // setExpanded, so listeners see the final layout requested.
            if (t >= 1) {
                mAnimating = false;
                mMovingPos = -1;
                requestLayout();
                setExpanded(mAnimatingOpen);
            } else {
                // Ease-out: speed 2 - 2t falls to 0 at the end. At t = 0.5, eased is 0.75, so a
                // slide from 740 to 20 stands at 740 - 540 = 200.
                float eased = t * (2 - t);
                moveTo(mAnimStartPos + (int) ((target - mAnimStartPos) * eased));
                // The frame is posted again only while t < 1.
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    private void setExpanded(boolean expanded) {
        // Repeated calls with the same state call no listener.
        if (mExpanded == expanded) {
            return;
        }
        mExpanded = expanded;
        if (expanded && mOnDrawerOpenListener != null) {
            mOnDrawerOpenListener.onDrawerOpened();
        } else if (!expanded && mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }
}
