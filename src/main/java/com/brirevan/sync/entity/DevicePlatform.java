/*
 * Holds the process-wide device platform code, which defaults to ANDROID_APP (1). setPlatform
 * accepts any int without checking it, and volatile makes a new value visible to all threads.
 */
package com.brirevan.sync.entity;

/**
 * Description: 设备平台
 *
 */
public class DevicePlatform {

    private static volatile int platform = DevicePlatform.ANDROID_APP;

    public static final int ANDROID_APP = 1;
    public static final int ANDROID_WATCH = 8;

    public static void setPlatform(int platform) {
        DevicePlatform.platform = platform;
    }

    public static int getPlatform() {
        return platform;
    }

}
