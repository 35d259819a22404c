/*
 * Exposes the heartbeat state machine through one process-wide instance that owns a
 * HeartStateContext. Network changes start the heartbeat for the tag from NetUtil. Heartbeat
 * results are passed on with the connectivity and tag read at that moment, and alarm triggers
 * reschedule the next heartbeat. The remaining methods read values from the detail for the current
 * tag.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.TimeFormatUtil;

/**
 * Description: 心跳调度器，负责进出心跳调度，使用心跳状态管理器
 * <p>单例模式，用于全局心跳的调度，心跳快慢的本质就是心跳间隔的长短</p>
 */
public class HeartbeatController {
    private static HeartbeatController instance;
    private HeartStateContext stateContext;

    private HeartbeatController(Context context) {
        stateContext = new HeartStateContext(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取单例
     *
     * @param context context
     * @return HeartbeatController
     */
    public static HeartbeatController getInstance(Context context) {
        // The context from the first call is kept for the instance's whole life; contexts passed
        // later are ignored.
        if (instance == null) {
            instance = new HeartbeatController(context);
        }
        return instance;
    }

    /**
     * 按当前网络标识开启心跳（由心跳上下文来处理、分类）
     */
    public void onNetworkChanged(Context context) {
        // Each network change calls start, which reloads, picks the state for the tag and
        // schedules an alarm; an unchanged tag still re-enters its state.
        String networkTag = NetUtil.getNetworkTag(context);
        stateContext.start(networkTag);
    }

    /**
     * 取消心跳
     */
    public void stop() {
        stateContext.stop();
    }

    /**
     * 更新心跳配置
     *
     * @param curHeart 默认，currentHeart
     * @param minHeart 最小值，minHeart
     * @param maxHeart 最大值，maxHeart
     * @param step     步长，单位（s）
     */
    public void updateConfig(int curHeart, int minHeart, int maxHeart, int step) {
        stateContext.updateConfig(curHeart, minHeart, maxHeart, step);
    }

    /**
     * 转换状态
     *
     * @param newState 新的状态
     */
    public void switchState(HeartState newState) {
        stateContext.switchState(newState);
    }

    /**
     * 返回当前状态
     *
     * @return HeartState
     */
    public HeartState getCurrentState() {
        return stateContext.getCurrentState();
    }

    /**
     * 根据心跳结果来处理心跳，
     *
     * @param context context，用于判断网络状态
     * @param isSuccessful    是否心跳成功
     * @param elapsed         心跳耗时
     */
    public void onHeartbeatResult(Context context, boolean isSuccessful, long elapsed) {
        // Connectivity and tag are read when the result arrives, so a network switch during the
        // heartbeat is seen as a tag change.
        boolean isConnectToNet = NetUtil.isConnectToNet(context);
        String networkTag = NetUtil.getNetworkTag(context);
        stateContext.onHeartbeatResult(isSuccessful, isConnectToNet, networkTag, elapsed);
    }

    /**
     * 按当前状态重新调度心跳闹钟
     */
    public void onHeartbeat() {
        stateContext.onHeartbeat();
    }

    void triggerHeartbeat() {
        // Package-level twin of onHeartbeat, used by the receiver; both reschedule from the
        // current state.
        stateContext.onHeartbeat();
    }

    public int getHeartbeatIntervalMillis() {
        // Current heart (s) times 1000 ms: 20 gives 20000.
        return stateContext.getCurrentDetail().getCurrentHeart() * 1000;
    }

    public boolean isStarted() {
        return stateContext.isStarted();
    }

    public int getCurrentHeart2() {
        // This and the other detail getters call getCurrentDetail, which creates and saves a
        // detail when the current tag has none.
        return stateContext.getCurrentDetail().getCurrentHeart();
    }

    public boolean isStabled2() {
        return stateContext.getCurrentDetail().isStabled();
    }

    @SuppressWarnings("unused")
    public String getCurrentStateName() {
        return stateContext.getCurrentState().toString();
    }

    public String getProbeDurationText() {
        // Formats the stored probe duration or, when that is zero, the time since the probe
        // started.
        return TimeFormatUtil.format(stateContext.getProbeDurationMillis());
    }

    @SuppressWarnings("unused")
    public int getStabledSuccessCount2() {
        return stateContext.getCurrentDetail().getStabledSuccessCount();
    }

    @SuppressWarnings("unused")
    public int getHeartbeatTotalSuccessCount2() {
        return stateContext.getCurrentDetail().getHeartbeatTotalSuccessCount();
    }

    @SuppressWarnings("unused")
    public int getHeartbeatTotalFailedCount2() {
        return stateContext.getCurrentDetail().getHeartbeatTotalFailedCount();
    }

    @SuppressWarnings("unused")
    public int getHeartbeatTotalRedundancyCount2() {
        return stateContext.getCurrentDetail().getHeartbeatTotalRedundancyCount();
    }


    public String getNetworkTag2() {
        return stateContext.getCurrentDetail().getNetworkTag();
    }

}
