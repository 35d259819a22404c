package com.brirevan.im.core.common.scheduler;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * What runs when a scheduled time comes; subclasses do their work after calling super.onTime(),
 * which notes when it fired.
 */
public class BaseSchedulerAction {
    private static final String TAG = LogTag.tag("BaseSchedulerAction");

    private long lastTime;

    public void onTime() {
        lastTime = SystemClock.elapsedRealtime();
        LogUtil.d(TAG, getClass().getSimpleName() + " on time at " + lastTime);
    }
}
