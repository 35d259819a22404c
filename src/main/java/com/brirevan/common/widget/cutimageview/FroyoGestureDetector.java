/*
 * Turns raw touch events into drag and pinch callbacks for an IOnGestureListener. Each event first
 * goes to a ScaleGestureDetector, which reports pinch factors through onScale and, at the end,
 * onScaleUp. A single-pointer tracker then follows one active pointer id, starts a drag once
 * movement passes the touch slop, reports deltas through onDrag and calls onDragUp on release.
 * setOnGestureListener must be called before events arrive, since the callbacks use mListener
 * directly.
 */
package com.brirevan.common.widget.cutimageview;

import com.brirevan.watch.view.widget.cutimageview.CutImageUtils;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class FroyoGestureDetector implements IGestureDetector {


    protected static final int INVALID_POINTER_ID = -1;

    /**
     * Id of the pointer that drives dragging; its index is looked up again on each event because
     * indices shift as fingers come and go.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mActivePointerIndex = 0;

    private final ScaleGestureDetector mDetector;  //双指捏合

    // 上次拖动结束时的位置
    private float mLastTouchX;
    private float mLastTouchY;
    // 触摸屏幕的最小移动距离
    private final float mTouchSlop;
    // 标记是否正在拖动
    private boolean mIsDragging;

    private IOnGestureListener mListener;

    public FroyoGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();


        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Degenerate factors are rejected before they reach the listener's matrix.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The last factor of the gesture is passed on so the listener can decide whether
                // to animate back.
                float scaleFactor = detector.getScaleFactor();
                mListener.onScaleUp(scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }
        };
        mDetector = new ScaleGestureDetector(context, mScaleListener);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first, so isScaling reflects the current event when
        // the drag callbacks run.
        mDetector.onTouchEvent(event);  //双指手势

        final int action = event.getAction();
        // Masking strips the pointer index bits so ACTION_POINTER_UP matches for any finger.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = CutImageUtils.getPointerIndexHoneyComb(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers and its position becomes the new start, so the next move does not
                    // jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                }
                break;
            default:
                break;
        }

        // With no active pointer the lookup falls back to pointer id 0.
        mActivePointerIndex = event.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
        // The unmasked action works here because DOWN, MOVE and UP carry no pointer index bits.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastTouchX = getActiveX(event);
                mLastTouchY = getActiveY(event);
                mIsDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                // The slop test runs until it passes; with slop 8, a move of (3, 4) is 5 and does
                // not start a drag, and the start point is kept so later moves are measured from
                // the touch-down point.
                if (!mIsDragging) {
                    // 滑动距离大于最小滑动距离
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }

                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Only a started drag reports release, so a tap produces no onDragUp.
                if (mIsDragging) {
                    mLastTouchX = getActiveX(event);
                    mLastTouchY = getActiveY(event);
                    mListener.onDragUp();
                }
                break;
            }

        }
        // Returning true keeps the whole event stream coming to this view.
        return true;
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(IOnGestureListener listener) {
        this.mListener = listener;
    }

    /**
     * If reading at the stored index throws, the first pointer's position is used instead.
     */
    float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

}
