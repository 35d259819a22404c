/*
 * Callbacks for drag deltas and for scale factors with a focus point, plus separate up callbacks
 * for scaling and dragging.
 */
package com.brirevan.common.widget.cutimageview;

/**
 * 事件监听
 */
public interface IOnGestureListener {

    void onDrag(float deltaX, float deltaY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleUp(float scaleFactor, float focusX, float focusY);

    void onDragUp();
}
