/*
 * Stand-in for OPPO push's (com.coloros.mcssdk) callback class: told of registering (code and registration id), unregistering, and the push state.
 */
package com.coloros.mcssdk.callback;

public abstract class PushCallback {
    /** Registration: code 0 and the registration id, or an error code and message. */
    public abstract void onRegister(int code, String msg);

    /** Unregistration: code 0, or an error code. */
    public abstract void onUnRegister(int code);

    /** The push status of the app. */
    public void onGetPushStatus(int code, int status) {
        // subclasses that track the status override this; the registration does not need it
    }
}
