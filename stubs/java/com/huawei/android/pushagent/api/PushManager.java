/*
 * Stand-in for Huawei's older push agent, com.huawei.android.pushagent.api.PushManager: Huawei push is a service of Huawei phones that this host lacks: a token is requested only on a Huawei device (one is made and kept); the switch for pass-through messages is kept.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class PushManager {
    private static String token;
    private static boolean receiveNormalMsg = true;

    public static void requestToken(Context context) {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getToken() {
        return token;
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        receiveNormalMsg = enable;
    }

    public static boolean isReceiveNormalMsg() {
        return receiveNormalMsg;
    }
}
