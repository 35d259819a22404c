/*
 * A process-wide countdown shared by several screens. startCountDown fixes an end time as now plus
 * the given milliseconds and, if no tick stream is live, starts a one-second interval observed on
 * the main thread. While AllGuardMainActivity or WifiGuardSettingActivity is shown, each tick
 * recomputes the remaining whole seconds from that end time, formats them and hands the string to
 * every registered listener. Once past the end, it notifies completion and unsubscribes. Listeners
 * join through addListener and leave through stopCountDown, which stops the interval when the last
 * one leaves.
 */
package com.brirevan.omnibearingguard.net.serviceImpl;

import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.activity.AllGuardMainActivity;
import com.brirevan.omnibearingguard.activity.WifiGuardSettingActivity;
import com.brirevan.omnibearingguard.net.service.ITimeCountDown;
import com.brirevan.omnibearingguard.net.service.TimeListener;
import com.brirevan.omnibearingguard.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 倒计时的实现类
 *
 */
public class TimeCountDownImpl implements ITimeCountDown {
    private static final String TAG = "TimeCountDownImpl";

    private Subscription subscription; //订阅对象
    private long endTime;             // 结束时间
    private List<TimeListener> listeners = new ArrayList<>(); // 订阅者监听
    /**
     * Static while the rest of the state is per instance; with the single instance it tracks
     * whether the interval is live.
     */
    private static boolean running = false; // 是否正在启动

    private TimeCountDownImpl() {
    }

    static volatile TimeCountDownImpl instance;

    public static TimeCountDownImpl getInstance() {
        if (instance == null) {
            synchronized (TimeCountDownImpl.class) {
                if (instance == null) instance = new TimeCountDownImpl();
            }
        }
        return instance;
    }

    //Adds a listener that receives every countdown tick and the completion
    public void addListener(TimeListener observer) {
        // Ignores null and repeated registration, so each listener gets every tick at most once.
        if (observer != null && !listeners.contains(observer)) {
            listeners.add(observer);
            LogUtil.d(TAG, observer + " 添加到listenerList=" + listeners.size());
        }
    }

    @Override
    public synchronized void startCountDown(long i) {
        //计算结束时间
        this.endTime = SystemDateUtil.getCurrentDate().getTime() + i;
        // endTime is already updated at this point, so calling again while running moves the end
        // of the live countdown without restarting it. For example, with 30 s left,
        // startCountDown(120000) makes the next tick show 120 s. A missing or ended subscription
        // clears any stale running flag.
        if (subscription == null || subscription.isUnsubscribed()) {
            LogUtil.d(TAG, "startCountDown: mSubscription.isUnsubscribed()");
            running = false;
        }

        if (running) {
            LogUtil.d(TAG, "startCountDown: isStart , can not start again");
            return;
        }
        // Set before subscribing. The interval fires its first tick immediately and then once a
        // second; onBackpressureDrop discards ticks the main thread cannot keep up with.
        running = true;

        // 每隔一秒倒计时
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // The interval never completes by itself, so this runs only when onNext
                        // calls it. Iterating a copy lets a listener call stopCountDown here
                        // without disturbing the loop.
                        super.onCompleted();
                        //倒计时完成
                        LogUtil.d(TAG, "倒计完成");
                        for (TimeListener listener : new ArrayList<>(listeners)) {
                            listener.onCountDownCompleted();
                        }
                    }

                    @Override
                    public void onNext(Long second) {//每秒剩余时间

                        // Ticks are skipped while neither screen is in front. Time still passes,
                        // because the remaining time comes from endTime, but the end is only
                        // detected once one of these screens is shown again.
                        if (!ActivityUtil.isSpecifyActivity(AllGuardMainActivity.TAG)&&
                                !ActivityUtil.isSpecifyActivity(WifiGuardSettingActivity.TAG)){
                            return;
                        }

                        long currentTime = SystemDateUtil.getCurrentDate().getTime();//当前时间
                        // Strictly greater, so a tick landing exactly on endTime still reports 0
                        // seconds.
                        if (currentTime > endTime) {//倒计时完成
                            // Completion listeners are notified before the interval is cancelled.
                            onCompleted();
                            // 取消订阅对象
                            if (!subscription.isUnsubscribed()) {
                                subscription.unsubscribe();
                            }
                            running = false;
                            LogUtil.d(TAG, "wifi守护倒计时: time finish ");
                        } else {
                            // Integer division truncates: 4,999 ms left gives 4.
                            int intValue = (int)((endTime-currentTime) / 1000);//剩余时间int类型
                            String time = DateUtils.generateTime(intValue);
                            LogUtil.d(TAG, "wifi守护倒计时  integer:" + second);
                            for (TimeListener listener : listeners) {
                                listener.onCountDownNext(time);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged; the next startCountDown finds the subscription
                        // ended and starts afresh.
                        LogUtil.d(TAG, "startCountDown onHttpError: ", e);
                    }
                });

    }

    @Override
    public void stopCountDown(TimeListener observer) {
        // Removing one listener leaves the interval running for the others; it stops only when the
        // list becomes empty.
        if (listeners != null && listeners.contains(observer)) {
            LogUtil.d(TAG, observer + " 移除listenerList");
            listeners.remove(observer);
        }
        if (listeners != null && listeners.size() == 0) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                LogUtil.d(TAG, "stopCountDown: mSubscription.unsubscribe()");
                subscription.unsubscribe();
                running = false;
            }
        }
    }

    //返回时间值
    public Integer getRemainingSeconds() {
        // Whole seconds until endTime, computed from the current time; this goes negative once the
        // end has passed. For example, 10,500 ms left gives 10.
        long currentTime = SystemDateUtil.getCurrentDate().getTime();//当前时间
        return (int) ((endTime - currentTime) / 1000);
    }
}
