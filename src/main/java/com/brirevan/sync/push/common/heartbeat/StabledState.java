/*
 * Keeps the interval found by probing and counts successes at it. When raiseFlag has been set, the
 * next success hands over to StepOnState to try a longer interval. After a threshold of
 * consecutive failures it falls back to the largest usable earlier success, or to the initial
 * values, and restarts probing with a new timer.
 */
package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

public class StabledState extends HeartState {
    /**
     * Set through setRaiseFlag and consumed by the next success; failures leave it set.
     */
    private boolean raiseFlag;

    public StabledState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onEnter(HeartbeatDetail heartbeatDetail) {
        super.onEnter(heartbeatDetail);
        heartbeatDetail.setState(HeartbeatDetail.STABLED);
        // stateChanged is true when arriving from probing, so the total probe time is recorded;
        // otherwise the earlier duration is kept.
        if(context.stateChanged) {
            context.lastTime = System.currentTimeMillis();
            heartbeatDetail.setProbeDuration(context.lastTime - context.probeStartTime);
        }
    }

    @Override
    protected void onHeartbeatSuccess(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "stabled state onSuccessfulHeart");
        //重置fail计数器
        heartbeatDetail.successHeart();
        context.saveDetail(heartbeatDetail);

        int stabledSuccessCount = heartbeatDetail.increaseAndGetStabledSuccessCount();
        LogUtil.i("SYNC-PUSH", "stabledSuccessCount:"+stabledSuccessCount);

        //到时间就再探测一次
        if(raiseFlag){
            LogUtil.d("SYNC-PUSH", "to raise heartbeat on staying stabled for a long time");
            raiseFlag = false;
            LogUtil.d("SYNC-PUSH", "switch from stabled state to step on state");
            context.switchState(HeartStateContext.stepOnState);
        }
        updateHeart(heartbeatDetail);
    }

    @Override
    protected void onHeartbeatFailed(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "stabled state onFailedHeart");
        heartbeatDetail.failureHeart();
        context.saveDetail(heartbeatDetail);
        int failureCount = heartbeatDetail.getFailedCount();
        int appMinHeart = context.getMinHeart();
        if(failureCount >= context.getSuccessThreshold()){
            if(!heartbeatDetail.selectMaxSuccessHeart(appMinHeart)){
                // With no usable earlier success, the search restarts from the constructor's
                // window and interval.
                heartbeatDetail.revertInit();
            }

            // Clearing the flag makes ProbeState.onEnter start a new probe timer.
            context.stateChanged= false;
            context.switchState(HeartStateContext.probeState);
            LogUtil.d("SYNC-PUSH", "switch from stabled state to probe state");
        }
    }

    @Override
    protected void updateHeart(HeartbeatDetail heartbeatDetail) {
        // The alarm is scheduled 10 below the interval, for example 260 for 270, in the same unit
        // as the heart values.
        context.scheduleAlarm(heartbeatDetail.getCurrentHeart() - 10);
    }

    protected void setRaiseFlag(boolean raiseFlag){
        this.raiseFlag = raiseFlag;
    }
}
