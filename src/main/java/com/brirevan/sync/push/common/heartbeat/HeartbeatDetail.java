/*
 * Holds the per-network state of a search for the longest heartbeat interval that keeps working.
 * The state classes report each outcome through successHeart or failureHeart, which update a list
 * of intervals that worked and the success and failure streak counters. They then move
 * currentHeart inside the window currentMinHeart..currentMaxHeart. riseHeart and dropHeart bisect
 * that window, the step variants also widen one edge, and selectMinSuccessHeart or
 * selectMaxSuccessHeart jump to an interval that has already worked. isNearly reports when the
 * window is narrow enough to stop probing, and revertInit restores the constructor window.
 */
package com.brirevan.sync.push.common.heartbeat;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 心跳的过程参数
 *
 */
public class HeartbeatDetail
{
    /**
     * Values stored in state; isProbe and isStabled compare against them, and the constructor
     * starts in PROBE.
     */
    public static final int PROBE = 0;
    public static final int STABLED = 1;

    private String networkTag;

    /**
     * Consecutive failures: successHeart sets it to 0, failureHeart adds one, and the probing
     * states compare it with the context's threshold.
     */
    private int failedCount;

    /**
     * minHeart, maxHeart and initCurrentHeart keep the starting window and interval so revertInit
     * can restore them.
     */
    private int minHeart;

    private int maxHeart;

    private int initCurrentHeart;

    /**
     * currentMinHeart and currentMaxHeart are the live search window; the private reset methods
     * clamp so the minimum never exceeds the maximum.
     */
    private int currentMinHeart;

    private int currentMaxHeart;

    private int currentHeart;

    private int state;

    /**
     * Successes counted while stabled; reset and failureHeart set it back to 0.
     */
    private int stabledSuccessCount;

    /**
     * Successes since the last failure; failureHeart sets it to 0.
     */
    private int successCount;

    private int step;

    private long probeDuration;

    /**
     * Wall-clock time set at construction; afterwards it changes only through the setter.
     */
    private long updateTime;

    /**
     * The three total counters only ever grow; reset does not clear them.
     */
    private int heartbeatTotalSuccessCount;

    private int heartbeatTotalFailedCount;

    private int heartbeatTotalRedundancyCount;

    /**
     * Distinct intervals that succeeded and have not failed since; the select methods sort this
     * list in place.
     */
    private List<Integer> successHeartList = new ArrayList<>();

    /**
     * Leaves every field at its default: networkTag is null, so equals is false, and state is 0,
     * which is PROBE.
     */
    public HeartbeatDetail()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The live window and the stored initial bounds start from the same arguments, so revertInit
     * returns to exactly these values.
     */
    public HeartbeatDetail(String networkTag, int currentHeart,
            int currentMinHeart, int currentMaxHeart, int step)
    {
        this.networkTag = networkTag;
        this.currentHeart = currentHeart;
        this.currentMinHeart = currentMinHeart;
        this.currentMaxHeart = currentMaxHeart;
        this.minHeart = currentMinHeart;
        this.maxHeart = currentMaxHeart;
        this.initCurrentHeart = currentHeart;
        this.step = step;
        this.state = PROBE;
        this.updateTime = System.currentTimeMillis();
        LogUtil.i("SYNC-PUSH",
                "create a heartbeat detail,networkTag:" + networkTag + ",currentHeart:"
                        + currentHeart + ",currentMinHeart:" + this.currentMinHeart
                        + ",currentMaxHeart:" + this.currentMaxHeart);
    }

    /**
     * Clears only the three streak counters; the window, state, success list and totals are kept.
     */
    public void reset()
    {
        this.failedCount = 0;
        this.stabledSuccessCount = 0;
        this.successCount = 0;
    }

    /**
     * Restores the window and interval, but leaves counters and the success list as they are.
     */
    public void revertInit()
    {
        this.currentMinHeart = this.minHeart;
        this.currentMaxHeart = this.maxHeart;
        this.currentHeart = this.initCurrentHeart;
        LogUtil.d("SYNC-PUSH", "revertInit");
    }

    public String getNetworkTag()
    {
        return networkTag;
    }

    public void setNetworkTag(String networkTag)
    {
        this.networkTag = networkTag;
    }

    public boolean isStabled()
    {
        return state == STABLED;
    }

    public boolean isProbe()
    {
        return state == PROBE;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return this.state;
    }

    public int getCurrentHeart()
    {
        return currentHeart;
    }

    /**
     * No bounds check; the window is not adjusted to contain the new value.
     */
    public void setCurrentHeart(int currentHeart)
    {
        this.currentHeart = currentHeart;
        LogUtil.i("SYNC-PUSH",
                "setCurrentHeart:" + currentHeart + ",networkTag:" + this.networkTag);
    }


    public int getFailedCount()
    {
        return failedCount;
    }

    public void setFailedCount(int failedCount)
    {
        this.failedCount = failedCount;
    }

    public int getStabledSuccessCount()
    {
        return this.stabledSuccessCount;
    }

    public void setStabledSuccessCount(int stabledSuccessCount)
    {
        this.stabledSuccessCount = stabledSuccessCount;
    }

    public int getCurrentMaxHeart()
    {
        return currentMaxHeart;
    }

    public void setCurrentMaxHeart(int currentMaxHeart)
    {
        this.currentMaxHeart = currentMaxHeart;
        LogUtil.i("SYNC-PUSH",
                "setCurrentMaxHeart,currentMaxHeart:" + currentMaxHeart);
    }

    public int getCurrentMinHeart()
    {
        return this.currentMinHeart;
    }

    public void setCurrentMinHeart(int currentMinHeart)
    {
        this.currentMinHeart = currentMinHeart;
        LogUtil.i("SYNC-PUSH",
                "setCurrentMinHeart,currentMinHeart:" + currentMinHeart);
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * Returns the live list, so a caller that changes it changes this object's state.
     */
    public List<Integer> getSuccessHeartList()
    {
        return successHeartList;
    }

    public void setSuccessHeartList(List<Integer> successHeartList)
    {
        this.successHeartList = successHeartList;
    }

    public int getSuccessCount()
    {
        return successCount;
    }

    public void setSuccessCount(int successCount)
    {
        this.successCount = successCount;
    }

    public int getMaxHeart()
    {
        return this.maxHeart;
    }

    public void setMaxHeart(int maxHeart)
    {
        this.maxHeart = maxHeart;
    }

    public int getMinHeart()
    {
        return minHeart;
    }

    public void setMinHeart(int minHeart)
    {
        this.minHeart = minHeart;
    }

    public int getStep()
    {
        return step;
    }

    public void setStep(int step)
    {
        this.step = step;
    }

    public long getProbeDuration()
    {
        return probeDuration;
    }

    public void setProbeDuration(long probeDuration)
    {
        this.probeDuration = probeDuration;
    }

    /**
     * Pre-increment returns the new value: 0 becomes 1, and 1 is returned.
     */
    public int increaseAndGetStabledSuccessCount()
    {
        return ++stabledSuccessCount;
    }

    public int getHeartbeatTotalSuccessCount()
    {
        return this.heartbeatTotalSuccessCount;
    }

    public void increaseHeartbeatTotalSuccessCount()
    {
        this.heartbeatTotalSuccessCount++;
    }

    public int getHeartbeatTotalFailedCount()
    {
        return this.heartbeatTotalFailedCount;
    }

    public void increaseHeartbeatTotalFailedCount()
    {
        this.heartbeatTotalFailedCount++;
    }

    public int getHeartbeatTotalRedundancyCount()
    {
        return this.heartbeatTotalRedundancyCount;
    }

    public void increaseHeartbeatTotalRedundancyCount()
    {
        this.heartbeatTotalRedundancyCount++;
    }

    /**
     * Raises the lower bound to the current interval, capped at the upper bound. For example,
     * current 300 with max 280 gives min 280.
     */
    private void resetCurrentMinHeart()
    {
        currentMinHeart = currentHeart;
        if (currentMinHeart > currentMaxHeart){
            LogUtil.i("SYNC-PUSH",
                    "currentMinHeart > currentMaxHeart,"
                            + "currentMinHeart:" + currentMinHeart
                            + ",currentMaxHeart:" + currentMaxHeart);
            currentMinHeart = currentMaxHeart;
        }
        LogUtil.i("SYNC-PUSH",
                "resetCurrentMinHeart,currentHeart:" + currentHeart
                        + ",currentMinHeart:" + currentMinHeart
                        + ",currentMaxHeart:" + currentMaxHeart);
    }

    /**
     * The indexOf check stops duplicate entries, so each interval is listed at most once.
     */
    public void successHeart()
    {
        int index = this.successHeartList.indexOf(this.currentHeart);
        if (index == -1){
            this.successHeartList.add(this.currentHeart);
            LogUtil.i("SYNC-PUSH","add a success heart:" + this.currentHeart);
        }
        // stabledSuccessCount is left alone here; StabledState increments it separately.
        this.successCount++;
        this.failedCount = 0;
    }

    /**
     * Undoes successHeart for the current interval and ends both success streaks.
     */
    public void failureHeart()
    {
        int index = this.successHeartList.indexOf(this.currentHeart);
        if (index != -1){
            // remove(int) removes by position; the index comes from indexOf, so the matching value
            // is removed.
            this.successHeartList.remove(index);
            LogUtil.i("SYNC-PUSH","remove a success heart:" + this.currentHeart);
        }
        this.stabledSuccessCount = 0;
        this.successCount = 0;
        this.failedCount++;
        LogUtil.i("SYNC-PUSH",
                "failure heart,currentHeart:" + currentHeart
                        + ",failedCount:" + failedCount
                        + ",stabledSuccessCount:" + stabledSuccessCount);
    }

    /**
     * Lowers the upper bound to the current interval, but not below the lower bound.
     */
    private void resetCurrentMaxHeart()
    {
        currentMaxHeart = currentHeart;
        if (currentMaxHeart < currentMinHeart){
            LogUtil.i("SYNC-PUSH",
                    "currentMaxHeart < currentMinHeart,"
                            + "currentMinHeart:" + currentMinHeart
                            + ",currentMaxHeart:" + currentMaxHeart);
            currentMaxHeart = currentMinHeart;
        }
        LogUtil.i("SYNC-PUSH",
                "resetCurrentMaxHeart,currentHeart:" + currentHeart
                        + ",currentMinHeart:" + currentMinHeart
                        + ",currentMaxHeart:" + currentMaxHeart);
    }

    /**
     * 当心跳最大值与心跳最小值的差值不超过10时，认为探测已接近尽头。
     *
     */
    public boolean isNearly()
    {
        // Example: min 270 and max 280 gives 10, which is true; min 269 gives 11, which is false.
        return ((currentMaxHeart - currentMinHeart) <= 10);
    }

    /**
     * The upper bound grows by step but never past appMaxHeart. Example: current 270, max 280,
     * step 60, appMaxHeart 600 gives min 270, max 340 and current 305.
     */
    public void riseOnStep(int appMaxHeart, int step)
    {
        resetCurrentMinHeart();
        if ((currentMaxHeart + step) > appMaxHeart) {
            currentMaxHeart = appMaxHeart;
        } else {
            currentMaxHeart += step;
        }
        // Integer division rounds down: (270 + 341) / 2 = 305.
        currentHeart = (currentMinHeart + currentMaxHeart) / 2;
        LogUtil.i("SYNC-PUSH",
                "rise heart on step,currentHeart = (" + currentMinHeart + " + "
                        + currentMaxHeart + ") / 2 = " + currentHeart);
    }

    /**
     * Upward bisection. Example: min 60, max 300 and current 180 give min 180 and current 240.
     */
    public void riseHeart()
    {
        resetCurrentMinHeart();
        currentHeart = (currentMinHeart + currentMaxHeart) / 2;
        LogUtil.i("SYNC-PUSH",
                "rise heart,currentHeart = (" + currentMinHeart + " + "
                        + currentMaxHeart + ") / 2 = " + currentHeart);
    }

    /**
     * @param appMinHeart              应用指定的最小（小于一次都不可能的心跳）
     * @param step                     心跳步长
     */
    public void dropOnStep(int appMinHeart, int step)
    {
        // Mirror of riseOnStep: the upper bound becomes current, and the lower bound drops by step
        // but not below appMinHeart.
        resetCurrentMaxHeart();
        if ((currentMinHeart - step) < appMinHeart) {
            currentMinHeart = appMinHeart;
        } else {
            currentMinHeart -= step;
        }
        currentHeart = (currentMinHeart + currentMaxHeart) / 2;
        LogUtil.i("SYNC-PUSH",
                "drop heart,currentHeart = (" + currentMinHeart + " + "
                        + currentMaxHeart + ") / 2 = " + currentHeart);
    }

    /**
     * Downward bisection. Example: min 60, max 300 and current 180 give max 180 and current 120.
     */
    public void dropHeart()
    {
        resetCurrentMaxHeart();
        currentHeart = (currentMinHeart + currentMaxHeart) / 2;
        LogUtil.i("SYNC-PUSH",
                "drop heart,currentHeart = (" + currentMinHeart + " + "
                        + currentMaxHeart + ") / 2 = " + currentHeart);
    }

    /**
     * 从成功的心跳列表中选择一个最大值。
     *
     * @param appMinHeart              应用指定的最小心跳
     */
    public boolean selectMaxSuccessHeart(int appMinHeart)
    {
        // Descending order makes the first value below currentHeart the largest earlier success
        // that is shorter than the current interval.
        Collections.sort(successHeartList, new Comparator()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareDescending((Integer) o1, (Integer) o2);
            }

            public int compareDescending(Integer o1, Integer o2)
            {
                return o2.compareTo(o1);
            }
        });
        LogUtil.i("SYNC-PUSH", "currentHeart:" + this.currentHeart);
        LogUtil.i("SYNC-PUSH", "after sort successHeartList:" + this.successHeartList);
        boolean selected = false;
        for (Integer integer : successHeartList) {
            if (integer == null) {
                continue;
            }
            // The upper bound is lowered to currentHeart before the test, even when no value is
            // then selected and false is returned.
            if (integer < currentHeart) {
                resetCurrentMaxHeart();
                // A candidate must lie above the midpoint of the new maximum and appMinHeart.
                // Example: current 240, appMinHeart 60 and list [300,200]: 300 is skipped, the
                // midpoint is 150 and 200 > 150, so current becomes 200.
                if(((currentMaxHeart + appMinHeart) / 2) < integer) {
                    this.currentHeart = integer;
                    selected = true;
                    LogUtil.i("SYNC-PUSH", "select a max heart:" + integer);
                    break;
                }
            }
        }

        // false when the list is empty or no value passes; callers then bisect or revert instead.
        return selected;
    }

    public boolean selectMinSuccessHeart()
    {
        // Ascending order makes the first value above currentHeart the smallest earlier success
        // that is longer than the current interval.
        Collections.sort(successHeartList, new Comparator()
        {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareAscending((Integer) o1, (Integer) o2);
            }

            public int compareAscending(Integer o1, Integer o2)
            {
                return o1.compareTo(o2);
            }
        });
        LogUtil.i("SYNC-PUSH", "currentHeart:" + this.currentHeart);
        LogUtil.i("SYNC-PUSH", "successHeartList:" + this.successHeartList);
        boolean selected = false;
        for (Integer integer : successHeartList) {
            if (integer == null) {
                continue;
            }

            // Example: current 180 and list [120,240,300] give min 180 and current 240; the upper
            // bound is not checked.
            if(integer > currentHeart) {
                resetCurrentMinHeart();
                this.currentHeart = integer;
                selected = true;
                LogUtil.i("SYNC-PUSH", "select a min heart:" + integer);
                break;
            }
        }

        return selected;
    }

    /**
     * Only the network tag and current interval are compared; counters, window and list are
     * ignored.
     */
    @Override
    public boolean equals(Object o)
    {

        if (o instanceof HeartbeatDetail) {
            HeartbeatDetail other = (HeartbeatDetail) o;
            return this.networkTag != null &&
                    this.networkTag.equals(other.getNetworkTag()) &&
                    this.currentHeart == other.getCurrentHeart();
        }

        return false;
    }

    @Override
    public String toString()
    {
        return GsonUtil.toJSON(this);
    }
}
