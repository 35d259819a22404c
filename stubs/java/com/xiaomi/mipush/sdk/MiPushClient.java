/*
 * Stand-in for Xiaomi's push client, com.xiaomi.mipush.sdk.MiPushClient: registers the app (making and keeping a registration id per app id) and unregisters it; it receives nothing, as there is no Xiaomi push server here.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    private static String appId;
    private static String regId;

    public static void registerPush(Context context, String newAppId, String appKey) {
        if (regId == null || !newAppId.equals(appId)) {
            appId = newAppId;
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        Logger.log("register push, app id " + appId + ", reg id " + regId);
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregister push, reg id " + regId);
        regId = null;
        appId = null;
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
