/*
 * Gives RecyclerView rows a pressed look and click callbacks without a listener on each row.
 * onInterceptTouchEvent marks the row under a down event as pressed and clears every attached
 * row's pressed state on up, cancel and other actions. It feeds every event to a gesture detector
 * and returns false, leaving scrolling to the RecyclerView. The detector's single tap finds the
 * row under the tap and passes it and its ViewHolder to the subclass's onItemClick. A long press
 * only clears the pressed state.
 */
package com.brirevan.watch.view.homepage.component.funlist;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.log.LogUtil;

public abstract class OnItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Needs the whole event stream, including moves and events outside any row, to tell a tap from
     * a scroll or a long press.
     */
    private GestureDetectorCompat mGestureDetectorCompat;
    private RecyclerView mRecyclerView;

    /**
     * The RecyclerView given here is the one hit-tested on a tap and reset afterwards. It should
     * be the same one this listener is added to.
     */
    public OnItemTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetectorCompat = new GestureDetectorCompat(mRecyclerView.getContext(), new GestureListener());
    }

    /**
     * Requests from children to stop interception are ignored.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Masking removes the pointer index, so extra-finger down and up actions fall to the
        // default branch and clear the pressed state.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // A null child means the touch landed in a gap between rows. The switch is skipped, but
        // the detector still gets the event.
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.i("onTouchEvent  ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    resetItemBackground();
                    LogUtil.i("onTouchEvent  ACTION_UP");
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.i("onTouchEvent  ACTION_CANCEL");
                    resetItemBackground();
                    break;
                default:
                    resetItemBackground();
                    break;
            }
        }
        // Feeds the detector even when no row is under the finger.
        mGestureDetectorCompat.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.i("onInterceptTouchEvent ACTION_DOWN");
                    // The row stays pressed until an up, cancel, tap or long press clears it.
                    child.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    resetItemBackground();
                    LogUtil.i("onInterceptTouchEvent ACTION_UP");
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    resetItemBackground();
                    LogUtil.i("onInterceptTouchEvent ACTION_CANCEL");
                    break;
                default:
                    resetItemBackground();
                    break;
            }
        }
        mGestureDetectorCompat.onTouchEvent(event);
        // Returning false never claims the gesture, so the RecyclerView keeps scrolling and
        // flinging as usual.
        return false;
    }

    /**
     * item单击事件处理，回调方法
     */
    public abstract void onItemClick(View view, RecyclerView.ViewHolder vh);

    /**
     * Clears every attached row, not only the one under the finger. After a scroll, the row
     * pressed on down may not be under the up event.
     */
    private void resetItemBackground() {
        int childToReset = mRecyclerView.getChildCount();
        for (int i = 0; i < childToReset; i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child != null) {
                child.setPressed(false);
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtil.i("onSingleTapUp");
            resetItemBackground();
            // Hit-tests with the tap's own coordinates. A tap in a gap between rows gives no
            // callback but is still consumed.
            View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
                onItemClick(child, vh);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LogUtil.i("onLongPress");
            // A long press only clears the pressed state and does not fire onItemClick.
            resetItemBackground();
        }
    }
}
