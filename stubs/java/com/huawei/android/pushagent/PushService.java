/*
 * Stand-in for Huawei push agent's com.huawei.android.pushagent.PushService: the service the app's manifest declares.
 */
package com.huawei.android.pushagent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // the SDK's push channel is not here, so there is nothing to bind to
        return null;
    }
}
