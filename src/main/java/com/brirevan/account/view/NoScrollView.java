/*
 * A ScrollView that returns false from onTouchEvent, so its own touch handling never runs and the
 * user cannot drag it. Every constructor chains to the three-argument one, with null attributes
 * and style 0.
 */
package com.brirevan.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoScrollView extends ScrollView {

    public NoScrollView(Context context) {
        this(context, null);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

}
