/*
 * Adapts the BaseChannelUtil calls to a wrapped NRtcEx engine, forwarding profile, role, join and
 * leave calls directly. It also configures a SOCKS5 network proxy. The default profile 0 and the
 * broadcaster role 1 are passed to the engine as raw ints.
 */
package com.brirevan.videochat.channel;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.NRtcNetworkProxy;
import com.brirevan.log.LogUtil;

public class NetEaseChannelUtil extends BaseChannelUtil {

    private static final String TAG = "NetEaseChannelUtil";
    private NRtcEx nrtcEx;
    private Context context;

    public NetEaseChannelUtil(Context context, NRtcEx nrtcEx) {
        this.context = context;
        this.nrtcEx = nrtcEx;
    }

    @Override
    public void setDefaultChannelProfile() {
        setChannelProfile(0);
    }

    @Override
    public void setChannelProfile(int channelProfile) {
        nrtcEx.setChannelProfile(channelProfile);
    }

    @Override
    public void setBroadcasterRole() {
        setRole(1, "");
    }

    /**
     * @param username Proxy username
     * @param password The password to the proxy service
     * @param host     Proxy host
     * @param port     proxy port
     */
    public void setProxy(String username, String password, String host, String port) {
        NRtcNetworkProxy proxy = new NRtcNetworkProxy();
        proxy.scheme = "socks5";
        // The proxy is applied only if host and port are non-empty and the port is all digits. For
        // example, port "1080" becomes 1080, while "80a" or "" logs a warning and returns without
        // touching the engine.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || !port.matches("[0-9]+")) {
            LogUtil.w(TAG, "无法启动代理");
            return;
        }
        proxy.host = host;
        proxy.port = Integer.parseInt(port);
        proxy.userName = username;
        proxy.userPassword = password;
        nrtcEx.setNetworkProxy(proxy);
    }

    /**
     * set user role
     *
     * @param role NRtcConstants.UserRole
     */
    @Override
    public void setRole(int role, String channelKey) {
        nrtcEx.setRole(role);
    }

    /**
     * @param key     netease -> token
     * @param name    channel name
     * @param optinfo id or phone other device
     */
    @Override
    public void joinChannel(String key, String name, int optinfo) {
        joinChannelWithToken(key, name, null, optinfo);
    }

    @Override
    public void joinChannelWithToken(String token, String channelName, String optionalInfo, int optionalUid) {
        // The NetEase engine call takes no optional-info argument, so only the token, channel name
        // and uid are passed on.
        nrtcEx.joinChannel(token, channelName, optionalUid);
    }

    @Override
    public void leaveChannel() {
        nrtcEx.leaveChannel();
    }
}
