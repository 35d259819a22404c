/*
 * Turns raw MotionEvents into drag deltas and pinch callbacks for the IOnGestureListener set
 * through setOnGestureListener. Each event goes to the ScaleGestureDetector first, so isScaling
 * already reflects the pinch when drags are judged. A single active pointer is tracked by id, and
 * its index is re-resolved on every event. A drag starts only after movement passes the touch
 * slop. The listener must be set before the first event, because the callbacks use it without a
 * null check.
 */
package com.brirevan.watch.view.widget.cutimageview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * 具体的手势接口的实现类
 *
 */
public class FroyoGestureDetector implements IGestureDetector {

    private final ScaleGestureDetector mDetector;

    private int mActivePointerId = INVALID_POINTER_ID;

    private int mActivePointerIndex = 0;

    private boolean mIsDragging;

    protected static final int INVALID_POINTER_ID = -1;

    private float mLastTouchX;

    private float mLastTouchY;

    private final float mTouchSlop;

    private IOnGestureListener mListener;
    public FroyoGestureDetector(Context mContext) {
        //获取最小的滑动距离
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        // Minimum distance in pixels that a finger must move before a drag is reported.
        mTouchSlop = configuration.getScaledTouchSlop();
        //初始化具体视图上的手势监听接口
        ScaleGestureDetector.OnScaleGestureListener mScaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {

                    @Override public boolean onScale(final ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        // A NaN or infinite factor is dropped so it never reaches the view's
                        // matrix.
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                            return false;
                        }
                        mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }

                    @Override public boolean onScaleBegin(final ScaleGestureDetector detector) {
                        return true;
                    }

                    @Override public void onScaleEnd(final ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        // The end callback forwards the detector's last factor along with the
                        // focus point.
                        mListener.onScaleUp(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    }
                };

        mDetector = new ScaleGestureDetector(mContext, mScaleListener);
    }

    // 取活动手指的坐标，取不到时退回到第一个手指
    float getActiveX(final MotionEvent ev) {
        try {
            // findPointerIndex yields -1 when the tracked id is absent, and getX then throws; the
            // fallback uses the first pointer.
            return ev.getX(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    float getActiveY(final MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);

        final int action = event.getAction();
        // Masking strips the pointer-index bits so that POINTER_UP from any finger matches this
        // case.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            //记录第一个手指
            mActivePointerId = event.getPointerId(0);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            //表示松手
            mActivePointerId = INVALID_POINTER_ID;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // 非最后一个手指抬起

            final int pointerIndex = CutImageUtils.getPointerIndexHoneyComb(event.getAction());
            final int pointerId = event.getPointerId(pointerIndex);
            if (pointerId == mActivePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                mActivePointerId = event.getPointerId(newPointerIndex);
                mLastTouchX = event.getX(newPointerIndex);
                mLastTouchY = event.getY(newPointerIndex);
            }
            break;
        }

        // Pointer indices change as fingers come and go, so the active id is mapped to its current
        // index on every event.
        mActivePointerIndex = event.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);

        // The raw action is compared directly here; DOWN, MOVE and UP carry no pointer-index bits,
        // so they still match.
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

            if (!mIsDragging) {
                // Use Pythagoras to see if drag length is larger than
                // touch slop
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
            // onDragUp fires only if a drag was recognised, so a plain tap does not trigger the
            // bounds animation.
            if (mIsDragging) {
                mLastTouchX = getActiveX(event);
                mLastTouchY = getActiveY(event);
                mListener.onDragUp();
                // Ends a drag event
            }
        }
        }

        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override public boolean isDragging() {
        return mIsDragging;
    }

    @Override public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override public void setOnGestureListener(IOnGestureListener mListener) {
        this.mListener = mListener;
    }
}
