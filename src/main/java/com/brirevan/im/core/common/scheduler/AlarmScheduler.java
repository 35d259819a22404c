/*
 * Runs a scheduler callback once a task's delay has passed, using an AlarmManager wakeup alarm on
 * the elapsed-realtime clock, which keeps counting while the device sleeps. Each instance
 * registers its own receiver for an action string ending in its schedule type, so the heartbeat
 * alarm and the reconnect alarm do not trigger each other. schedule stores the task through the
 * base class. It then either fires at once for a zero delay or arms a broadcast PendingIntent. The
 * receiver, or the zero-delay path, calls doAlarm. doAlarm calls the callback, calls the base
 * done(), and sends a trigger broadcast.
 */
package com.brirevan.im.core.common.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

class AlarmScheduler extends BaseTimerScheduler {
    private static final String TAG = LogTag.tag("AlarmScheduler");
    private String ACTION_ALARM = "com.brirevan.alarm.action";

    private final int requestCode;
    private Context mContext;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    AlarmScheduler(Context context, int scheduleType, SchedulerManager.SchedulerCallback callback) {
        super(scheduleType, callback);
        // The object's hashCode becomes the PendingIntent request code, so rebuilding the intent
        // in each schedule call gives one that matches the same alarm.
        this.requestCode = hashCode();
        this.mContext = context;
        // For example, type 100 gives action "com.brirevan.alarm.action100".
        this.ACTION_ALARM += scheduleType;
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The receiver reads ACTION_ALARM when it registers, so the type suffix must be added
        // before this call.
        new AlarmReceiver().register(context);
    }

    @Override
    public synchronized boolean schedule(BaseSchedulerTask schedulerTask) {
        // super.schedule is relied on to fill waitSchedulerTask. If it is still null, nothing is
        // armed and false is returned.
        super.schedule(schedulerTask);
        if (waitSchedulerTask == null) {
            LogUtil.d(TAG, "waitSchedulerTask is null");
            return false;
        }
        // A zero delay skips AlarmManager. The callback then runs synchronously on the calling
        // thread while this scheduler's lock is still held.
        if (waitSchedulerTask.getDelayTime() == 0) {
            doAlarm();
            return true;
        }
        try {
            // The PendingIntent is kept in a field so that cancel() can pass the same one to
            // AlarmManager.cancel.
            pendingIntent = createPendingIntent(mContext, requestCode);
            // Example: a 30000 ms delay set when elapsedRealtime is 1000000 arms the alarm at
            // 1030000.
            long alarmTime = SystemClock.elapsedRealtime() + waitSchedulerTask.getDelayTime();
            // Above API level 19, setExact asks for exact delivery. At 19 and below, the plain set
            // call is used.
            if (Build.VERSION.SDK_INT > 19) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pendingIntent);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "scheduler error: " + e);
            return false;
        }
    }

    @Override
    public synchronized void cancel() {
        // Both guards return before the base cancel. So after a zero-delay schedule, which never
        // creates a PendingIntent, this method changes nothing.
        if (waitSchedulerTask == null) {
            LogUtil.w(TAG, "scheduleTask is null");
            return;
        }
        if (pendingIntent == null) {
            LogUtil.w(TAG, "pendingIntent is null");
            return;
        }
        alarmManager.cancel(pendingIntent);
        pendingIntent = null;
        waitSchedulerTask = null;
        super.cancel();
    }

    private void doAlarm() {
        if (schedulerCallback != null) {
            schedulerCallback.onSchedule(scheduleType);
        } else {
            LogUtil.w(TAG, "schedulerCallback is null");
        }
        // This runs after the callback. The manager's callback has already called cancel by this
        // point, so waitSchedulerTask may already be null.
        done();
        sendTriggerBroadcast();
    }

    private PendingIntent createPendingIntent(final Context context, final int requestCode) {
        Intent alarmIntent = new Intent();
        // setPackage limits delivery of the alarm broadcast to receivers in this app.
        alarmIntent.setPackage(context.getPackageName());
        alarmIntent.setAction(ACTION_ALARM);
        return PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendTriggerBroadcast() {
        // Other components learn which schedule type fired from the "scheduleType" int extra.
        Intent intent = new Intent("com.brirevan.sync.record.trigger");
        intent.putExtra("scheduleType", scheduleType);
        mContext.sendBroadcast(intent);
    }

    class AlarmReceiver extends BroadcastReceiver {

        public void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_ALARM);
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "receive heartbeat alarm");
            if (intent == null) {
                LogUtil.e(TAG, "intent is null");
                return;
            }
            String action = intent.getAction();
            // The filter registers only this action. The check rejects anything else that reaches
            // the receiver.
            if (!ACTION_ALARM.equals(action)) {
                LogUtil.w(TAG, "not heartbeat alarm");
                return;
            }
            doAlarm();
        }
    }
}
