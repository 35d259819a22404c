package com.brirevan.im.core.common.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main looper. It does not wake a sleeping device; the phone uses it beside
 * the alarm so that a due task fires on time while the device is awake.
 */
class HandlerScheduler extends BaseTimerScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            if (schedulerCallback != null) {
                schedulerCallback.onSchedule(scheduleType);
            }
            done();
        }
    };

    HandlerScheduler(int scheduleType, SchedulerManager.SchedulerCallback callback) {
        super(scheduleType, callback);
    }

    @Override
    public synchronized boolean schedule(BaseSchedulerTask schedulerTask) {
        if (!super.schedule(schedulerTask)) {
            return false;
        }
        handler.removeCallbacks(fire);
        return handler.postDelayed(fire, schedulerTask.getDelayTime());
    }

    @Override
    public synchronized void cancel() {
        handler.removeCallbacks(fire);
        super.cancel();
    }
}
