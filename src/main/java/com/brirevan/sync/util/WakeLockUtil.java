/*
 * Keeps at most one partial CPU wake lock for the whole process in static state, and all access to
 * it goes through the two synchronized methods. acquireWakeLock creates the lock on first use,
 * giving it a numbered tag and a timeout. It acquires again only when the lock is no longer held.
 * releaseWakeLock releases a held lock and then drops it, so the next acquire builds a fresh lock
 * with a new tag.
 */
package com.brirevan.sync.util;

import android.content.Context;
import android.os.PowerManager;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * wakeLockUtil 用于管理CPU唤醒锁
 *
 */
public class WakeLockUtil {

    /**
     * Null means no lock exists. It is set by acquireWakeLock and cleared by releaseWakeLock.
     */
    private static volatile PowerManager.WakeLock wakeLock;

    private static String tag;

    /**
     * Incremented once per created lock, so successive tags differ: "x@WakeLock-1", then
     * "x@WakeLock-2".
     */
    private static AtomicInteger sequence = new AtomicInteger(0);

    public WakeLockUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static PowerManager.WakeLock createWakeLock(Context context, String log) {
        tag = log;
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, log);
        // Not reference counted, so a single release() undoes any number of acquire() calls.
        wakeLock.setReferenceCounted(false);
        return wakeLock;
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
                LogUtil.d("SYNC-PUSH",
                        "release the heartbeat wake lock,tag:" + tag);
            }
            wakeLock = null;
            tag = null;
        }
    }

    public static synchronized void acquireWakeLock(Context context, int time, String log) {
        if (wakeLock == null) {
            wakeLock = createWakeLock(context, log + "@WakeLock-" + sequence.incrementAndGet());
            wakeLock.acquire(time);
            LogUtil.d("SYNC-PUSH",
                    "create and acquire the heartbeat wake lock,tag:" + tag);
        } else if (!wakeLock.isHeld()) {
            wakeLock.acquire(time);
            LogUtil.d("SYNC-PUSH",
                    "acquire the heartbeat wake lock,tag:" + tag);
        }
    }

}
