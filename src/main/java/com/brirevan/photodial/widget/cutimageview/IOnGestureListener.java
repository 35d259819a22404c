/*
 * Receives drag deltas, the end of a drag, and pinch scale factors with their focus points.
 */
package com.brirevan.photodial.widget.cutimageview;

public interface IOnGestureListener {

    void onDrag(float dx, float dy);

    void onDragUp();

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleUp(float scaleFactor, float focusX, float focusY);

}
