/*
 * Stand-in for Umeng push's com.umeng.message.UmengIntentService: the service the app's manifest declares.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UmengIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // the SDK's push channel is not here, so there is nothing to bind to
        return null;
    }
}
