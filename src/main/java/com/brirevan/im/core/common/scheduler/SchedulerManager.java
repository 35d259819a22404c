/*
 * Runs the heartbeat timer and the reconnect timer. For each type it keeps one SchedulerBean
 * holding the current task, the action to run, an AlarmScheduler and a HandlerScheduler. schedule
 * replaces any pending task for that type and records its start time and delay. It always arms the
 * alarm timer, and also the Handler timer when the platform is 1. Whichever timer fires first
 * calls the shared callback, which runs the action and then cancels both timers and clears the
 * bean. The manager's monitor orders schedule, cancel and the callback one after another.
 */
package com.brirevan.im.core.common.scheduler;

import android.content.Context;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class SchedulerManager {
    private static final String TAG = LogTag.tag("SchedulerManager");

    /**
     * This is static but set through an instance method, so every manager in the process shares
     * the last value. It stays 0 until setPlatform is called, and at 0 the Handler timer is never
     * used.
     */
    private static int platform;

    /**
     * Filled only in the constructor, with the two SchedulerType keys. Any other type makes the
     * public methods log and return.
     */
    private ConcurrentHashMap<Integer, SchedulerBean> schedulerBeanHashMap;

    public SchedulerManager(Context context) {
        schedulerBeanHashMap = new ConcurrentHashMap<>();
        // One callback instance is shared by all four timers, and it tells them apart by the
        // scheduleType argument.
        SchedulerCallback schedulerCallback = initSchedulerCallback();
        schedulerBeanHashMap.put(SchedulerType.SCHEDULER_TYPE_HEART,
                makeSchedulerBean(context, SchedulerType.SCHEDULER_TYPE_HEART, schedulerCallback));
        schedulerBeanHashMap.put(SchedulerType.SCHEDULER_TYPE_RECONNECT,
                makeSchedulerBean(context, SchedulerType.SCHEDULER_TYPE_RECONNECT, schedulerCallback));
    }

    private SchedulerBean makeSchedulerBean(Context context, int scheduleType, SchedulerCallback callback) {
        AlarmScheduler alarmScheduler = new AlarmScheduler(context, scheduleType, callback);
        HandlerScheduler handlerScheduler = new HandlerScheduler(scheduleType, callback);
        return new SchedulerBean(alarmScheduler, handlerScheduler);
    }

    private SchedulerCallback initSchedulerCallback() {
        return new SchedulerCallback() {
            @Override
            public void onSchedule(int scheduleType) {
                // Locks the manager, so this serializes with schedule()/cancel(); both timers may
                // fire for one task.
                synchronized (SchedulerManager.this) {
                    SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
                    if (schedulerBean == null) {
                        LogUtil.e(TAG, "onSchedule schedulerBean is null,scheduleType = " + scheduleType);
                        return;
                    }
                    BaseSchedulerAction schedulerAction = schedulerBean.getSchedulerAction();
                    if (schedulerAction == null) {
                        LogUtil.d(TAG, "onSchedule schedulerAction is null");
                        return;
                    }

                    // A second timer firing for the same task stops here or at the checks above.
                    // The first run marks the task executed, and its cancel then sets both the
                    // task and the action to null.
                    if (schedulerBean.getCurrentSchedulerTask() != null && schedulerBean.getCurrentSchedulerTask()
                            .isExecuted()) {
                        LogUtil.d(TAG, "onSchedule current heartbeat event is deal: " + schedulerBean.getCurrentSchedulerTask());
                        return;
                    }
                    if (schedulerBean.getCurrentSchedulerTask() != null) {
                        schedulerBean.getCurrentSchedulerTask().setExecuted(true);
                    }
                    LogUtil.i(TAG, "onSchedule scheduler action:" + schedulerBean.getCurrentSchedulerTask());
                    // An exception from onTime is logged and not rethrown, so the cancel below
                    // still runs.
                    try {
                        schedulerBean.getSchedulerAction().onTime();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "onSchedule alarm receive error: " + e);
                    }
                    // Clears both timers and the bean, so nothing fires again unless schedule is
                    // called again.
                    cancel(scheduleType);
                }
            }
        };
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Returns the milliseconds left until the alarm timer's waiting task is due. Returns -1 when
     * the type is unknown or nothing is waiting. Example: set at 1000000 with a delay of 30000,
     * then read at 1010000, gives 20000.
     */
    public long schedulerCurrentPeriodTime(int scheduleType) {
        SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
        if (schedulerBean == null) {
            LogUtil.e(TAG, "schedulerCurrentPeriodTime schedulerBean is null,scheduleType = " + scheduleType);
            return -1;
        }
        BaseTimerScheduler timerScheduler = schedulerBean.getAlarmScheduler();
        BaseSchedulerTask schedulerTask = timerScheduler.getWaitSchedulerTask();
        if (schedulerTask == null) {
            return -1;
        }
        return schedulerTask.getSetTime() + schedulerTask.getDelayTime() - SystemClock.elapsedRealtime();
    }

    public synchronized void schedule(long delayTime, int scheduleType, BaseSchedulerAction schedulerAction) {
        SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
        if (schedulerBean == null) {
            LogUtil.e(TAG, "schedule schedulerBean is null,scheduleType = " + scheduleType);
            return;
        }

        // Cancelling first keeps at most one pending task per type, so a new call restarts the
        // countdown rather than adding a second timer.
        cancel(scheduleType);

        BaseSchedulerTask schedulerTask = new BaseSchedulerTask();
        // Uses elapsedRealtime, the same clock as AlarmScheduler and schedulerCurrentPeriodTime,
        // so time spent asleep counts toward the delay.
        schedulerTask.setSetTime(SystemClock.elapsedRealtime());
        schedulerTask.setDelayTime(delayTime);
        schedulerTask.setExecuted(false);
        LogUtil.d(TAG, "schedule schedulerTask: " + schedulerTask);
        // The task and action must be stored before the timers are armed. A zero delay makes
        // AlarmScheduler call the callback synchronously, and the callback reads both from the
        // bean; the re-entrant lock lets it enter.
        schedulerBean.setCurrentSchedulerTask(schedulerTask);
        schedulerBean.setSchedulerAction(schedulerAction);
        // 手机平台额外使用Handler定时
        if (platform == 1) {
            schedulerBean.getHandlerScheduler().schedule(schedulerTask);
        }
        // The alarm timer is armed on every platform.
        schedulerBean.getAlarmScheduler().schedule(schedulerTask);
    }

    public synchronized void cancel(int scheduleType) {
        SchedulerBean schedulerBean = schedulerBeanHashMap.get(scheduleType);
        if (schedulerBean == null) {
            LogUtil.e(TAG, "cancel schedulerBean is null,scheduleType = " + scheduleType);
            return;
        }
        LogUtil.d(TAG, "cancel currentSchedulerTask: " + schedulerBean.getCurrentSchedulerTask());
        // Uses the same platform check as schedule, so the Handler timer is cancelled only where
        // it would have been armed, as long as setPlatform was not called in between.
        if (platform == 1) {
            schedulerBean.getHandlerScheduler().cancel();
        }
        schedulerBean.getAlarmScheduler().cancel();
        schedulerBean.setCurrentSchedulerTask(null);
        schedulerBean.setSchedulerAction(null);
    }

    public interface SchedulerCallback {
        void onSchedule(int scheduleType);
    }

    public interface SchedulerType {
        /**
         * These values are the map keys, and AlarmScheduler also uses them as the suffix of its
         * alarm action.
         */
        int SCHEDULER_TYPE_HEART = 100;
        int SCHEDULER_TYPE_RECONNECT = 101;
    }

    public static class SchedulerBean {
        private BaseSchedulerTask currentSchedulerTask;
        private BaseSchedulerAction schedulerAction;
        private BaseTimerScheduler alarmScheduler;
        private BaseTimerScheduler handlerScheduler;

        public SchedulerBean(BaseTimerScheduler alarmScheduler, BaseTimerScheduler handlerScheduler) {
            this.alarmScheduler = alarmScheduler;
            this.handlerScheduler = handlerScheduler;
        }

        public BaseTimerScheduler getAlarmScheduler() {
            return alarmScheduler;
        }

        public BaseTimerScheduler getHandlerScheduler() {
            return handlerScheduler;
        }

        public BaseSchedulerTask getCurrentSchedulerTask() {
            return currentSchedulerTask;
        }

        public void setCurrentSchedulerTask(BaseSchedulerTask currentSchedulerTask) {
            this.currentSchedulerTask = currentSchedulerTask;
        }

        public BaseSchedulerAction getSchedulerAction() {
            return schedulerAction;
        }

        public void setSchedulerAction(BaseSchedulerAction schedulerAction) {
            this.schedulerAction = schedulerAction;
        }
    }
}
