package com.brirevan.common.base;

import android.os.SystemClock;

import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs how long the app's start takes: {@link #applicationStart()} sets the origin; each
 * {@link #compute(String)} logs the time since the origin and since the previous step; a step
 * bracketed by compute(tag, false) and compute(tag, true), or by invokeStartTime and
 * invokeEndTime, logs its own duration.
 */
public final class Computor {

    private static final String TAG = "Computor";

    private static long startTime = SystemClock.elapsedRealtime();
    private static long lastTime = startTime;

    private static final Map<String, Long> STEP_STARTS = new HashMap<>();

    private Computor() {
    }

    public static synchronized void applicationStart() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
        STEP_STARTS.clear();
        LogUtil.i(TAG, "application start");
    }

    public static synchronized void compute(String tag) {
        long now = SystemClock.elapsedRealtime();
        LogUtil.d(TAG, tag + " on compute: " + (now - startTime) + " / " + (now - lastTime));
        lastTime = now;
    }

    /**
     * Marks the start ({@code isEnd} false) or the end of a step.
     */
    public static void compute(String tag, boolean isEnd) {
        if (isEnd) {
            invokeEndTime(tag);
        } else {
            invokeStartTime(tag);
        }
    }

    public static synchronized void invokeStartTime(String tag) {
        STEP_STARTS.put(tag, SystemClock.elapsedRealtime());
    }

    /**
     * Logs the step's duration; a step never started logs the time since the origin.
     */
    public static synchronized void invokeEndTime(String tag) {
        long now = SystemClock.elapsedRealtime();
        Long begin = STEP_STARTS.remove(tag);
        long duration = now - (begin != null ? begin : startTime);
        LogUtil.d(TAG, tag + " took " + duration + " ms, " + (now - startTime) + " ms since start");
        lastTime = now;
    }
}
