/*
 * Stand-in for Xiaomi push's keep-alive receiver, com.xiaomi.push.service.receivers.PingReceiver: the component the app's manifest declares; with no push connection here, a ping has nothing to keep alive.
 */
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // there is no push connection here to keep alive
    }
}
