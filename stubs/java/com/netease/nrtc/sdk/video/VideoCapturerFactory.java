/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.video.VideoCapturerFactory: makes the camera capturer.
 */
package com.netease.nrtc.sdk.video;

public final class VideoCapturerFactory {
    private VideoCapturerFactory() {
    }

    public static CameraCapturer createCameraCapturer() {
        return new CameraCapturer();
    }
}
