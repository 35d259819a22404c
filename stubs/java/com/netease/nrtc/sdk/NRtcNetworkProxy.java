/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.NRtcNetworkProxy: the proxy a call goes through.
 */
package com.netease.nrtc.sdk;

public class NRtcNetworkProxy {
    public String scheme;
    public String host;
    public int port;
    public String userName;
    public String userPassword;
}
