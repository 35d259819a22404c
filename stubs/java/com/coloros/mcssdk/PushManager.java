/*
 * Stand-in for OPPO push's manager (com.coloros.mcssdk): isSupportPush(Context) tells whether the phone supports OPPO push, getInstance() is the instance and register(context, key, secret, callback) registers: OPPO push is a service of OPPO phones: supported only when the device maker is OPPO. Registering on such a phone makes and keeps a registration id and reports it with code 0; elsewhere it reports an error code.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    /** The error code reported where OPPO push is not supported. */
    public static final int NOT_SUPPORTED = -2;

    private static final PushManager INSTANCE = new PushManager();

    private String registerId;

    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (!isSupportPush(context) || appKey == null || appSecret == null) {
            callback.onRegister(NOT_SUPPORTED, "OPPO push is not supported on this device");
            return;
        }
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onRegister(0, registerId);
    }

    /** Unregisters: the registration id is dropped. */
    public void unRegister() {
        registerId = null;
    }
}
