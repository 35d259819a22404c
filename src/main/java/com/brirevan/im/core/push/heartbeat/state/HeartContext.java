package com.brirevan.im.core.push.heartbeat.state;

import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.heartbeat.DetectAction;
import com.brirevan.im.core.push.heartbeat.DetectInfoManager;
import com.brirevan.im.core.push.store.dao.DetectInfoDao;
import com.brirevan.log.LogUtil;

/**
 * The heartbeat of the logged-in connection: its state decides the interval to the next
 * heartbeat; any packet read counts as a heartbeat answered; an unanswered heartbeat drops the
 * connection (the push state then reconnects). The interval found on a network is kept for it.
 * Runs on the push service's event thread.
 */
public class HeartContext {
    private static final String TAG = LogTag.tag("HeartContext");

    public final HeartState idleState = new HeartStates.Idle();
    public final HeartState lowActiveState = new HeartStates.LowActive();
    public final HeartState activeState = new HeartStates.Active();
    public final HeartState adaptiveState = new HeartStates.Adaptive();
    public final HeartState stableState = new HeartStates.Stable();

    private final Context context;
    private final DetectAction detectAction;
    private HeartState state = idleState;
    private long interval;

    public HeartContext(Context context, DetectAction detectAction) {
        this.context = context.getApplicationContext();
        this.detectAction = detectAction;
        detectAction.setHeartContext(this);
    }

    public void setState(HeartState state) {
        LogUtil.i(TAG, "heartbeat state " + this.state + " -> " + state);
        this.state = state;
        scheduleNext();
    }

    public String getCurrentStateStr() {
        return state + ", interval:" + interval;
    }

    /**
     * Logged in: starts from the interval kept for the network, else finds one.
     */
    public void logined() {
        interval = DetectInfoDao.getInstance(context).selectHeart(network());
        setState(interval > 0 ? stableState : adaptiveState);
    }

    public void disconnect(int disconnectedType) {
        LogUtil.i(TAG, "disconnected, type:" + disconnectedType);
        state = idleState;
        detectAction.cancel();
    }

    public void heartbeatRequest() {
        detectAction.sendHeartbeat();
    }

    public void heartbeatResponse(boolean success) {
        if (state == idleState) {
            return;
        }
        if (!success) {
            LogUtil.w(TAG, "heartbeat unanswered in state " + state + ", drop the connection");
            if (state == adaptiveState && interval > config().getMinHeart()) {
                found(interval - config().getHeartStep());
            }
            detectAction.disconnect();
            return;
        }
        HeartState next = state.next(this, config(), interval);
        if (next != state) {
            setState(next);
        } else {
            scheduleNext();
        }
    }

    /**
     * A packet of the given command was read: the connection lives, the next heartbeat waits a
     * whole interval again.
     */
    public void msgResponse(int command) {
        if (state != idleState) {
            scheduleNext();
        }
    }

    /**
     * A request of the given type went unanswered (answered false): checks the connection at once.
     */
    public void msgResponse(int dataType, boolean answered) {
        if (!answered && state != idleState) {
            LogUtil.i(TAG, "request " + dataType + " unanswered, check the connection");
            heartbeatRequest();
        }
    }

    public void onBind(Intent intent) {
        if (state != idleState) {
            heartbeatRequest();
        }
    }

    public void screenOn() {
        if (state != idleState) {
            heartbeatRequest();
        }
    }

    /**
     * The interval the adaptive search reached, kept for the network.
     */
    void found(long heart) {
        interval = heart;
        DetectInfoDao.getInstance(context).saveHeart(network(), heart);
    }

    private void scheduleNext() {
        detectAction.cancel();
        interval = state.interval(config(), interval);
        if (interval > 0 && detectAction.isConnected()) {
            detectAction.schedule(interval);
        }
    }

    private DetectConfig config() {
        return DetectInfoManager.getDetectConfig(context, network());
    }

    private String network() {
        return NetUtil.getNetworkTag(context);
    }
}
