/*
 * Adapts the heartbeat interval separately for each network environment, keyed by the network tag.
 * Each tag maps to a HeartbeatDetail, which is looked up first in memory, then as JSON in the
 * key-value store, and otherwise created from the base class's default, minimum and maximum
 * values. handleHeartbeat first records the outcome in the shared counters. Then, if the network
 * tag is unchanged, a success raises the interval and failures lower it, until the probe range
 * closes and the detail turns stable. Every adjustment is written back to both caches, and
 * scheduleHeartbeatAlarm reads the detail for the live tag to arm the next wake-up alarm. start
 * must run before any heartbeat result arrives, because it sets the networkTag field that
 * adjustHeartbeat calls equals on.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.DataStoreUtil;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.NetUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * description：心跳策略，按网络环境分别探测并缓存心跳周期
 */
public class WatchHearbeatScheduler extends HeartbeatScheduler {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 所在网络标志
     */
    private String networkTag;

    /**
     * 连续心跳丢包次数阈值,默认3
     */
    private int retryThreshold = 3;

    /**
     * 稳定心跳每稳定stabledCountInterval次,尝试回归探测一次
     */
    private int stabledCountInterval = 10;

    /**
     * 定时任务请求码
     */
    private int requestCode;

    /**
     * Holds each detail as a string under its network tag; getHeartbeatDetail parses it back with
     * Gson when the in-memory map has no entry.
     */
    private DataStoreUtil dataStore;
    
    /**
     * In-memory cache keyed by network tag. getHeartbeatDetail fills it lazily,
     * saveHeartbeatDetail overwrites it, and setHeartRange removes one tag. stop keeps its entries
     * and only zeroes their stable success counts.
     */
    private Map<String, HeartbeatDetail> heartbeatDetails;
    
    /**
     * 构造初始化
     * 
     * @param context
     *          上下文
     */
    protected WatchHearbeatScheduler(Context context) {
        super();
        this.context = context;
        // The identity hash gives this instance one fixed request code, so scheduleHeartbeatAlarm
        // and cancelHeartbeatAlarm build their PendingIntents with the same code.
        this.requestCode = hashCode();
        heartbeatDetails = new HashMap<>();
        this.dataStore = DataStoreUtil.getInstance(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 更新心跳缓存
     *
     * @param detail
     *              心跳详情
     */
    private void saveHeartbeatDetail(HeartbeatDetail detail) {
        // 更新修改时间
        detail.setUpdateTime(System.currentTimeMillis());
        // Memory and store are written together, so a detail rebuilt from the store after the map
        // is lost matches the last adjustment; commit writes synchronously.
        heartbeatDetails.put(detail.getNetworkTag(), detail);
        dataStore.edit().putString(detail.getNetworkTag(), detail.toString()).commit();
        LogUtil.info("SYNC-PUSH", "updateHeartbeatDetail:" + detail);
    }

    /**
     * 设置稳定状态
     *
     * @param detail
     *              心跳详情
     * @param stabled
     *              稳定状态
     */
    private void setDetailStabled(HeartbeatDetail detail, boolean stabled) {
        boolean currentStabled = detail.isStabled();
        // Only a real transition touches the shared timing. Entering stable stores the probe
        // duration since startTime; leaving it restarts startTime and clears resetOnDisconnect.
        if (currentStabled != stabled) {
            detail.setStabled(stabled);
            if (stabled) {
                // 从非稳态→稳态，记录探测时长
                elapsedTime = System.currentTimeMillis() - startTime;
            } else {
                // 从稳态→非稳态，
                resetOnDisconnect = false;
                // 初始化探测开始时间
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 记录成功心跳，并根据心跳状态调整心跳大小
     *
     * @param detail 心跳详情
     */
    private void adjustStabledHeartbeat(HeartbeatDetail detail) {
        // 每次调整心跳，统计此次心跳结果
        detail.addSuccess();
        // 更新detail
        saveHeartbeatDetail(detail);
        // 稳定状态
        if (detail.isStabled()) {
            // 一直是稳定状态,已经稳定状态满足一定次数,则重新恢复到探测的极大心跳
            // 稳定心跳成功次数
            int stabledSuccessHeartCount = detail.getStabledSuccessCount();
            LogUtil.info("SYNC-PUSH", "stabledSuccessHeartCount:" + stabledSuccessHeartCount);
            // The >= check excludes 0, which also passes the modulo. With an interval of 10,
            // counts of 10, 20 and 30 drop back to probing, while 15 does not.
            if (stabledSuccessHeartCount >= stabledCountInterval
                    && (stabledSuccessHeartCount % stabledCountInterval == 0)) {
                // Read before leaving stable mode. When the increase-blocked flag is set the upper
                // bound stays as is; otherwise it is reset to the base maxHeart so probing can
                // rise again.
                boolean stabledBeforeAdjust = detail.isIncreaseBlocked();
                setDetailStabled(detail, false);
                if (!stabledBeforeAdjust) {
                    // 回到探测极大值
                    detail.resetMaxHeart(maxHeart);
                }
            }
        } else {
            // 非稳定状态,继续向上探测
            if (!detail.isIncreaseBlocked()) {
                // How large the step is and how the bounds move is decided inside HeartbeatDetail.
                detail.increaseHeart();
            }
        }
        // Checked after any increase, so curHeart never stays above maxHeart, and reaching the cap
        // by itself counts as stable.
        if (detail.getCurHeart() >= maxHeart) {
            // 避免超过最大心跳
            detail.setCurHeart(maxHeart);
            setDetailStabled(detail, true);
            LogUtil.info("SYNC-PUSH", "探测达到最大心跳adjust stabled:" + detail.isStabled());
        } else if (detail.isProbeFinished()) {
        	/* 二分法尽头,设置为稳定状态,若当前非稳定状态,则采用当前最小心跳 */
            if (!detail.isStabled()) {
                // When the range closes while still probing, the interval falls back to the
                // current lower bound.
                detail.setCurHeart(detail.getMinHeart());
            }
            setDetailStabled(detail, true);
            LogUtil.info("SYNC-PUSH", "二分法探测尽头adjust stabled:" + detail.isStabled());
        }
        LogUtil.info("SYNC-PUSH", "curHeart:" + detail.getCurHeart()
                + ",curMinHeart:" + detail.getMinHeart()
                + ",curMaxHeart:" + detail.getMaxHeart());
    }

    /**
     * 记录心跳失败，并根据心跳状态调整心跳大小
     */
    private void adjustFailedHeartbeat(HeartbeatDetail detail) {
        detail.addFailure();
        saveHeartbeatDetail(detail);
        // Read after addFailure, so the count includes this failure.
        int heartbeatFailedCount = detail.getFailedCount();
        // A stable detail tolerates isolated failures. With retryThreshold 3, the first and second
        // failure only log, and the third (or any failure while networkConnected is set) leaves
        // stable mode.
        if (detail.isStabled()) {
            // 稳定状态
            if (heartbeatFailedCount >= retryThreshold || networkConnected) {
                // 失败次数达到重试临界或者当前为连网环境,重新调整心跳探测范围
                boolean discardStabled = detail.isDecreaseBlocked();
                setDetailStabled(detail, false);
                if (!discardStabled) {
                    // 取消稳定状态，调整最小心跳
                    detail.resetMinHeart(minHeart);
                }
            } else {
                // 使用连续心跳失败，快速心跳重试机制
                LogUtil.info("SYNC-PUSH", "continue retry heartbeat:" + detail);
            }
        } else {
            // 非稳定状态
            // 非稳定状态下，如果已达到重试失败临界值或者当前为连网环境，向下探测
            if ((heartbeatFailedCount >= retryThreshold || networkConnected)
                    && !detail.isDecreaseBlocked()) {
                // Probing downward needs the same threshold-or-connected condition, plus a
                // decrease that is not blocked.
                detail.decreaseHeart();
            }
        }
        // If the range closes while unstable, resetProbeRange reopens it from the base minHeart so
        // probing can resume.
        if (detail.isProbeFinished()) {
            // 探测区间已到尽头
            if (!detail.isStabled()) {
                // 尽头非稳定状态,调整在最小心跳探测
                detail.resetProbeRange(minHeart);
            }
            LogUtil.info("SYNC-PUSH", "失败心跳向下探测达到极值,currentHeart:" + detail.getCurHeart());
            LogUtil.info("SYNC-PUSH", "curMinHeart:" + detail.getMinHeart() + ",curMaxHeart:" + detail.getMaxHeart());
        }

        LogUtil.info("SYNC-PUSH","curHeart:" + detail.getCurHeart() + ",curMinHeart:" + detail.getMinHeart() + ",curMaxHeart:"
                + detail.getMaxHeart());
    }

    /**
     * 记录心跳结果，保存成功或者失败心跳计数
     *
     * @param success
     *          表示心跳是否成功,true成功,反之失败
     */
    private void recordHeartbeatResult(boolean success) {
        // A success clears the pending flag and increments retryCount. A failure increments
        // alternateCount only while a response is still pending, so repeated failures for one
        // outstanding heartbeat count once.
        if (success) {
            responsePending.set(false);
            retryCount.incrementAndGet();
        } else {
            // 仅在仍等待回应时记录一次失败
            if (responsePending.get()) {
                responsePending.set(false);
                alternateCount.incrementAndGet();
            }
        }
    }

    /**
     * 根据心跳结果和网络环境，调整一次心跳
     *
     * @param success 表示心跳是否成功,true成功,反之失败
     */
    private void adjustHeartbeat(boolean success) {
        // 只有相同网络环境才调整心跳
        String curNetworkTage = NetUtil.getNetworkTag(context);
        // On a tag change this result adjusts no detail. The field moves to the new tag, so only
        // the next result on that network is applied.
        if (!networkTag.equals(curNetworkTage)) {
            // 存在网络切换，则直接忽略调整心跳
            networkTag = curNetworkTage;
            LogUtil.warnDefaultTag("networkTag:" + networkTag + ",curNetworkTag:" + curNetworkTage
                    + ",do not adjust heartbeat");
        } else {
            HeartbeatDetail detail = getHeartbeatDetail();
            if (heartType == 4) {
                // 冗余心跳：将累计成功心跳归0
                detail.setStabledSuccessCount(0);
                LogUtil.debug("SYNC-PUSH","redundancy heart to reset stabled success count as 0");
                // reconfirm
                heartType = detail.isStabled() ? 3 : 2;
                LogUtil.debug("SYNC-PUSH","redundancy heart,do not adjustHeartbeat,currentHeartType:"
                        + heartType);
            } else {
                if (success) {
                    adjustStabledHeartbeat(detail);
                } else {
                    adjustFailedHeartbeat(detail);
                }
                // 日志记录
                LogUtil.info("SYNC-PUSH","after success is ["
                        + success
                        + "] adjusted,heartbeat.curHeart:"
                        + detail.getCurHeart()
                        + ",networkTag:"
                        + networkTag);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void scheduleHeartbeatAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // The detail comes from the live network tag, so after a network switch the alarm already
        // uses the new network's interval.
        HeartbeatDetail detail = getHeartbeatDetail();
        boolean stabled = detail.isStabled();
        int nextHeartbeatPeriodMills;
        if (stabled) {
            // 稳定状态心跳提前40秒发送
            int stabledHeart = detail.getCurHeart() - 40;
            // Example: curHeart 270 and minHeart 240 give 230, which is clamped to 240, so the
            // alarm fires 240000 ms later. A probing detail uses curHeart unchanged.
            if (stabledHeart < minHeart) {
                stabledHeart = minHeart;
            }
            nextHeartbeatPeriodMills = stabledHeart * 1000;
        } else {
            nextHeartbeatPeriodMills = detail.getCurHeart() * 1000;
        }
        // Type 3 marks a stable heartbeat and 2 a probing one, carried in the intent so the
        // receiver can tell them apart.
        int heartbeatType = stabled ? 3 : 2;
        PendingIntent heartbeatIntent = buildHeartbeatIntent(context, requestCode, heartbeatType);

        // From API 19, AlarmManager.set may be batched and deferred, so setExact keeps the
        // interval being probed precise.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                                  System.currentTimeMillis() + nextHeartbeatPeriodMills, heartbeatIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                             System.currentTimeMillis() + nextHeartbeatPeriodMills, heartbeatIntent);
        }

        LogUtil.info("SYNC-PUSH","start heartbeat,curHeart [" + detail.getCurHeart() + "],heart ["
                + nextHeartbeatPeriodMills + "],requestCode:" + requestCode + ",stabled:"
                + stabled);

    }

    /**
     * Rebuilds the intent with the same request code and a type derived from the current stable
     * state, then cancels it through AlarmManager.
     */
    private void cancelHeartbeatAlarm(Context context) {
        HeartbeatDetail detail = getHeartbeatDetail();
        boolean stabled = detail.isStabled();
        int heartbeatType = stabled ? 3 : 2;
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        PendingIntent heartbeatIntent = buildHeartbeatIntent(context, requestCode, heartbeatType);
        alarmManager.cancel(heartbeatIntent);
        LogUtil.debug("SYNC-PUSH","cancel heartbeat,requestCode:" + requestCode);
    }
    
    /**
     * 获取指定网络类型的心跳周期详情
     * 
     * @return 心跳周期详情
     */
    private HeartbeatDetail getHeartbeatDetail() {
        // This local hides the field: the lookup always follows the live network tag, not the tag
        // recorded by start or adjustHeartbeat.
        String networkTag = NetUtil.getNetworkTag(context);
        HeartbeatDetail heartbeatDetail = heartbeatDetails.get(networkTag);
        if (heartbeatDetail == null) {
            // A null default plus isEmpty means both a missing key and an empty string fall
            // through to creating a new detail.
            String detailJsonString = dataStore.getString(networkTag, null);
            if (!TextUtils.isEmpty(detailJsonString)) {
                heartbeatDetail = GsonUtil.fromJson(detailJsonString, HeartbeatDetail.class);
                LogUtil.infoDefaultTag("read from sdcard cache,heartbeatDetail:" + heartbeatDetail);
            } else {
                // A freshly created detail is only cached in memory; it reaches the store on the
                // first saveHeartbeatDetail.
                heartbeatDetail = new HeartbeatDetail(
                        networkTag,defaultHeartInterval, minHeart, maxHeart);
                LogUtil.infoDefaultTag("create a heartbeatDetail:" + heartbeatDetail);
            }
            heartbeatDetails.put(networkTag,heartbeatDetail);
        }
        return heartbeatDetail;
    }


    /**
     * 设置心跳周期参数，并清除当前网络的内存和文件缓存。
     *
     * @param minh 最小心跳,单位秒
     * @param maxh 最大心跳,单位秒
     * @param curr 当前心跳,单位秒
     * @param incr 步进值,差值
     */
    @Override
    protected void setHeartRange(int minh, int maxh, int curr, int incr) {
        // Drops the cached detail for the live network tag, so the next lookup rebuilds it from
        // the new range.
        super.setHeartRange(minh, maxh, curr, incr);
        String networkTag = NetUtil.getNetworkTag(context);
        // 清除当前网络标识的心跳缓存
        heartbeatDetails.remove(networkTag);
        // 清sharedprefence
        dataStore.edit().remove(networkTag).commit();
        // Calling getHeartbeatDetail in the log rebuilds the detail at once from the new defaults,
        // because both caches for this tag were just cleared.
        LogUtil.infoDefaultTag("set heartbeat,maxHeart:" + maxh + ",minHeart:" + minh + ",curHeart:" + curr
                + ",heartbeatDetail:" + getHeartbeatDetail());

    }

    @Override
    protected void start(Context context) {
        // The alarm is armed before networkTag is set; that is harmless, since scheduling reads
        // the live tag itself.
        started = true;
        // 记录探测开始时间
        startTime = System.currentTimeMillis();
        // 设置心跳定时任务
        scheduleHeartbeatAlarm(context);
        networkTag = NetUtil.getNetworkTag(context);
        LogUtil.info("SYNC-PUSH","start heartbeat,networkTag:" + networkTag);
    }

    /**
     * 按当前心跳周期设置下一次心跳
     *
     * @param delay
     *          未使用
     */
    @Override
    protected void scheduleNext(Context context, int delay) {
        // Re-arms from the current detail only; the delay argument plays no part.
        scheduleHeartbeatAlarm(context);
    }

    @Override
    protected void handleHeartbeat(Context context, boolean success) {
        // Counters are updated before adjusting, whether or not the network tag matches.
        recordHeartbeatResult(success);
        adjustHeartbeat(success);
    }

    @Override
    protected void stop(Context context) {
        // Per-network details stay in memory and in the store, so a later start resumes the
        // learned intervals; only the stable success counts restart at zero.
        heartbeatSuccessTime = 0;
        started = false;
        // 还原心跳状态
        heartType = 0;
        // 初始化心跳缓存
        Set<Map.Entry<String, HeartbeatDetail>> entrySet = heartbeatDetails.entrySet();
        for (Map.Entry<String, HeartbeatDetail> entry : entrySet) {
            HeartbeatDetail heartbeatDetail = entry.getValue();
            // 初始化已稳定成功次数
            heartbeatDetail.setStabledSuccessCount(0);
        }
        // 取消定时任务
        cancelHeartbeatAlarm(context);
        LogUtil.debug("SYNC-PUSH","stop heartbeat...");
    }

    @Override
    protected boolean isInStableMode() {
        HeartbeatDetail detail = getHeartbeatDetail();
        return detail.isStabled();
    }

    @Override
    protected int getStableSuccessCount() {
        HeartbeatDetail heartbeatDetail = getHeartbeatDetail();
        // Outside stable mode this reports 0, whatever the detail's continuous success count is.
        return heartbeatDetail.isStabled() ? heartbeatDetail.getContinuousSuccessCount() : 0;
    }

    @Override
    protected int getCurrentHeartPeriod() {
        HeartbeatDetail currentHeartbeatDetail = getHeartbeatDetail();
        return currentHeartbeatDetail.getCurHeart();
    }

    @Override
    protected void release(Context context) {
        // Releasing is the same as stopping; neither clears the cached or stored details.
        stop(context);
        LogUtil.debug("SYNC-PUSH","clear heartbeat...");
    }

    @Override
    protected void resend(Context context) {
        // Re-arms the alarm with the current period without recording a result or adjusting
        // anything.
        scheduleHeartbeatAlarm(context);
    }

    @Override
    protected void onDisconnected(Context context) {
        // A disconnect counts as a failed heartbeat, but no alarm is re-armed here.
        handleHeartbeat(context, false);

    }

    @Override
    protected void onConnected(Context context) {
        // A connection counts as a success, and the alarm is then re-armed with the possibly
        // adjusted period.
        handleHeartbeat(context, true);
        scheduleHeartbeatAlarm(context);
    }

}
