package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

/**
 * Tests a longer interval after a stable period. A success widens the window upward by the
 * context's step, capped at its maximum, and restarts probing. Failures only return to probing
 * after the threshold of consecutive failures, with the window unchanged.
 */
public class StepOnState extends HeartState{

    public StepOnState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onHeartbeatSuccess(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "step on state onSuccessfulHeart");
        heartbeatDetail.successHeart();
        context.saveDetail(heartbeatDetail);
        // Example: current 270, max 280, step 60 and maximum 600 give min 270, max 340 and current
        // 305.
        heartbeatDetail.riseOnStep(context.getMaxHeart(), context.getStep());
        // Cleared so ProbeState.onEnter times the new search from now.
        context.stateChanged= false;
        context.switchState(HeartStateContext.probeState);
        LogUtil.d("SYNC-PUSH", "switch from step on state to prob state");
        updateHeart(heartbeatDetail);
    }

    @Override
    protected void onHeartbeatFailed(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "step on state onFailedHeart");
        heartbeatDetail.failureHeart();
        context.saveDetail(heartbeatDetail);
        int failureCount = heartbeatDetail.getFailedCount();
        // Below the threshold the state and interval stay the same, so the same interval is tried
        // again.
        if(failureCount >= context.getSuccessThreshold()){
            context.stateChanged= false;
            context.switchState(HeartStateContext.probeState);
            LogUtil.d("SYNC-PUSH", "switch from step on state to prob state");
        }
    }
}
