/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.base.Checker: argument checks of the SDK.
 */
package com.netease.nrtc.base;

public final class Checker {

    private Checker() {
    }

    /** Throws a NullPointerException when the argument is null. */
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
