/*
 * Consumes touch events, reports whether a scale or drag is underway, and forwards gestures to a
 * listener.
 */
package com.brirevan.common.widget.cutimageview;

import android.view.MotionEvent;

/**
 * 手势类型
 */
public interface IGestureDetector {
    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(IOnGestureListener listener);
}
