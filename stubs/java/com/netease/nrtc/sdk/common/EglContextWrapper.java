/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.common.EglContextWrapper: the EGL context that renderers share. This host has no GPU: the wrapper is made but holds no context, and says EGL14 is not supported.
 */
package com.netease.nrtc.sdk.common;

public class EglContextWrapper {
    private boolean released;

    public static EglContextWrapper createEglContext() {
        return new EglContextWrapper();
    }

    public boolean isEGL14Supported() {
        return false;
    }

    public Object getEglContext() {
        return null;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
