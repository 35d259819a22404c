/*
 * Stand-in for Huawei HMS push's com.huawei.hms.support.api.push.PushEventReceiver: the receiver the app's manifest declares for HMS push events.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the SDK's push channel is not here, so no broadcast of it carries anything to handle
    }
}
