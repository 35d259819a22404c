/*
 * A ViewPager whose swipe paging can be switched off: while disabled it neither intercepts nor
 * consumes touch events, so they stay with the children or go back up to the parent. Both
 * constructors start it enabled. An IllegalArgumentException thrown by the superclass during
 * interception is logged and treated as not intercepting.
 */
package com.brirevan.location.view.widget.bottomview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brirevan.log.LogUtil;

/**
 * @desc 可开或关对事件的执行
 */
public class ViewPagerSlide extends ViewPager {
    private static final String TAG = "ViewPagerSlide";

    private boolean enabled;

    public ViewPagerSlide(Context context) {
        super(context);
        this.enabled = true;
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.enabled) {
            return super.onTouchEvent(event);
        }

        // Returning false leaves the gesture unhandled by the pager, so no page drag begins.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (this.enabled) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e);
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * The flag is read on each touch event, so a change applies from the next event onward.
     */
    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
