/*
 * Stand-in for Huawei push agent's com.huawei.android.pushagent.PushEventReceiver: the receiver the app's manifest declares.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the SDK's push channel is not here, so no broadcast of it carries anything to handle
    }
}
