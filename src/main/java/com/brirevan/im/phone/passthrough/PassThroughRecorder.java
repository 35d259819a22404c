package com.brirevan.im.phone.passthrough;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Keeps a record of what arrived through the third-party push channels: how many messages came,
 * the last one and how long it took to arrive.
 */
public class PassThroughRecorder {
    private static final String TAG = LogTag.tag("PassThroughRecorder");

    public static void recordPassThrough(Context context, String raw) {
        SharedPreferences preferences = preferences(context);
        preferences.edit()
                .putInt("count", preferences.getInt("count", 0) + 1)
                .putString("last_raw", raw)
                .putLong("last_time", System.currentTimeMillis())
                .apply();
    }

    public static void recordPassThroughMessage(Context context, String from, String content, long createdTime,
                                                boolean parsed) {
        long now = System.currentTimeMillis();
        long delay = createdTime > 0 ? now - createdTime : -1;
        LogUtil.i(TAG, "pass through from " + from + ", parsed:" + parsed + ", delay:" + delay + "ms");
        SharedPreferences preferences = preferences(context);
        preferences.edit()
                .putInt("count", preferences.getInt("count", 0) + 1)
                .putString("last_from", from)
                .putString("last_raw", content)
                .putLong("last_time", now)
                .putLong("last_delay", delay)
                .apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("im_pass_through", Context.MODE_PRIVATE);
    }
}
