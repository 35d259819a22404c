/*
 * Handles the big-data report broadcast. When the intent carries ACTION_BIG_DATA_REPORT, it
 * schedules BehaviorCollector's real-time upload on the IO monitor's thread, so the upload never
 * runs inside onReceive itself.
 */
package com.brirevan.watch.receiver.bigdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.log.LogUtil;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;

/**
 * 接收通知上报大数据的广播
 *
 */
public class BigDataReportReceiver extends BroadcastReceiver {

    private static final String TAG = "BigDataReportReceiver";


    public static final String ACTION_BIG_DATA_REPORT = "com.brirevan.watch.receiver.bigdata.report";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d(TAG, "执行上报大数据广播");
        // The log above is written for every intent. Any other action, or a null one, returns here
        // without uploading.
        if (!ACTION_BIG_DATA_REPORT.equals(intent.getAction())){
            return;
        }
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                BehaviorCollector.getInstance().realTime2Upload();
            }
        }, 0);

    }
}
