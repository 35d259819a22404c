package com.brirevan.im.core.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Tells the push service when the screen goes on and off.
 */
public class ScreenReceiver extends BroadcastReceiver {

    private static final String TAG = LogTag.tag("ScreenReceiver");

    private final ScreenListener screenListener;

    public ScreenReceiver(ScreenListener listener) {
        screenListener = listener;
    }

    public void regist(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action)) {
            LogUtil.w(TAG, "action is null.");
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenListener.screenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenListener.screenOff();
        }
    }

    public interface ScreenListener {

        void screenOn();

        void screenOff();
    }
}
