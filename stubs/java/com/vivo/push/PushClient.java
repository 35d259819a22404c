/*
 * Stand-in for vivo's push client, com.vivo.push.PushClient: vivo push is a service of vivo phones: it is supported only when the device maker is vivo. On such a device initialize and turnOnPush register the app (state 0) and hand out a registration id; elsewhere turnOnPush answers 101 (not supported).
 */
package com.vivo.push;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private boolean initialized;
    private String regId;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = isSupport();
    }

    public void turnOnPush(IPushActionListener listener) {
        int state;
        if (!isSupport()) {
            state = 101;
        } else if (!initialized) {
            state = 102;
        } else {
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            state = 0;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        regId = null;
        if (listener != null) {
            listener.onStateChanged(isSupport() ? 0 : 101);
        }
    }

    public String getRegId() {
        return regId;
    }
}
