/*
 * Counts each entry into the redundancy state in the detail's totals, then handles the next result
 * like the idle state. A success is recorded and saved before returning to stabled or probing; a
 * failure only switches back.
 */
package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

public class RedundancyState extends HeartState {

    public RedundancyState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onEnter(HeartbeatDetail heartbeatDetail) {
        super.onEnter(heartbeatDetail);
        // The total counts entries into this state, not heartbeat results.
        heartbeatDetail.increaseHeartbeatTotalRedundancyCount();
    }

    @Override
    protected void onHeartbeatSuccess(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "redundancy state onSuccessfulHeart");
        heartbeatDetail.successHeart();
        context.saveDetail(heartbeatDetail);
        if(heartbeatDetail.isStabled()) {
            context.switchState(HeartStateContext.stabledState);
        }else {
            context.switchState(HeartStateContext.probeState);
        }
        updateHeart(heartbeatDetail);
    }

    @Override
    protected void onHeartbeatFailed(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "redundancy state onFailedHeart");
        // The failure is not passed to failureHeart, so streaks and the success list stay
        // unchanged.
        if(heartbeatDetail.isStabled()) {
            context.switchState(HeartStateContext.stabledState);
        }else {
            context.switchState(HeartStateContext.probeState);
        }
    }
}
