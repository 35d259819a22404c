/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.common.AudioFrame: one frame of PCM audio.
 */
package com.netease.nrtc.sdk.common;

public class AudioFrame {
    public byte[] data;
    public int samplesPerChannel;
    public int channels;
    public int samplesPerSec;
}
