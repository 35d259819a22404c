/*
 * Keeps one process-wide partial wake lock in static fields, guarded by class-level
 * synchronization. acquire creates the lock lazily, with a tag made from the caller's tag and a
 * rising sequence number, and holds it for the given timeout. release lets go of a held lock and
 * drops the reference, so the next acquire builds a new lock with the next sequence number.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.content.Context;
import android.os.PowerManager;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class HeartbeatWakeLock {

    private static volatile PowerManager.WakeLock wakeLock;//全局只持有一个wakelock
    private static String tag;
    private static long acquireTime;
    private static AtomicInteger sequence = new AtomicInteger(0);

    public HeartbeatWakeLock() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static PowerManager.WakeLock createWakeLock(Context context, String wakeLockTag){
        tag = wakeLockTag;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // Not reference-counted, so a single release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
        return wakeLock;
    }

    public synchronized static void acquire(Context context, int wakeTimeInterval,String wakelockTag){
        if(wakeLock == null){
            wakeLock = createWakeLock(context,wakelockTag+"@WakeLock-"+sequence.incrementAndGet());
            wakeLock.acquire(wakeTimeInterval);
            acquireTime = System.currentTimeMillis();
            LogUtil.d("SYNC-PUSH", "create and acquire the heartbeat wake lock,tag:"
                    + tag);
        } else if(!wakeLock.isHeld()){
            wakeLock.acquire(wakeTimeInterval);
            acquireTime = System.currentTimeMillis();
            LogUtil.d("SYNC-PUSH", "acquire the heartbeat wake lock,tag:"
                    + tag);
        }
    }

    public synchronized static void release(){
        if(wakeLock != null){
            if(wakeLock.isHeld()){
                wakeLock.release();
                long acquireDuration = System.currentTimeMillis() - acquireTime;
                LogUtil.d("SYNC-PUSH", "release the heartbeat wake lock,tag:"
                        + tag +",acquireDuration:"+acquireDuration);
            }
            // The reference is dropped even if the timeout already freed the lock.
            wakeLock = null;
            tag = null;
        }
    }
}
