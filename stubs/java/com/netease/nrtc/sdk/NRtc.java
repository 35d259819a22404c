/*
 * Stand-in for NetEase NRTC's engine entry, com.netease.nrtc.sdk.NRtc: creates the call engine (an NRtcEx) for an app key and a callback.
 */
package com.netease.nrtc.sdk;

import android.content.Context;

public abstract class NRtc {
    /** The last argument before the callback (engine options) is not used by the stand-in. */
    public static NRtc create(Context context, String appKey, String logDir, boolean debug, Object options,
                              NRtcCallbackEx callback) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("app key is empty");
        }
        return new NRtcEx(context, appKey, callback);
    }

    public abstract void dispose();
}
