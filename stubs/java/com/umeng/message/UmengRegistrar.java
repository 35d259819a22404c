/*
 * Stand-in for the older Umeng push SDK's com.umeng.message.UmengRegistrar: the device token that
 * the push agent registered, or "" before it has registered.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        String id = PushAgent.getInstance(context).getRegistrationId();
        return id != null ? id : "";
    }
}
