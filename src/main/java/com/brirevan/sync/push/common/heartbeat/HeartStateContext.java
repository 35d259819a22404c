/*
 * Runs the heartbeat state machine for the current network tag. start loads stored details and
 * picks the stable or probe state. Heartbeat results drive the current state's success or failure
 * handling, and states call back here to schedule alarms and switch. The started flag gates
 * alarms, switches, results and probe results, so after stop they do nothing. The state instances
 * are static fields reassigned by each constructor, so every instance shares those from the latest
 * construction.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

/**
 * Description: HeartState顶层，管理所有的状态转换。
 */
public class HeartStateContext {
    private Context context;
    private HeartState currentState;
    private HeartState previousState;
    private HeartbeatAlarmer alarmer;
    private HeartConfig config;
    private String networkTag = "default-network";
    private boolean started;
    protected long lastTime;
    /**
     * probeStartTime is not set in this class; getProbeDurationMillis measures from it.
     */
    protected long probeStartTime;
    protected boolean stateChanged;
    public static ProbeState probeState;
    public static StabledState stabledState;
    public static StepOnState stepOnState;
    public static IdleState idleState;
    public static RedundancyState redundancyState;

    protected HeartStateContext(Context context) {
        this.context = context;
        alarmer = new HeartbeatAlarmer();
        config = new HeartConfig(context);
        stabledState = new StabledState();
        probeState = new ProbeState();
        stepOnState = new StepOnState();
        idleState = new IdleState();
        redundancyState = new RedundancyState();
        // Probe is the initial state and gets its context here, because switchState, which
        // normally sets it, does nothing before start.
        currentState = probeState;
        currentState.setContext(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 开始心跳
     *
     * @param networkTag 网络标识
     */
    protected void start(String networkTag) {
        // started must be set first, because while it is false changeNetworkTag's switchState and
        // the alarm are both skipped.
        started = true;
        // Loading must come before getOrCreateDetail, or a missing map entry would be created
        // fresh and saved over the stored list.
        config.loadFromCache();//从cache中加载数据
        changeNetworkTag(networkTag, config.getOrCreateDetail(networkTag), true);
    }

    /**
     * 转换网络环境
     *
     * @param networkTag 网络标识
     * @param detail     配置
     * @param update     是否开启闹钟
     */
    private void changeNetworkTag(String networkTag, HeartbeatDetail detail, boolean update) {
        LogUtil.i("SYNC-PUSH", "networkTag change from " + this.networkTag + " to " + networkTag);
        this.networkTag = networkTag;
        // A stable detail resumes in the stable state, and anything else restarts probing. The
        // switch happens even to the same state, so onExit and onEnter both run.
        if (detail.isStabled()) {
            switchState(stabledState);
        } else {
            switchState(probeState);
        }
        // With update false the state changes but this call sets no alarm.
        if (update) {
            currentState.updateHeart(detail);
        }
    }

    void onHeartbeat() {
        if (!started) {
            LogUtil.w("SYNC-PUSH", "heartbeat started:false");
            return;
        }
        // Reschedules from the current state's view of the detail without touching any counters.
        HeartbeatDetail detail = config.getOrCreateDetail(networkTag);
        currentState.updateHeart(detail);
    }

    protected void updateConfig(int curHeart, int minHeart, int maxHeart, int step) {
        boolean isChanged = config.updateConfig(curHeart, minHeart, maxHeart, step);
        // A restart reloads the filtered store and re-enters the state for the tag; a change made
        // while stopped only takes effect at the next start.
        if (isChanged && started) {
            //当配置改变且已开始时，重新开始心跳监测
            start(networkTag);
        }
    }

    protected void stop() {
        started = false;
        alarmer.cancelAlarm(context);
    }

    protected int getMaxHeart() {
        return config.getMaxHeart();
    }

    protected int getMinHeart() {
        return config.getMinHeart();
    }

    protected int getStep() {
        return config.getStep();
    }

    protected int getFailureThreshold() {
        return config.getFailureThreshold();
    }

    protected boolean isStarted() {
        return started;
    }

    int getSuccessThreshold() {
        return config.getSuccessThreshold();
    }

    void scheduleAlarm(int second) {
        if (!started) {
            LogUtil.w("SYNC-PUSH", "heartbeat started:false");
            return;
        }
        // Converts seconds to milliseconds, so 240 becomes 240000. HeartbeatAlarmer reuses one
        // PendingIntent, so this replaces any earlier alarm.
        alarmer.scheduleAlarm(context, second * 1000);
        LogUtil.d("SYNC-PUSH",
                "alarm next,networkTag:" + networkTag + ",currentHeartState:" + currentState + ",second:" + second);
    }

    /**
     * 转换状态
     *
     * @param newState 新状态
     */
    void switchState(HeartState newState) {
        if (!started) {
            LogUtil.w("SYNC-PUSH", "heartbeat started:false");
            return;
        }
        // onExit and onEnter get the same detail, looked up by the current tag, which
        // changeNetworkTag updates before calling here.
        HeartbeatDetail detail = config.getOrCreateDetail(networkTag);
        previousState = currentState;
        currentState.onExit(detail);
        currentState = newState;
        currentState.setContext(this);
        currentState.onEnter(detail);
        LogUtil.i("SYNC-PUSH", "switchState:" + detail);
        LogUtil.i("SYNC-PUSH",
                "switch state,previousHeartState:" + previousState + ",currentHeartState:" + currentState);
    }

    void onHeartbeatResult(boolean isSucceed, boolean isNetAvailable, String newNetworkTag, long elapsed) {
        if (!started) {
            //等心跳结果的时候，有可能已经取消了
            LogUtil.w("SYNC-PUSH", "heartbeat policy is not started,do not adjust heart");
            return;
        }
        // The detail is looked up for the reported tag, and a null tag falls back to the current one.
        HeartbeatDetail detail = config.getOrCreateDetail(newNetworkTag != null ? newNetworkTag : networkTag);
        // On a tag change no counter is bumped and the result is not passed to a state; only a
        // successful result schedules an alarm for the new network.
        if (newNetworkTag != null && !newNetworkTag.equals(networkTag)) {
            //网络环境发生了变化，直接切换到该环境对应的状态
            changeNetworkTag(newNetworkTag, detail, isSucceed);
            return;
        }
        // Example: with a min heart of 120, an elapsed value of 90000 is below 120000 and moves to
        // idle. The result below is then handled by idleState, not by the previous state.
        if (!isNetAvailable || elapsed < config.getMinHeart() * 1000) {
            //网络不可用或者心跳间隔小于最小心跳时，切入IdleState
            switchState(idleState);
        }
        //根据当前状态来更新心跳值
        if (isSucceed) {
            // Totals are bumped before the state runs, so the state sees counts that include this
            // result.
            detail.increaseHeartbeatTotalSuccessCount();
            currentState.onHeartbeatSuccess(detail);
        } else {
            detail.increaseHeartbeatTotalFailedCount();
            currentState.onHeartbeatFailed(detail);
        }
    }

    /**
     * The update time is set here and again in HeartConfig.saveDetail, which also rewrites the
     * whole stored list.
     */
    protected void saveDetail(HeartbeatDetail detail) {
        detail.setUpdateTime(System.currentTimeMillis());
        config.saveDetail(detail);
    }

    HeartState getCurrentState() {
        return currentState;
    }

    HeartbeatDetail getCurrentDetail() {
        return config.getOrCreateDetail(networkTag);
    }

    void onProbeResult(boolean isSucceed) {
        if (!started) {
            LogUtil.w("SYNC-PUSH", "heartbeat started:false");
            return;
        }
        // Probe results only matter in the stable state; in any other state they are dropped.
        if (stabledState == currentState) {
            stabledState.setRaiseFlag(isSucceed);
        }
    }

    long getProbeDurationMillis() {
        HeartbeatDetail detail = getCurrentDetail();
        // A stored duration of zero falls back to the time since probeStartTime; for example, a
        // probe started 5000 ms ago gives 5000.
        return detail.getProbeDuration() == 0 ? System.currentTimeMillis() - probeStartTime : detail.getProbeDuration();
    }

    /**
     * 输出当前网络的心跳统计信息
     */
    void logHeartbeatStatus() {
        HeartbeatDetail detail = getCurrentDetail();
        LogUtil.i("SYNC-PUSH",
                "started:"
                        + started
                        + ",heartbeatTotalSuccessCount:"
                        + detail.getHeartbeatTotalSuccessCount()
                        + ",heartbeatTotalFailedCount:"
                        + detail.getHeartbeatTotalFailedCount()
                        + ",heartbeatTotalRedundancyCount:"
                        + detail.getHeartbeatTotalRedundancyCount()
                        + ",currentHeartState:"
                        + currentState);
    }
}
