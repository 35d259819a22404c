/*
 * Sets and cancels the single wake-up alarm that sends the heartbeat broadcast to this app's own
 * package. Both operations build the PendingIntent with the same request code, action and package,
 * so each schedule replaces the earlier alarm and cancel matches it.
 */
package com.brirevan.sync.push.common.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

/**
 * Description: 心跳闹钟，负责全局心跳闹钟调度和取消。
 */
public class HeartbeatAlarmer {
    public HeartbeatAlarmer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 固定的requestCode
     */
    private int requestCode = 1213;

    /**
     * 创建闹钟PendingIntent
     *
     * @param context context
     * @return PendingIntent
     */
    private PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brirevan.sync.heartbeat");
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for an equal intent instead of
        // creating a second one.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 调度闹钟，闹钟存在时会使前一个闹钟被覆盖
     *
     * @param context  context
     * @param interval millisecond
     */
    protected void scheduleAlarm(Context context, int interval) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context);
        // From KitKat on, set is inexact, so setExact keeps the interval. RTC_WAKEUP wakes the
        // device at a wall-clock time, so changing the clock shifts when the alarm fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
        }
        LogUtil.i("SYNC-PUSH", "start heartbeat,heart [" + interval + "],requestCode:" + requestCode);
    }

    /**
     * 取消闹钟
     *
     * @param context context
     */
    protected void cancelAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling needs an equal PendingIntent, which createPendingIntent rebuilds on each
        // call.
        alarm.cancel(createPendingIntent(context));
        LogUtil.d("SYNC-PUSH", "cancel heartbeat,requestCode:" + requestCode);
    }
}
