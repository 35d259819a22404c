/*
 * Passes screen on, screen off, unlock and home or recent-apps key events from system broadcasts
 * to a ScreenStateListener. The constructor creates the receiver, start registers it and
 * unregisterListener removes it, so start must come before unregisterListener. Home keys are
 * detected through the close-system-dialogs broadcast by reading its reason extra.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.brirevan.common.Constants;

public class ScreenListener {
    private Context               mContext;
    private ScreenBroadcastReceiver receiver;
    private ScreenStateListener listener;

    public ScreenListener(Context context) {
        mContext = context.getApplicationContext();
        receiver = new ScreenBroadcastReceiver();
    }

    public void start(ScreenStateListener listener) {
        this.listener = listener;
        registerReceiver();
    }

    private void notifyScreenState() {
        // Asks PowerManager for the current screen state and reports it once through the same
        // callbacks the receiver uses.
        if (((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            if (listener != null) {
                listener.onScreenOn();
            }

        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    public void unregisterListener() {
        mContext.unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Only senders holding the named permission reach the receiver; the null handler runs
        // onReceive on the main thread.
        mContext.registerReceiver(receiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }


    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomePressed();

        void onHomeLongPressed();
    }


    /**
     * Values read from the close-system-dialogs broadcast's extras: homekey leads to onHomePressed
     * and recentapps leads to onHomeLongPressed.
     */
    static final String REASON_KEY = "reason";
    static final String RECENT_APPS_REASON = "recentapps";
    static final String HOME_KEY_REASON = "homekey";

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏

                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏

                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁

                listener.onUserPresent();
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                //点击Home键监听
                String reason = intent.getStringExtra(REASON_KEY);
                // A missing reason, or any other reason value, is ignored.
                if (reason != null && listener != null) {
                    if (reason.equals(HOME_KEY_REASON)) {
                        listener.onHomePressed();
                    } else if (reason.equals(RECENT_APPS_REASON)) {
                        listener.onHomeLongPressed();
                    }
                }
            }
        }

    }
}
