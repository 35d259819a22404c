/*
 * Stand-in for OPPO push's manager (com.coloros.mcssdk), under the short names the app's build gave it: a(Context) tells whether the phone supports OPPO push, Hawaii() is the instance and Hawaii(context, key, secret, callback) registers: OPPO push is a service of OPPO phones: supported only when the device maker is OPPO. Registering on such a phone makes and keeps a registration id and reports it with code 0; elsewhere it reports an error code.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;

import com.coloros.mcssdk.d.b;

import java.util.UUID;

public class a_2 {
    /** The error code reported where OPPO push is not supported. */
    public static final int NOT_SUPPORTED = -2;

    private static final a_2 INSTANCE = new a_2();

    private String registerId;

    public static boolean a(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static a_2 Hawaii() {
        return INSTANCE;
    }

    public void Hawaii(Context context, String appKey, String appSecret, b callback) {
        if (!a(context) || appKey == null || appSecret == null) {
            callback.a(NOT_SUPPORTED, "OPPO push is not supported on this device");
            return;
        }
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.a(0, registerId);
    }

    /** Unregisters: the registration id is dropped. */
    public void e() {
        registerId = null;
    }
}
