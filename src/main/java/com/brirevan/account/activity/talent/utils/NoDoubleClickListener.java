/*
 * Wraps click handling so onNoDoubleClick runs only when more than 600 ms have passed since the
 * last accepted click.
 */
package com.brirevan.account.activity.talent.utils;

import android.view.View;

import com.brirevan.log.LogUtil;

import java.util.Calendar;

/**
 * 描述: 防止过快点击事件
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private final static int MIN_CLICK_INTERVAL = 600;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict and only accepted clicks update lastClickTime, so the first
        // click always passes (lastClickTime starts at 0), and after a click at 1000 a click at
        // 1600 is dropped while one at 1601 passes.
        if (currentTimeMillis - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = currentTimeMillis;
            onNoDoubleClick(v);
            LogUtil.d("点击回调");
        } else {
            LogUtil.w("别点击太快了！");
        }
    }

    public abstract void onNoDoubleClick(View v);
}
