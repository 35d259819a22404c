/*
 * Stand-in for Alibaba Agoo's com.taobao.agoo.AgooCommondReceiver: the receiver the app's manifest declares for Agoo commands.
 */
package com.taobao.agoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AgooCommondReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the SDK's push channel is not here, so no broadcast of it carries anything to handle
    }
}
