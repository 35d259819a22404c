/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.SDKInitializer: remembers that the SDK was set up for an application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
