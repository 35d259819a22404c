/*
 * Handles a heartbeat result while idle by returning to the stabled or probing state recorded in
 * the detail. Only a success is recorded and saved; a failure just switches state, leaving
 * counters and the success list untouched.
 */
package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

public class IdleState extends HeartState {

    public IdleState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onHeartbeatSuccess(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "idle state onSuccessfulHeart");
        heartbeatDetail.successHeart();
        context.saveDetail(heartbeatDetail);
        if(heartbeatDetail.isStabled()) {
            context.switchState(HeartStateContext.stabledState);
        }else {
            context.switchState(HeartStateContext.probeState);
        }
        // Called after the switch, once the detail holds the success.
        updateHeart(heartbeatDetail);
    }

    @Override
    protected void onHeartbeatFailed(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "idle state onFailedHeart");
        if(heartbeatDetail.isStabled()) {
            context.switchState(HeartStateContext.stabledState);
        }else {
            context.switchState(HeartStateContext.probeState);
        }
    }
}
