package com.brirevan.watch.view.timedreminder.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the reminder voice screens when the home key is pressed (short: "homekey", long:
 * "recentapps"), from the system's close-system-dialogs broadcast, so they stop playing and
 * recording.
 */
public class HomeListener {

    private static final String REASON_KEY = "reason";
    private static final String HOME_KEY_REASON = "homekey";
    private static final String RECENT_APPS_REASON = "recentapps";

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private HomeReceiver receiver;

    public HomeListener(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        receiver = new HomeReceiver();
    }

    public void startListen() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopListen() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(REASON_KEY);
            if (reason == null || listener == null) {
                return;
            }
            if (reason.equals(HOME_KEY_REASON)) {
                listener.onHomePressed();
            } else if (reason.equals(RECENT_APPS_REASON)) {
                listener.onHomeLongPressed();
            }
        }
    }
}
