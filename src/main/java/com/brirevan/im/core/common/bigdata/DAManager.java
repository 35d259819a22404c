package com.brirevan.im.core.common.bigdata;

import android.content.Context;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The push connection's figures in this process: bytes written and read, connects that worked and
 * failed, timer wake-ups and request time-outs. Each connection's figures are logged when it ends.
 */
public class DAManager {
    private static final String TAG = LogTag.tag("DAManager");

    /** When the request that timed out last was woken (elapsed realtime, ms). */
    public static volatile long writeStartTime;

    private static final AtomicLong writeBytes = new AtomicLong();
    private static final AtomicLong readBytes = new AtomicLong();
    private static final AtomicLong connectSuccess = new AtomicLong();
    private static final AtomicLong connectFailed = new AtomicLong();
    private static final AtomicLong connectAlarms = new AtomicLong();
    private static final AtomicLong reconnects = new AtomicLong();
    private static final AtomicLong heartAlarms = new AtomicLong();
    private static final AtomicLong timeOuts = new AtomicLong();

    private DAManager() {
    }

    public static void addWriteBytes(Context context, int length) {
        writeBytes.addAndGet(length);
    }

    public static void addReadBytes(int length) {
        readBytes.addAndGet(length);
    }

    public static void reconnectSuccess(Context context, long inetTime, long connectTime, long connectedDuration) {
        connectSuccess.incrementAndGet();
        LogUtil.i(TAG, "connected, dns ms:" + inetTime + ", connect ms:" + connectTime
                + ", last connection lasted ms:" + connectedDuration);
    }

    public static void reconnectFailed(Context context, String reason, long connectedDuration) {
        connectFailed.incrementAndGet();
        LogUtil.i(TAG, "connect failed: " + reason + ", last connection lasted ms:" + connectedDuration);
    }

    public static void collectOnDisconnected(Context context) {
        LogUtil.i(TAG, "disconnected; written:" + writeBytes.get() + ", read:" + readBytes.get()
                + ", connects:" + connectSuccess.get() + ", failed:" + connectFailed.get()
                + ", reconnect alarms:" + connectAlarms.get() + ", reconnects:" + reconnects.get()
                + ", heartbeat alarms:" + heartAlarms.get() + ", time-outs:" + timeOuts.get());
    }

    public static void connectAlarmWake() {
        connectAlarms.incrementAndGet();
    }

    public static void reconnectExecute() {
        reconnects.incrementAndGet();
    }

    public static void heartAlarmWake() {
        heartAlarms.incrementAndGet();
    }

    public static void writeTimeOut(Context context, long now, String kind) {
        timeOuts.incrementAndGet();
        LogUtil.i(TAG, "request timed out (" + kind + "), woken " + (now - writeStartTime)
                + " ms before, at " + SystemClock.elapsedRealtime());
    }
}
