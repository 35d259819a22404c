/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.common.statistics.NetStats: network statistics of a user.
 */
package com.netease.nrtc.sdk.common.statistics;

public class NetStats {
    public int rtt;
    public int lossRate;
}
