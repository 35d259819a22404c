/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.common.statistics.SessionStats: statistics of a call session.
 */
package com.netease.nrtc.sdk.common.statistics;

public class SessionStats {
    public long rxBytes;
    public long txBytes;
    public int rxAudioPacketsPerSecond;
    public int rxVideoPacketsPerSecond;
    public int txAudioPacketsPerSecond;
    public int txVideoPacketsPerSecond;
    public int txAudioEncodedBitrate;
    public int txAudioSentBitrate;
    public int txVideoEncodedBitrate;
    public int txVideoSentBitrate;
    public long sessionDuration;
}
