/*
 * Holds the state shared by heartbeat schedulers: the heartbeat type constants, the network and
 * last-success flags, the heart interval range, and atomic counters for sent, answered and typed
 * heartbeats. Subclasses implement the abstract start, scheduleNext, handleHeartbeat, stop and
 * release steps. They use buildHeartbeatIntent to arm broadcasts that carry the heartbeat type
 * under HEART_TYPE_KEY. Each send goes through recordHeartbeatSent, which sets responsePending.
 * recordHeartbeatResponse counts a response only while that flag is set and then clears it.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 定时器.
 */
public abstract class HeartbeatScheduler {

    /**
     * 心跳消息Intent中携带心跳类型的Key（int 类型）
     */
    public static final String HEART_TYPE_KEY = "heart_type";

    /**
     * 无心跳状态
     */
    public static final int HEART_TYPE_NONE = 0;

    /**
     * 短心跳
     */
    public static final int HEART_TYPE_SHORT = 1;

    /**
     * 探测心跳
     */
    public static final int HEART_TYPE_PROBE = 2;

    /**
     * 稳定心跳
     */
    public static final int HEART_TYPE_STABLE = 3;

    /**
     * 冗余心跳
     */
    public static final int HEART_TYPE_REDUNDANT = 4;

    /**
     * alt心跳
     */
    public static final int HEART_TYPE_ALT = 5;

    /**
     * 当前是否有网络
     */
    protected volatile boolean networkConnected;

    /**
     * 上一次心跳成功的时间戳
     */
    protected volatile long heartbeatSuccessTime;

    /**
     * 是否已经开始调度
     */
    protected volatile boolean started = false;

    /**
     * Start of the measured period in wall-clock milliseconds; getElapsedHeartTime subtracts it
     * from the current time when not in stable mode.
     */
    protected long startTime;

    /**
     * Elapsed duration returned as is by getElapsedHeartTime in stable mode, instead of being
     * computed from startTime.
     */
    protected long elapsedTime;

    /**
     * 默认心跳间隔
     */
    protected int defaultHeartInterval = 20 * 1000;

    /**
     * 当前心跳类型
     */
    protected volatile int heartType;

    /**
     * Interval bounds, starting value and probe step, in seconds, since the subclass multiplies
     * them by 1000 when arming alarms (defaults: 60 to 580, start 240, step 30); setHeartRange
     * replaces all four together.
     */
    protected int minHeart = 60;

    protected int maxHeart = 580;

    protected int curHeart = 240;

    protected int heartStep = 30;

    protected boolean resetOnDisconnect;

    /**
     * Statistics counters exposed through the public getters; recordHeartbeatSent and
     * recordHeartbeatResponse are what advance the sent, response, redundant, ALT and other-type
     * counts.
     */
    protected AtomicInteger sentCount = new AtomicInteger(0);
    protected AtomicInteger retryCount = new AtomicInteger(0);
    protected AtomicInteger alternateCount = new AtomicInteger(0);
    protected AtomicInteger responseCount = new AtomicInteger(0);
    protected AtomicInteger redundantCount = new AtomicInteger(0);
    protected AtomicInteger stableHeartCount = new AtomicInteger(0);

    /**
     * Counts sends whose type is anything other than NONE, REDUNDANT or ALT, such as short, probe
     * or stable.
     */
    protected AtomicInteger otherTypeCount = new AtomicInteger(0);

    /**
     * 当发送心跳后变为true，收到心跳回复后改为false。
     */
    protected AtomicBoolean responsePending = new AtomicBoolean(false);

    public HeartbeatScheduler() {
        // 引用 Hack 类，供热修复使用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The intent is limited to this app's package and carries the type as an int extra. With
     * FLAG_UPDATE_CURRENT, the same request code and action give back the same PendingIntent with
     * refreshed extras, so a caller must rebuild it with the matching request code to cancel an
     * armed alarm.
     */
    protected PendingIntent buildHeartbeatIntent(Context context, int requestCode, int heartbeatType) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brirevan.sync.heartbeat");
        intent.putExtra(HEART_TYPE_KEY, heartbeatType);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected void setHeartType(int heartType) {
        this.heartType = heartType;
        LogUtil.i("current heart type:" + this.heartType);
    }

    /**
     * Stores all four values without checking their order; subclasses read them when creating
     * per-network state and while probing.
     */
    protected void setHeartRange(int minHeart, int maxHeart, int curHeart, int heartStep){
        this.minHeart = minHeart;
        this.maxHeart = maxHeart;
        this.curHeart = curHeart;
        this.heartStep = heartStep;
        LogUtil.i("SYNC-PUSH", "set minMax:"+minHeart+",maxHeart:"+maxHeart+",curHeart:"+curHeart+",step:"+heartStep);
    }

    /**
     * Set the last heartbeat success timestamp time
     */
    protected void setHeartbeatSuccessTime(long heartbeatSuccessTime) {
        this.heartbeatSuccessTime = heartbeatSuccessTime;
    }

    /**
     * Start heartbeat
     */
    protected abstract void start(Context context);

    /**
     * Schedule next heartbeat
     */
    protected abstract void scheduleNext(Context context, int heartType);

    /**
     * Handle the heartbeat
     */
    protected abstract void handleHeartbeat(Context context, boolean isConnected);

    /**
     * 设置当前网络是否可用
     */
    protected void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }

    /**
     * 是否开启
     */
    protected boolean isStarted() {
        return started;
    }

    /**
     * 设置默认心跳间隔
     *
     * @param millis milliseconds
     */
    protected void setDefaultHeartInterval(int millis) {
        this.defaultHeartInterval = millis;
    }

    protected abstract void stop(Context context);

    /**
     * Whether reset heartbeat on connectivity is disconnected
     */
    public void setResetOnDisconnect(boolean resetOnDisconnect) {
        this.resetOnDisconnect = resetOnDisconnect;
    }

    /**
     * 当前是否在稳定心跳
     */
    protected abstract boolean isInStableMode();

    /**
     * 获取稳定心跳连续成功次数
     */
    protected abstract int getStableSuccessCount();

    protected abstract void release(Context context);

    /**
     * Called once per send: bumps sentCount, marks a response as pending, and classifies the send
     * by the current heartType. An ALT send is counted in stableHeartCount, and a NONE type counts
     * only toward sentCount.
     */
    protected void recordHeartbeatSent() {
        sentCount.incrementAndGet();
        responsePending.set(true);
        if (heartType == HEART_TYPE_REDUNDANT) {
            redundantCount.incrementAndGet();
        } else if (heartType == HEART_TYPE_ALT) {
            stableHeartCount.incrementAndGet();
        } else if (heartType != HEART_TYPE_NONE){
            otherTypeCount.incrementAndGet();
        }
        LogUtil.i("SYNC-PUSH", "set current heart type:" + heartType);
    }

    protected abstract void resend(Context context);

    /**
     * Clearing the flag means a second response that arrives before the next send does not raise
     * responseCount again.
     */
    protected void recordHeartbeatResponse() {
        if (responsePending.get()) {
            responsePending.set(false);
            responseCount.incrementAndGet();
        }
    }

    protected abstract void onDisconnected(Context context);

    protected int getDefaultHeartInterval() {
        return defaultHeartInterval;
    }

    protected abstract void onConnected(Context context);

    protected long getHeartbeatSuccessTime() {
        return heartbeatSuccessTime;
    }

    public boolean isResetOnDisconnect() {
        return resetOnDisconnect;
    }

    public int getRetryCount() {
        return retryCount.get();
    }

    public int getSentCount() {
        return sentCount.get();
    }

    public int getAlternateCount() {
        return alternateCount.get();
    }

    public int getResponseCount() {
        return responseCount.get();
    }

    public int getRedundantCount() {
        return redundantCount.get();
    }

    public int getOtherTypeCount() {
        return otherTypeCount.get();
    }

    /**
     * 获取心跳采集以来到现在所持续的时间
     *
     * @return 持续的毫秒数
     */
    public long getElapsedHeartTime() {
        // In stable mode this returns the stored elapsedTime; otherwise it returns wall-clock time
        // since startTime, e.g. startTime 1000 and now 61000 give 60000 ms.
        return isInStableMode() ? elapsedTime : System.currentTimeMillis() - startTime;
    }

    protected abstract int getCurrentHeartPeriod();
}
