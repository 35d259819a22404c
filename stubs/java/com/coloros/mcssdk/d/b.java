/*
 * Stand-in for OPPO push's (com.coloros.mcssdk) callback class, under the short name the app's build gave it: told of registering (code and registration id), unregistering, and the push state.
 */
package com.coloros.mcssdk.d;

public abstract class b {
    /** Registration: code 0 and the registration id, or an error code and message. */
    public abstract void a(int code, String msg);

    /** Unregistration: code 0, or an error code. */
    public abstract void a(int code);

    /** The push status of the app. */
    public void a(int code, int status) {
        // subclasses that track the status override this; the registration does not need it
    }
}
