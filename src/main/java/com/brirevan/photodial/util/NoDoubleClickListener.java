/*
 * Click listener that drops any click arriving less than 500 ms after the last accepted one.
 * lastClickTime is static, so one window is shared by every instance across all views.
 */
package com.brirevan.photodial.util;

import android.view.View;

/**
 * 忽略两次点击间隔过短的点击
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL=500;
    private static long lastClickTime;


    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime-lastClickTime<MIN_CLICK_INTERVAL){
            return;
        }
        lastClickTime=currentTime;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
