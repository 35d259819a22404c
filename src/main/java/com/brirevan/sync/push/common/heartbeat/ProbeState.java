/*
 * Runs the bisection search. Each success records the interval and moves up, either to the next
 * larger earlier success or to the midpoint. Once the window is 10 or less wide, it settles on the
 * lower bound and switches to stabled. Failures move the search down only after the context's
 * threshold of consecutive failures.
 */
package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

public class ProbeState extends HeartState {

    public ProbeState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onEnter(HeartbeatDetail heartbeatDetail) {
        super.onEnter(heartbeatDetail);
        heartbeatDetail.setState(HeartbeatDetail.PROBE);
        // Only the first entry after the flag is cleared starts the timer, so returns through idle
        // or redundancy keep the original start. StabledState and StepOnState clear the flag to
        // begin a new measurement.
        if(!context.stateChanged) {
            context.stateChanged = true;
            context.probeStartTime = System.currentTimeMillis();
            heartbeatDetail.setProbeDuration(0);
        }
    }

    @Override
    protected void onHeartbeatSuccess(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "prob state onSuccessfulHeart");
        heartbeatDetail.successHeart();
        long probeDuration = System.currentTimeMillis() - context.probeStartTime;
        heartbeatDetail.setProbeDuration(probeDuration);
        context.saveDetail(heartbeatDetail);
        if(!heartbeatDetail.selectMinSuccessHeart()) {
            heartbeatDetail.riseHeart();
        }

        if(heartbeatDetail.isNearly()){
            int currentMinHeart = heartbeatDetail.getCurrentMinHeart();
            // After riseHeart or selectMinSuccessHeart, the lower bound is the last interval that
            // succeeded.
            heartbeatDetail.setCurrentHeart(currentMinHeart);
            context.switchState(HeartStateContext.stabledState);
            LogUtil.d("SYNC-PUSH", "switch from probe state to stabled state");
            LogUtil.i("SYNC-PUSH","二分法探测尽头,heartbeatDetail:" + heartbeatDetail);
        }
        updateHeart(heartbeatDetail);
    }

    @Override
    protected void onHeartbeatFailed(HeartbeatDetail heartbeatDetail) {
        LogUtil.d("SYNC-PUSH", "prob state onFailedHeart");
        heartbeatDetail.failureHeart();
        long probeDuration = System.currentTimeMillis() - context.probeStartTime;
        heartbeatDetail.setProbeDuration(probeDuration);
        context.saveDetail(heartbeatDetail);
        int failureCount = heartbeatDetail.getFailedCount();
        int appMinHeart = context.getMinHeart();
        // Below the threshold the interval is kept and simply retried.
        if(failureCount >= context.getSuccessThreshold()){
            if(!heartbeatDetail.selectMaxSuccessHeart(appMinHeart)){
                heartbeatDetail.dropHeart();
            }
        }

        if(heartbeatDetail.isNearly()){
            LogUtil.i("SYNC-PUSH",
                    "二分法探测失败心跳向下探测达到极值,heartbeatDetail:" + heartbeatDetail);
            // Resetting the lower bound to the app minimum widens a collapsed window so later
            // drops can go lower. Example: appMinHeart 60 and current 175; dropHeart then gives
            // max 175 and current 117.
            heartbeatDetail.setCurrentMinHeart(appMinHeart);
        }

    }
}
