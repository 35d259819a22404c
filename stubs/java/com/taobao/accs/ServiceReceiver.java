/*
 * Stand-in for Alibaba ACCS's com.taobao.accs.ServiceReceiver: the receiver the app's manifest declares for service commands.
 */
package com.taobao.accs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the SDK's push channel is not here, so no broadcast of it carries anything to handle
    }
}
