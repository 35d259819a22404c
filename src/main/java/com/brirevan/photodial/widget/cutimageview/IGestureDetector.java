/*
 * Contract for a touch detector: consume events, report drag, scale and up state, forward
 * gestures.
 */
package com.brirevan.photodial.widget.cutimageview;

import android.view.MotionEvent;

public interface IGestureDetector {

    boolean onTouchEvent(final MotionEvent ev);

    boolean isDragging();

    boolean isUp();

    boolean isScaling();

    void setOnGestureListener(IOnGestureListener listener);
}
