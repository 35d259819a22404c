package com.brirevan.im.core.push.state;

import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.push.task.ServerException;
import com.brirevan.log.LogUtil;

/**
 * The state of the push connection, moved by the connection's events, the network, the screen
 * and the apps; runs on the push service's event thread. Each state it enters is told to the
 * apps (PushInfo's push status) and to the task client, whose requests wait for the logged-in
 * state.
 */
public class PushContext {
    private static final String TAG = LogTag.tag("PushContext");

    final PushState initState = new InitState();
    final PushState connectingState = new ConnectingState();
    final PushState loginingState = new LoginingState();
    final PushState loginedState = new LoginedState();
    final PushState disconnectedState = new DisconnectedState();

    private final PushAction action;
    private PushState state = initState;
    private String domain;
    private String ip;
    private int port;

    public PushContext(Context context, PushAction action) {
        this.action = action;
        action.setPushContext(this);
    }

    public PushAction getAction() {
        return action;
    }

    private void setState(PushState next) {
        LogUtil.i(TAG, "push state " + state + " -> " + next);
        state = next;
        action.setCurState(next.getClass());
        action.updatePushInfo(next, domain, ip, port);
    }

    /**
     * The apps handed the servers: connect to the best of them.
     */
    public void init() {
        action.connectOptimal();
    }

    /**
     * An app bound the service: a service that knows its servers and is not connected connects.
     */
    public void onBind(Intent intent) {
        if (state == initState || state == disconnectedState) {
            action.connectOptimal();
        } else {
            action.updatePushInfo(state, domain, ip, port);
        }
    }

    public void onStartConnect(String domain, String ip, int port) {
        this.domain = domain;
        this.ip = ip;
        this.port = port;
        setState(connectingState);
    }

    public void onConnected(String domain, String ip, int port, long inetTime, long connectTime) {
        this.ip = ip;
        setState(loginingState);
        action.registerAndLogin();
    }

    void logined() {
        if (state != loginingState) {
            return;
        }
        action.resetReconnectDelay();
        setState(loginedState);
        action.heartbeatLogined();
    }

    void loginFailed(Exception e) {
        if (state != loginingState) {
            return;
        }
        if (e instanceof ServerException && ((ServerException) e).getCode() > 2) {
            action.dropSession();
        }
        action.disconnect(7);
    }

    public void onConnectFailed(String domain, String ip, int port, Exception e) {
        setState(disconnectedState);
        action.planToReconnect(0);
    }

    public void onDisconnected(Throwable e, int disconnectedType) {
        setState(disconnectedState);
        // closed by the service, or replaced by a connect already under way
        if (disconnectedType != 4 && disconnectedType != 6) {
            action.planToReconnect(disconnectedType);
        }
    }

    public void heartbeatResponse(boolean success) {
        if (success) {
            action.resetReconnectDelay();
        } else if (action.isConnected()) {
            action.disconnect(2);
        }
    }

    /**
     * The reconnect timer went off.
     */
    public void reconnect() {
        if (state == disconnectedState || state == initState) {
            action.connectOptimal();
        }
    }

    public void netOn() {
        if (state == disconnectedState) {
            action.connectOptimal();
        }
    }

    public void netOff() {
        if (action.isConnected()) {
            action.disconnect(5);
        }
    }

    public void screenOn() {
        reconnect();
    }

    public void screenOff() {
        LogUtil.d(TAG, "screen off in state " + state);
    }

    public void appInstall(String pkgName) {
        LogUtil.d(TAG, "installed: " + pkgName);
    }

    public void appUpdate(String pkgName) {
        LogUtil.d(TAG, "updated: " + pkgName);
    }

    public void appUnload(String pkgName) {
        LogUtil.d(TAG, "removed: " + pkgName);
    }
}
