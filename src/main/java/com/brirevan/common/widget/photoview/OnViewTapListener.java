package com.brirevan.common.widget.photoview;

import android.view.View;

/**
 * Told of a single tap on the photo view, at the view's coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
