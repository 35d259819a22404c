/*
 * Stand-in for Umeng push's com.umeng.message.XiaomiIntentService: the service the app's manifest declares.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XiaomiIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // the SDK's push channel is not here, so there is nothing to bind to
        return null;
    }
}
