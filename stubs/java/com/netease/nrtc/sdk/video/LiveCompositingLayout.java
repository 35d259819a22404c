/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.video.LiveCompositingLayout: how a live stream lays out its users: the picture-in-picture mode and its enhancement.
 */
package com.netease.nrtc.sdk.video;

public class LiveCompositingLayout {
    private final int pipMode;
    private final String enhanceName;

    public LiveCompositingLayout(int pipMode) {
        this(pipMode, null);
    }

    public LiveCompositingLayout(int pipMode, String enhanceName) {
        this.pipMode = pipMode;
        this.enhanceName = enhanceName;
    }

    public int getPipMode() { return pipMode; }
    public String getEnhanceName() { return enhanceName; }
}
