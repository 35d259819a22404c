/*
 * Click listener that forwards a click to onNoDoubleClick only when more than minClickInterval
 * milliseconds, 600 by default, have passed since the last forwarded click.
 */
package com.brirevan.videocall.utils;

import android.view.View;

import com.brirevan.log.LogUtil;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    private int minClickInterval = 600;
    private long lastClickTime = 0;

    protected NoDoubleClickListener() {
    }

    protected NoDoubleClickListener(int minClickInterval) {
        this.minClickInterval = minClickInterval;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A dropped click does not move lastClickTime. With 600 ms, clicks at 1000, 1500 and 1700
        // ms forward the first and the third, because 1700 − 1000 = 700.
        if (currentTime - lastClickTime > minClickInterval) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
            LogUtil.d("点击回调");
        } else {
            LogUtil.w("别点击太快了！");
        }
    }

    public abstract void onNoDoubleClick(View v);
}
