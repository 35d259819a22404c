/*
 * Schedules a one-shot wake-up alarm that broadcasts to BigDataReportReceiver between 60 and 119
 * minutes after the task runs.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brirevan.watch.receiver.bigdata.BigDataReportReceiver;

import java.util.Calendar;
import java.util.Random;

/**
 * <p>(上报本地大数据产生的日志数据)</p>
 */
public class ReportBigDataTask extends LauncherTask {
    private static final String TAG = "ReportBigDataTask";

    public ReportBigDataTask(Activity activity) {
        super(activity, "ReportBigDataTask");
    }

    @Override
    public void doTask() {
        scheduleReport();
    }

    /**
     * 告诉大数据服务的闹钟上报收集到的数据。
     * 具体上报时间是本地应用启动1小时以后再上报收集到的日志数据。
     */
    private void scheduleReport() {
        Intent intent = new Intent(application, BigDataReportReceiver.class);
        intent.setAction("com.brirevan.watch.receiver.bigdata.report");
        // The same intent and request code 0 are used on every run, so the same PendingIntent
        // comes back and a new alarm replaces one that is still pending instead of adding a
        // second.
        PendingIntent pi = PendingIntent.getBroadcast(application, 0, intent, 0);
        // nextInt(60) yields 0 to 59, so the total offset is 60 to 119 minutes; for example, 17
        // schedules the alarm 77 minutes from now.
        int randomMinute = new Random().nextInt(60); // 启动后一小时，随机延迟0-59分钟，[0,59]
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 60 + randomMinute); // 启动后一小时，随机延迟0-59分钟
        AlarmManager alarmManager = (AlarmManager) application.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // No alarm service means nothing is scheduled.
        if (alarmManager == null) {
            return;
        }
        long trigValue = calendar.getTimeInMillis();
        // From KitKat on, set may be deferred and batched with other alarms, so setExact is used
        // to fire at trigValue; before KitKat, set already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, trigValue, pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, trigValue, pi);
        }
    }
}
