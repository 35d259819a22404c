/*
 * Holds two shared partial wake locks that keep the CPU awake for a short time: one while received
 * data is read and one when a message is notified. Both are created lazily as
 * non-reference-counted locks and acquired with a timeout, so they also release on their own.
 * Acquiring again releases a held lock first, which restarts the timeout. The read lock's tag and
 * acquire time are kept only for logging.
 */
package com.brirevan.sync.push.common;

import android.content.Context;
import android.os.PowerManager;

import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 获取数据休眠锁,收到数据时获取一个休眠锁,然后延迟释放
 * 可能需要在xml配置:
 * <uses-permission android:name="android.permission.WAKE_LOCK"/>
 *
 */
public class ReadDataWakeLock {
    private static PowerManager.WakeLock readDataWakeLock;
    private static PowerManager.WakeLock notifyMessageWakeLock;
    private static String wakeLockTag;
    private static long acquireTime;
    private static AtomicInteger tagCounter = new AtomicInteger(0);

    /**
     * 新建非引用计数的休眠锁
     */
    private static PowerManager.WakeLock newWakeLock2(Context context,String tag) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLockHandle = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        // With reference counting off, one release frees the lock however many acquires came
        // before it.
        wakeLockHandle.setReferenceCounted(false);
        return wakeLockHandle;
    }

    public static void acquireNotifyMessageWakeLock(Context context) {
        if(notifyMessageWakeLock == null){
            notifyMessageWakeLock = newWakeLock2(context,"@WakeLock-notifyMessage");
            // The notify lock always uses a fixed 500 ms timeout.
            notifyMessageWakeLock.acquire(500);
            LogUtil.i("SYNC-PUSH", "create and acquire the notify message wake lock,tag:@WakeLock-notifyMessage");
        }else{
            if (notifyMessageWakeLock.isHeld()) {
                notifyMessageWakeLock.release();
            }
            notifyMessageWakeLock.acquire(500);
            LogUtil.i("SYNC-PUSH", "acquire the notify message wake lock,tag:@WakeLock-notifyMessage");
        }
    }
    /**
     * 申请读取数据休眠锁,timeout后自动释放
     */
    public static void acquireReadDataWakeLock(Context context,int timeout,String dataLengthTag) {
        if(readDataWakeLock == null){
            // The tag joins the caller's dataLengthTag with a counter, but only when the lock is
            // first created; later calls keep that tag and ignore their dataLengthTag.
            wakeLockTag = dataLengthTag+"@WakeLock-" + tagCounter.incrementAndGet();
            readDataWakeLock = newWakeLock2(context,wakeLockTag);
            readDataWakeLock.acquire(timeout);
            acquireTime = System.currentTimeMillis();
            LogUtil.i("SYNC-PUSH", "create and acquire the read data wake lock,tag:" + wakeLockTag+",acquireTime:"+acquireTime);
        }else{
            // Releasing before acquiring makes the new timeout replace the remaining one instead
            // of running alongside it.
            if(readDataWakeLock.isHeld()) {
                readDataWakeLock.release();
                LogUtil.d("SYNC-PUSH", "release read data wake lock and ready to acquire again");
            }
            readDataWakeLock.acquire(timeout);
            acquireTime = System.currentTimeMillis();
            LogUtil.i("SYNC-PUSH", "acquire the read data wake lock,tag:" + wakeLockTag+",acquireTime:"+acquireTime);
        }


    }

    /**
     * 释放读数据休眠锁
     */
    public static void releaseReadDataWakeLock(){
        // acquireDuration is measured from the last acquire, and it is computed only when the lock
        // is still held.
        if (readDataWakeLock != null && readDataWakeLock.isHeld()) {
            readDataWakeLock.release();
            long acquireDuration = System.currentTimeMillis() - acquireTime;
            LogUtil.i("SYNC-PUSH", "release read data wake lock,tag:" + wakeLockTag+",acquireDuration:"+acquireDuration);
        }else{
            LogUtil.d("no held read data wake lock,tag:"+wakeLockTag);
        }
    }
}
