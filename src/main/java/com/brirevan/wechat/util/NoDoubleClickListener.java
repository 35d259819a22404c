/*
 * Forwards a click to onSafeClick only when 500 ms have passed since the last forwarded one.
 */
package com.brirevan.wechat.util;

import android.view.View;

/**
 * 重复点击控制类
 *
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL=500;
    /**
     * Static, so one window is shared by every instance; dropped clicks leave it unchanged.
     */
    private static long lastClickTime;

    @Override
    public final void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime=currentTime;
        onSafeClick(v);
    }
    public abstract void onSafeClick(View v);
}
