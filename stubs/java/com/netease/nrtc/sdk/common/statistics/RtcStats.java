/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.common.statistics.RtcStats: statistics of a user's part in a call.
 */
package com.netease.nrtc.sdk.common.statistics;

public class RtcStats {
    public long totalDuration;
    public long rxBytes;
    public long txBytes;
}
