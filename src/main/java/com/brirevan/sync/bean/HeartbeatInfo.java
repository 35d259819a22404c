package com.brirevan.sync.bean;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the phone heartbeat scheduler has learnt about one network: the interval being probed
 * (curHeart), the longest proven one (minHeart), in seconds, and its counters.
 */
public class HeartbeatInfo {
    /** The scheduler's default minimum interval, where probing starts. */
    private static final int DEFAULT_HEART = 60;

    public int curHeart = DEFAULT_HEART;
    public int minHeart = DEFAULT_HEART;
    public final AtomicInteger shortSuccessCount = new AtomicInteger(0);
    public final AtomicInteger curHeartFailCount = new AtomicInteger(0);
    public final AtomicInteger stableSuccessCount = new AtomicInteger(0);
    public final AtomicInteger successFailCount = new AtomicInteger(0);

    @Override
    public String toString() {
        return "HeartbeatInfo{curHeart=" + curHeart + ", minHeart=" + minHeart
                + ", shortSuccessCount=" + shortSuccessCount + ", curHeartFailCount=" + curHeartFailCount
                + ", stableSuccessCount=" + stableSuccessCount + ", successFailCount=" + successFailCount + '}';
    }
}
