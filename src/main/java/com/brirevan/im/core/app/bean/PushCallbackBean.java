package com.brirevan.im.core.app.bean;

import com.brirevan.im.core.push.IPushCallback;

/**
 * The callback through which the push service hands this app (clientId, its package name) what
 * the server sends.
 */
public class PushCallbackBean {
    public final String clientId;
    public final IPushCallback pushCallback;

    public PushCallbackBean(String clientId, IPushCallback pushCallback) {
        this.clientId = clientId;
        this.pushCallback = pushCallback;
    }

    @Override
    public String toString() {
        return "PushCallbackBean{clientId='" + clientId + "'}";
    }
}
