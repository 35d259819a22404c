/*
 * A ScrollView whose onTouchEvent always returns false, so swipes never scroll it, while code can
 * still move it with scrollTo or smoothScrollTo.
 */
package com.brirevan.watch.view.account.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不响应触摸滑动的ScrollView
 */

public class NoScrollView extends ScrollView {

    private static final String TAG = "NoScrollView";


    public NoScrollView(Context context) {
        this(context, null);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false declines the whole touch gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
