/*
 * Turns raw touch events into drag and pinch-scale callbacks on a single IOnGestureListener. Each
 * event goes first to a platform ScaleGestureDetector, whose scale and scale-end callbacks are
 * forwarded. Then one active pointer is tracked so drags follow one finger, with another taking
 * over when it lifts. A drag starts only once movement passes the system touch slop, and after
 * that each move reports its delta. The listener must be set before the first event, since the
 * callbacks use it without a check.
 */
package com.brirevan.photodial.widget.cutimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class FroyoGestureDetector implements IGestureDetector {

    protected IOnGestureListener gestureListener;
    protected static final int INVALID_POINTER_ID = -1;
    protected int mActivePointerId = INVALID_POINTER_ID;
    protected int mActivePointerIndex = 0;
    protected float mLastTouchX;
    protected float mLastTouchY;
    protected final float mTouchSlop;
    protected final ScaleGestureDetector mDetector;

    protected boolean mIsDragging;
    /**
     * False while a gesture is in progress and reset to true on up or cancel, so callers can tell
     * the gesture ended.
     */
    protected boolean mTouchUp = true;


    public FroyoGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();

                // Invalid factors are not forwarded; returning false also keeps the detector from
                // updating its previous span, so the change carries into the next event.
                if (Float.isNaN(scale) || Float.isInfinite(scale))
                    return false;

                gestureListener.onScale(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                gestureListener.onScaleUp(scale, detector.getFocusX(), detector.getFocusY());
            }
        };
        mDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        // Masking strips the pointer index bits so multi-touch pointer actions match their base
        // codes.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = getPointerIndexHoneyComb(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // findPointerIndex gives -1 when the id is absent; getActiveX and getActiveY then fall
        // back to the first pointer.
        mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
        mTouchUp = false;
        // Unmasked here, so pointer-down and pointer-up actions match no case; only down, move, up
        // and cancel are handled.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - mLastTouchX, dy = y - mLastTouchY;

                // Until a drag starts the last position stays at the down point, so distance is
                // measured from there. With a 16 px slop, a move of 9 and 12 is 15 px and does not
                // start a drag, while 12 and 16 is 20 px and does.
                if (!mIsDragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }

                if (mIsDragging) {
                    gestureListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The end of a drag is reported only if the slop was passed during this gesture.
                if (mIsDragging) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);

                    gestureListener.onDragUp();
                }
                mTouchUp = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                mTouchUp = true;
                break;
            }
        }
        // Every event is consumed, whether or not it produced a callback.
        return true;
    }

    @Override
    public boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public boolean isUp() {
        return mTouchUp;
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(IOnGestureListener listener) {
        this.gestureListener = listener;
    }

    float getActiveX(MotionEvent ev){
        try{
            return ev.getX(mActivePointerIndex);
        }catch (Exception e){
            return ev.getX();
        }
    }

    float getActiveY(MotionEvent ev){
        try{
            return ev.getY(mActivePointerIndex);
        }catch (Exception e){
            return ev.getY();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getPointerIndexHoneyComb(int action){
        // Example: action 0x0106, a pointer up for index 1, masks to 0x0100 and shifts right by 8
        // to give 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
