package com.brirevan.location.view.widget.bottomview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom sheet behaviour with a third resting state between collapsed and expanded: the anchor,
 * {@link #STATE_ANCHOR}, at {@link #setAnchorHeight(int)} above the bottom of the parent. The
 * state numbers are those of the support library's BottomSheetBehavior. Sliding can be switched
 * off as a whole ({@link #setSlideEnabled(boolean)}), and the expanded state alone
 * ({@link #setExpandEnabled(boolean)}), which leaves the anchor as the highest state.
 */
public class AnchorBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_ANCHOR = 6;

    /** Told of state changes (with the state before) and of the sheet's movement. */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int oldState, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private int anchorHeight;
    private boolean slideEnabled = true;
    private boolean expandEnabled = true;
    private int parentHeight;
    private int expandedOffset;
    private ViewDragHelper dragHelper;
    private V sheet;
    private BottomSheetCallback callback;

    public AnchorBottomSheetBehavior() {
    }

    public AnchorBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static <V extends View> AnchorBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        if (!(lp.getBehavior() instanceof AnchorBottomSheetBehavior)) {
            // A sheet declared without the behaviour gets one, so that callers can drive it.
            lp.setBehavior(new AnchorBottomSheetBehavior<V>());
        }
        return (AnchorBottomSheetBehavior<V>) lp.getBehavior();
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        if (state == STATE_COLLAPSED) {
            moveTo(STATE_COLLAPSED, false);
        }
    }

    public void setAnchorHeight(int anchorHeight) {
        this.anchorHeight = Math.max(0, anchorHeight);
        if (state == STATE_ANCHOR) {
            moveTo(STATE_ANCHOR, false);
        }
    }

    /** Puts the anchor back at the given default height. */
    public void resetAnchorHeight(int defaultAnchorHeight) {
        setAnchorHeight(defaultAnchorHeight);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setExpandEnabled(boolean expandEnabled) {
        this.expandEnabled = expandEnabled;
        if (!expandEnabled && state == STATE_EXPANDED) {
            setState(STATE_ANCHOR);
        }
    }

    public void setState(int newState) {
        if (newState != STATE_COLLAPSED && newState != STATE_EXPANDED && newState != STATE_ANCHOR) {
            throw new IllegalArgumentException("Illegal state argument: " + newState);
        }
        if (newState == STATE_EXPANDED && !expandEnabled) {
            newState = STATE_ANCHOR;
        }
        if (sheet == null) {
            // Not laid out yet: onLayoutChild places the sheet in this state.
            state = newState;
            return;
        }
        moveTo(newState, true);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        parentHeight = parent.getHeight();
        expandedOffset = Math.max(0, parentHeight - child.getHeight());
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
            return true;
        }
        ViewCompat.offsetTopAndBottom(child, topOf(state) - child.getTop());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!slideEnabled || dragHelper == null || !child.isShown()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!slideEnabled || dragHelper == null || !child.isShown()) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private int collapsedOffset() {
        return Math.max(expandedOffset, parentHeight - peekHeight);
    }

    private int anchorOffset() {
        return Math.min(collapsedOffset(), Math.max(expandedOffset, parentHeight - anchorHeight));
    }

    private int topOf(int targetState) {
        if (targetState == STATE_EXPANDED) {
            return expandedOffset;
        }
        if (targetState == STATE_ANCHOR) {
            return anchorOffset();
        }
        return collapsedOffset();
    }

    private void moveTo(int targetState, boolean animate) {
        if (sheet == null) {
            state = targetState;
            return;
        }
        int top = topOf(targetState);
        if (animate && dragHelper != null && dragHelper.smoothSlideViewTo(sheet, sheet.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(sheet, new SettleRunnable(sheet, targetState));
        } else {
            ViewCompat.offsetTopAndBottom(sheet, top - sheet.getTop());
            setStateInternal(targetState);
        }
    }

    private void setStateInternal(int newState) {
        if (state == newState) {
            return;
        }
        int oldState = state;
        state = newState;
        if (callback != null && sheet != null) {
            callback.onStateChanged(sheet, oldState, newState);
        }
    }

    private void dispatchOnSlide(int top) {
        if (callback == null || sheet == null) {
            return;
        }
        int collapsed = collapsedOffset();
        // 0 at collapsed, 1 at expanded.
        float range = collapsed - expandedOffset;
        callback.onSlide(sheet, range <= 0 ? 0f : (collapsed - top) / range);
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return slideEnabled && child == sheet;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int anchor = anchorOffset();
            int targetState;
            if (yvel < 0) {
                // Flung up: the next state above.
                targetState = top > anchor || !expandEnabled ? STATE_ANCHOR : STATE_EXPANDED;
            } else if (yvel > 0) {
                targetState = top < anchor ? STATE_ANCHOR : STATE_COLLAPSED;
            } else {
                targetState = STATE_COLLAPSED;
                int best = Math.abs(top - collapsedOffset());
                if (Math.abs(top - anchor) < best) {
                    targetState = STATE_ANCHOR;
                    best = Math.abs(top - anchor);
                }
                if (expandEnabled && Math.abs(top - expandedOffset) < best) {
                    targetState = STATE_EXPANDED;
                }
            }
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topOf(targetState))) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int min = expandEnabled ? expandedOffset : anchorOffset();
            return Math.max(min, Math.min(top, collapsedOffset()));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return collapsedOffset() - expandedOffset;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }
}
