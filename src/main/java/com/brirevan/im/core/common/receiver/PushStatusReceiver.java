package com.brirevan.im.core.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the core's "com.brirevan.im.core.push_info_changed" broadcast (sent by IMInternal when
 * the push service reports a new state) and hands the new push status on.
 */
public abstract class PushStatusReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_INFO_CHANGED = "com.brirevan.im.core.push_info_changed";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PUSH_INFO_CHANGED.equals(intent.getAction())) {
            onPushStatusChanged(context, intent.getIntExtra("push_status", 0));
        }
    }

    public abstract void onPushStatusChanged(Context context, int pushStatus);
}
