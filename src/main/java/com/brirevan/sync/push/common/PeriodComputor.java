/*
 * Computes the retry period for connect tasks from a step counter. The counter starts at -1, which
 * means the minimum period. increasePeriodTag and decreasePeriodTag move it, and computePeriod
 * doubles a base once per step, clamps the result, and stores it for getPeriod.
 */
package com.brirevan.sync.push.common;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.Constants;
import com.brirevan.sync.util.TimeFormatUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 周期计算类
 *
 */
public class PeriodComputor {
    private long period;
    /**
     * Atomic so that tag changes from different threads are not lost.
     */
    private AtomicInteger periodTag = new AtomicInteger(-1);
    private long maxPeriod = -1;
    private long minPeriod;

    protected PeriodComputor(long minPeriod,long maxPeriod){
        this.minPeriod = minPeriod;
        this.maxPeriod = maxPeriod;
    }

    protected void resetPeriodTag(){
        if(periodTag.get()!=-1){
            periodTag.set(-1);
            LogUtil.d("SYNC-PUSH","reset periodTag as -1");
        }
    }

    protected long computePeriod(){
        if(periodTag.get()>=0) {
            // 按周期标记指数增长,并限制在[minPeriod, maxPeriod]之间
            period = (long) ((Constants.deviceType.equals("watch")? 30:3) * 1000 * Math.pow(2, periodTag.get()));
            if(period>maxPeriod){
                period = maxPeriod;
            }

            // The minimum is applied after the maximum, so if minPeriod exceeds maxPeriod the
            // minimum wins.
            if(period<minPeriod){
                period = minPeriod;
            }

        }else{
            period = minPeriod;
        }

        LogUtil.i("SYNC-PUSH", "connect task period is [" + TimeFormatUtil.format(period) + "]");
        return period;
    }

    protected void increasePeriodTag(){
        // Increments while the tag is at most 20, so the tag tops out at 21.
        if(periodTag.get() <= 20){
            LogUtil.i("SYNC-PUSH", "increase connect period tag:" + periodTag.incrementAndGet());
        }
    }

    protected void decreasePeriodTag(){
        // Decrements only from 0 or above, so the tag never goes below -1.
        if(periodTag.get() >= 0){
            LogUtil.i("SYNC-PUSH", "decrease connect period tag:" + periodTag.decrementAndGet());
        }
    }

    protected long getPeriod() {
        return period;
    }

    protected int getPeriodTag(){
        return periodTag.get();
    }
}
