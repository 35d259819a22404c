/*
 * Stand-in for Xiaomi push's job service, com.xiaomi.push.service.XMJobService: the component the app's manifest declares; nothing binds to it here.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMJobService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
