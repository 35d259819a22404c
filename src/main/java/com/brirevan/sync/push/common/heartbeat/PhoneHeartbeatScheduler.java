/*
 * Drives the heartbeat through three stages, each armed as an RTC_WAKEUP alarm with its own
 * request code (666 short, 667 probe, 668 stable). Short beats repeat every 30 seconds until one
 * succeeds. Probe beats then grow the interval by heartStep after each success, and stable beats
 * run at the learned interval. Learned state lives in a HeartbeatInfo per network tag, looked up
 * by currentDeviceKey, which start sets. handleHeartbeat routes a response by heartType and a
 * failure by heartbeatStage to a per-stage handler; on success that handler calls scheduleNext,
 * which picks the stage whose start method cancels all three alarms and arms one.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.NetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 手机端心跳调度（短心跳、探测心跳、稳定心跳），已弃用
 */
@Deprecated
public class PhoneHeartbeatScheduler extends HeartbeatScheduler {

    /**
     * 短心跳阶段成功次数阈值
     */
    private final int shortFailThreshold = 1;

    /**
     * 探测心跳阶段连续失败阈值
     */
    private final int probeFailThreshold = 5;

    /**
     * 稳定心跳阶段稳定成功次数，切换为探测心跳
     */
    private final int stableSuccessThreshold = 5;

    public final int redundantThreshold = 5;

    /**
     * 当前心跳阶段：短心跳、探测心跳、稳定心跳
     */
    private volatile int heartbeatStage;

    private volatile int probeStep = heartStep;

    /**
     * Short heartbeat delay in seconds; it is also the lower bound for the stable delay.
     */
    private int shortHeartPeriod = 30;

    /**
     * Key of the HeartbeatInfo in use; start sets it from the network tag and release clears it.
     */
    private String currentDeviceKey;

    /**
     * Learned interval state per network tag, so returning to a network resumes the values learned
     * there; the handlers and start methods create entries on demand.
     */
    private HashMap<String, HeartbeatInfo> heartbeatInfos = new HashMap<>();

    protected PhoneHeartbeatScheduler() {
        // 引用 Hack 类，供热修复使用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A success raises shortSuccessCount and schedules the next beat by the current heartType. A
     * failure is only logged, and no alarm is re-armed here.
     */
    private void handleShortHeartbeatResult(Context context, boolean response){
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            heartbeatInfo = new HeartbeatInfo();
            heartbeatInfos.put(currentDeviceKey, heartbeatInfo);
        }

        if(response){
            heartbeatInfo.shortSuccessCount.incrementAndGet();
            LogUtil.i("SYNC-PUSH", "increase shortHeartbeatSuccessCount:"+heartbeatInfo.shortSuccessCount.get());
            scheduleNext(context, heartType);
        }else{
            LogUtil.d("SYNC-PUSH", "short heartbeat failed");
        }
    }

    /**
     * On success the interval that worked becomes minHeart and curHeart grows by heartStep, e.g.
     * 240 succeeds with step 30, giving minHeart 240 and curHeart 270. A failure only increments
     * curHeartFailCount, and five failures end probing.
     */
    private void handleProbeHeartbeatResult(Context context, boolean response){
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            heartbeatInfo = new HeartbeatInfo();
            heartbeatInfos.put(currentDeviceKey, heartbeatInfo);
        }

        if (response) {
            LogUtil.d("SYNC-PUSH", "the curHeart [" + heartbeatInfo.curHeart + "] is successful...");
            heartbeatInfo.minHeart = heartbeatInfo.curHeart;
            heartbeatInfo.curHeart = heartbeatInfo.curHeart + heartStep;
            heartbeatInfo.curHeartFailCount.set(0);

            LogUtil.i("SYNC-PUSH", "handleHeartbeat curHeart [" + heartbeatInfo.curHeart + "],"
                    + "resetCurrentMinHeart [" + heartbeatInfo.minHeart + "]," +
                    "probeHeartStep [" + heartStep + "]" +
                    " and reset curHeartFailCount:" + heartbeatInfo.curHeartFailCount.get());

            // With maxHeart 580 and step 30, a success at 570 gives curHeart 600. Forcing the fail
            // count to probeFailThreshold then makes isProbeFinished true, so scheduleNext moves
            // on to stable with minHeart 570.
            if (heartbeatInfo.curHeart >= maxHeart) {
                heartbeatInfo.curHeartFailCount.set(probeFailThreshold);
                LogUtil.i("SYNC-PUSH", "the curHeart [" + heartbeatInfo.curHeart + "] is larger than maxHeart [" + maxHeart
                        + "],finish probe heartbeat.");
            }
            scheduleNext(context, heartType);
        } else {
            LogUtil.d("SYNC-PUSH", "the curHeart is failed,increase curHeartFailCount:" + heartbeatInfo.curHeartFailCount.incrementAndGet());
        }

    }

    /**
     * A success re-arms the stable alarm, clears the failure streak and extends the success
     * streak. A failure breaks the success streak and may fall back to the base interval.
     */
    private void handleStableHeartbeatResult(Context context, boolean success){
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            heartbeatInfo = new HeartbeatInfo();
            heartbeatInfos.put(currentDeviceKey, heartbeatInfo);
        }

        if (success) {
            scheduleNext(context, heartType);
            heartbeatInfo.successFailCount.set(0);
            LogUtil.i("SYNC-PUSH", "reset successHeartFailedCount as 0");
            int count = heartbeatInfo.stableSuccessCount.incrementAndGet();
            LogUtil.i("SYNC-PUSH", "increase stableHeartSuccessCount:" + count);
            // After five successes in a row, probing restarts from curHeart to try a longer
            // interval, but only while minHeart is below maxHeart - heartStep, e.g. below 550 for
            // 580 and 30.
            if (count >= stableSuccessThreshold
                    && heartbeatInfo.minHeart < maxHeart - heartStep) {
                heartbeatInfo.curHeartFailCount.set(0);
                LogUtil.i("SYNC-PUSH", "reset curHeartFailCount as 0");
                heartbeatInfo.stableSuccessCount.set(0);
                startProbeHeartbeat(context);
            }
        } else {
            // The learned interval resets to the base minHeart once five failures accumulate, or
            // at once while networkConnected is true; the stable alarm is not re-armed on this
            // path.
            heartbeatInfo.stableSuccessCount.set(0);
            int count = heartbeatInfo.successFailCount.incrementAndGet();
            LogUtil.d("SYNC-PUSH", "increase successHeartFailedCount:" + count);
            if (count >= stableSuccessThreshold
                    || networkConnected) {
                heartbeatInfo.minHeart = minHeart;
                //当心跳断开次数大于等于阈值的情况下，恢复初始心跳
                heartbeatInfo.curHeart = heartbeatInfo.minHeart;
                heartbeatInfo.curHeartFailCount.set(0);
                LogUtil.i("SYNC-PUSH", "handleHeartbeat resetCurrentMinHeart [" + heartbeatInfo.minHeart + "],"
                        + "curHeart [" + heartbeatInfo.curHeart + "] and reset curHeartFailCount:" + heartbeatInfo.curHeartFailCount.get());
            }
        }
    }

    /**
     * 启动短心跳
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startShortHeartbeat(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildHeartbeatIntent(context, 666, HeartbeatScheduler.HEART_TYPE_SHORT);
        // Cancels every stage alarm, including this one, so only the alarm armed below remains
        // among the three.
        cancelShortHeartbeat(context);
        cancelProbeHeartbeat(context);
        cancelStableHeartbeat(context);
        int delay = shortHeartPeriod;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact keeps the beat from being batched on KitKat and later, while earlier
            // releases use set; the delay is in seconds, so 30 becomes 30000 ms from now.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, intent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, intent);
        }

        // Ensures the current network has an entry before any stage handler runs.
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            heartbeatInfo = new HeartbeatInfo();
            heartbeatInfos.put(currentDeviceKey, heartbeatInfo);
        }

        heartbeatStage = HeartbeatScheduler.HEART_TYPE_SHORT;
        LogUtil.i("SYNC-PUSH", "start short heartbeat,shortHeartbeat [" + delay + "]");
    }

    /**
     * 取消短心跳
     */
    private void cancelShortHeartbeat(Context context){
        // Rebuilding with the same request code, action and package matches the armed
        // PendingIntent, which lets AlarmManager.cancel remove that alarm.
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildHeartbeatIntent(context, 666, HeartbeatScheduler.HEART_TYPE_SHORT);
        alarmManager.cancel(intent);
        LogUtil.d("SYNC-PUSH", "cancel short heartbeat...");
    }

    /**
     * Arms the probe alarm at the candidate interval curHeart, e.g. 270 seconds means 270000 ms
     * from now, after cancelling all stage alarms.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startProbeHeartbeat(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildHeartbeatIntent(context, 667, HeartbeatScheduler.HEART_TYPE_PROBE);
        cancelShortHeartbeat(context);
        cancelProbeHeartbeat(context);
        cancelStableHeartbeat(context);
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            heartbeatInfo = new HeartbeatInfo();
            heartbeatInfos.put(currentDeviceKey, heartbeatInfo);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + heartbeatInfo.curHeart * 1000, intent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + heartbeatInfo.curHeart * 1000, intent);
        }

        heartbeatStage = HeartbeatScheduler.HEART_TYPE_PROBE;
        LogUtil.i("SYNC-PUSH", "start probe heartbeat,curHeart [" + heartbeatInfo.curHeart + "]");
    }

    private void cancelProbeHeartbeat(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildHeartbeatIntent(context, 667, HeartbeatScheduler.HEART_TYPE_PROBE);
        alarmManager.cancel(intent);
        LogUtil.d("SYNC-PUSH", "cancel probe heartbeat...");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startStableHeartbeat(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildHeartbeatIntent(context, 668, HeartbeatScheduler.HEART_TYPE_STABLE);
        cancelShortHeartbeat(context);
        cancelProbeHeartbeat(context);
        cancelStableHeartbeat(context);
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            heartbeatInfo = new HeartbeatInfo();
            heartbeatInfos.put(currentDeviceKey, heartbeatInfo);
        }

        // The stable delay is the last interval proven by probing, raised to at least
        // shortHeartPeriod: a minHeart of 20 becomes 30, while 300 stays 300.
        int delay = heartbeatInfo.minHeart;
        if(delay < shortHeartPeriod){
            delay = shortHeartPeriod;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, intent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, intent);
        }

        heartbeatStage = HeartbeatScheduler.HEART_TYPE_STABLE;
        LogUtil.i("SYNC-PUSH", "start stable heartbeat,resetCurrentMinHeart [" + heartbeatInfo.minHeart + "],period [" + delay + "]");
    }

    private void cancelStableHeartbeat(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = buildHeartbeatIntent(context, 668, HeartbeatScheduler.HEART_TYPE_STABLE);
        alarmManager.cancel(intent);
        LogUtil.d("SYNC-PUSH", "cancel stable heartbeat...");
    }

    /**
     * 是否探测完成
     */
    private boolean isProbeFinished() {
        // Probing is finished once curHeartFailCount reaches five, either through failures or
        // because reaching maxHeart forced that value; with no entry for the current key it is not
        // finished.
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            return false;
        }

        boolean isFinished = heartbeatInfo.curHeartFailCount.get() >= probeFailThreshold;
        if (isFinished) {
            LogUtil.i("SYNC-PUSH", "finish the probe heartbeat,resetCurrentMinHeart [" + heartbeatInfo.minHeart + "],"
                            + "curHeart [" + heartbeatInfo.curHeart + "]");
        }
        return isFinished;
    }

    /**
     * 是否有短心跳成功结果
     */
    private boolean hasShortHeartbeatSuccess() {
        // True once at least one short heartbeat has succeeded on the current network.
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        if(heartbeatInfo == null){
            return false;
        }
        return heartbeatInfo.shortSuccessCount.get() >= shortFailThreshold;
    }

    /**
     * 重置包含具体心跳类型的心跳次数等信息
     */
    private void resetHeartbeatCounters(){
        // Only the short and stable success counts are cleared, on every network entry. Learned
        // minHeart, curHeart and failure counts are kept, so after a restart the short stage runs
        // again and then goes straight to stable if that network had finished probing.
        LogUtil.i("SYNC-PUSH", "reset heartbeatSuccessTime:" + heartbeatSuccessTime);
        for (Map.Entry<String, HeartbeatInfo> entry : heartbeatInfos.entrySet()) {
            HeartbeatInfo heartbeatInfo = entry.getValue();
            if (heartbeatInfo != null) {
                heartbeatInfo.shortSuccessCount.set(0);
                LogUtil.i("SYNC-PUSH", entry.getKey() + " reset shortHeartbeatSuccessCount:" + heartbeatInfo.shortSuccessCount.get());
                heartbeatInfo.stableSuccessCount.set(0);
                LogUtil.i("SYNC-PUSH", entry.getKey() + " reset stableHeartSuccessCount:" + heartbeatInfo.stableSuccessCount.get());
            }
        }
    }

    /**
     * 获取当前探测心跳时间
     */
    private int getProbeCurHeart(){
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        return heartbeatInfo == null ? 0: heartbeatInfo.curHeart;
    }

    @Override
    protected void start(Context context) {
        started = true;
        // Must be set before any stage starts, since every handler and start method looks up state
        // by this key.
        currentDeviceKey = NetUtil.getNetworkTag(context);
        startShortHeartbeat(context);
    }

    @Override
    protected void scheduleNext(Context context, int heartType) {
        LogUtil.d("SYNC-PUSH", "start next heartbeat...");
        boolean shortHeart = heartType == HeartbeatScheduler.HEART_TYPE_SHORT;
        boolean probe = heartType == HeartbeatScheduler.HEART_TYPE_PROBE;
        boolean stable = heartType == HeartbeatScheduler.HEART_TYPE_STABLE;
        if (shortHeart) {
            // 当前是 短心跳阶段
            if (!hasShortHeartbeatSuccess()) {
                // 若未成功，可继续短心跳
                startShortHeartbeat(context);
            } else {
                if (!isProbeFinished()) {
                    // 探测阶段未结束，进入探测心跳
                    startProbeHeartbeat(context);
                } else {
                    // 探测阶段已结束，进入稳定心跳
                    startStableHeartbeat(context);
                }
            }
        }else if (probe) {
            // 当前是 探测心跳阶段
            if (isProbeFinished()) {
                // 已探测完成，进入稳定心跳
                startStableHeartbeat(context);
            } else {
                // 探测阶段未结束，进入探测心跳
                startProbeHeartbeat(context);
            }
        } else if (stable) {
            // 当前是 稳定心跳阶段，进入稳定心跳
            startStableHeartbeat(context);
        } else{
            // NONE, REDUNDANT and ALT arm no alarm, so the cycle pauses until start or
            // scheduleNext is called again.
            LogUtil.d("SYNC-PUSH", "do not handle the heartbeat type.");
        }
    }

    /**
     * Responses are routed by heartType, the type of beat that was sent, and failures by
     * heartbeatStage. So a failure after stop, when the stage is NONE, is only logged. A response
     * to a redundant beat goes through resend, which continues the running stage.
     */
    @Override
    protected void handleHeartbeat(Context context, boolean response) {
        if (response) {
            if(heartType == HeartbeatScheduler.HEART_TYPE_REDUNDANT) {
                LogUtil.d("SYNC-PUSH", "response a redundancy heart...");
                resend(context);
            }else if(heartType == HeartbeatScheduler.HEART_TYPE_SHORT){
                handleShortHeartbeatResult(context, true);
            }else if(heartType == HeartbeatScheduler.HEART_TYPE_PROBE){
                handleProbeHeartbeatResult(context, true);
            }else if(heartType == HeartbeatScheduler.HEART_TYPE_STABLE){
                handleStableHeartbeatResult(context, true);
            }else{
                LogUtil.d("SYNC-PUSH", "heartbeat type is error!");
            }
        } else {
            if(heartbeatStage == HeartbeatScheduler.HEART_TYPE_SHORT){
                handleShortHeartbeatResult(context, false);
            } else if(heartbeatStage == HeartbeatScheduler.HEART_TYPE_PROBE){
                handleProbeHeartbeatResult(context, false);
            } else if(heartbeatStage == HeartbeatScheduler.HEART_TYPE_STABLE){
                handleStableHeartbeatResult(context, false);
            }else{
                LogUtil.d("SYNC-PUSH", "do nothing on handleHeartbeatOnDisconnected method");
            }
        }
    }

    @Override
    protected void stop(Context context) {
        // Success counters are reset before the stage fields become NONE. Per-network learned
        // intervals survive, and the three stage alarms are cancelled last.
        resetHeartbeatCounters();
        heartbeatSuccessTime = 0L;
        started = false;
        heartType = HeartbeatScheduler.HEART_TYPE_NONE;
        heartbeatStage = HeartbeatScheduler.HEART_TYPE_NONE;
        cancelShortHeartbeat(context);
        cancelProbeHeartbeat(context);
        cancelStableHeartbeat(context);
    }

    @Override
    protected boolean isInStableMode() {
        return isStableHeartbeat();
    }

    @Override
    protected int getStableSuccessCount() {
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        // The stable success streak is reported only in the stable stage; any other stage or a
        // missing entry gives 0.
        return heartbeatInfo == null ? 0: (isInStableMode() ? heartbeatInfo.stableSuccessCount.get() : 0);
    }

    @Override
    protected void release(Context context) {
        // Unlike stop, this also drops every network's learned state and the current key, so the
        // next start begins again from the base minHeart.
        stop(context);
        heartbeatInfos.clear();
        currentDeviceKey = null;
    }

    @Override
    protected void resend(Context context) {
        // Uses the stage rather than heartType, so after a redundant beat's response the stage
        // that was running continues.
        scheduleNext(context, heartbeatStage);
    }

    @Override
    protected void onDisconnected(Context context) {
        // A disconnect counts as a failed heartbeat of the current stage.
        handleHeartbeat(context, false);
    }

    @Override
    protected void onConnected(Context context) {
        // A connect counts as a response to the current heartType.
        handleHeartbeat(context, true);
    }

    @Override
    protected int getCurrentHeartPeriod() {
        // Checked in order: the short stage gives 30, then a finished probe gives curHeart, then
        // the stable stage gives minHeart, and anything else gives 0. Because the finished-probe
        // check comes before the stable check, a stable stage after completed probing reports
        // curHeart.
        return isShortHeartbeat() ? getShortHeartPeriod() : isProbeFinished() ? getProbeCurHeart()
                : isStableHeartbeat() ? getStableMinHeart() : 0;
    }

    /**
     * 是否短心跳
     */
    public boolean isShortHeartbeat() {
        return heartbeatStage == HeartbeatScheduler.HEART_TYPE_SHORT;
    }

    /**
     * 是否探测心跳
     */
    public boolean isProbeHeartbeat() {
        return heartbeatStage == HeartbeatScheduler.HEART_TYPE_PROBE;
    }

    /**
     * 是否稳定心跳
     */
    public boolean isStableHeartbeat() {
        return heartbeatStage == HeartbeatScheduler.HEART_TYPE_STABLE;
    }

    /**
     * 获取短心跳时间
     */
    protected int getShortHeartPeriod(){
        return shortHeartPeriod;
    }

    /**
     * 获取稳定心跳值
     */
    protected int getStableMinHeart(){
        HeartbeatInfo heartbeatInfo = heartbeatInfos.get(currentDeviceKey);
        return heartbeatInfo == null ? 0 : heartbeatInfo.minHeart;
    }

    /**
     * Learned state for one network tag. minHeart is the interval last proven by probing, or the
     * base value after a reset, and curHeart is the next candidate. The counters track short
     * successes, probe failures at curHeart, and stable success and failure streaks.
     */
    class HeartbeatInfo{
        volatile int minHeart;
        AtomicInteger successFailCount;
        volatile int curHeart;
        AtomicInteger curHeartFailCount;
        AtomicInteger stableSuccessCount;
        AtomicInteger shortSuccessCount;

        HeartbeatInfo(){
            // Both minHeart and curHeart start at the outer scheduler's current minHeart, so
            // setHeartRange affects only entries created afterwards.
            minHeart = PhoneHeartbeatScheduler.this.minHeart;
            successFailCount = new AtomicInteger(0);
            curHeart = minHeart;
            curHeartFailCount = new AtomicInteger(0);
            stableSuccessCount = new AtomicInteger(0);
            shortSuccessCount = new AtomicInteger(0);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
