/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.common.VideoFrame: one frame of video.
 */
package com.netease.nrtc.sdk.common;

public class VideoFrame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
}
