/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.video.capture.FileCapturer: a video source that
 * reads its frames from a file; it keeps the file's path for the call's video engine.
 */
package com.netease.nrtc.video.capture;

public class FileCapturer {

    private final String path;

    public FileCapturer(String path) {
        this.path = path;
    }
}
