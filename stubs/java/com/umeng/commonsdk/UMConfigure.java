/*
 * Stand-in for Umeng's common SDK set-up, com.umeng.commonsdk.UMConfigure: records the app key, channel, device type and push secret that the app initialises Umeng with; the Umeng stand-ins read them from here.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, String newAppKey, String newChannel, int newDeviceType, String newPushSecret) {
        appKey = newAppKey;
        channel = newChannel;
        deviceType = newDeviceType;
        pushSecret = newPushSecret;
    }

    public static boolean isInitialized() {
        return appKey != null;
    }

    public static String getAppKey() { return appKey; }
    public static String getChannel() { return channel; }
    public static int getDeviceType() { return deviceType; }
    public static String getPushSecret() { return pushSecret; }
}
