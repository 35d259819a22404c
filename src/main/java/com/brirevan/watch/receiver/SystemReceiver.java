/*
 * Runs periodic upkeep on the system's once-a-minute time tick while the app is in the foreground.
 * register must be called before any ticks arrive, and unregister uses the same constructor
 * context later. On each tick, the school guard, holiday guard and realtime-forbidden status
 * checks run in that order on an io thread. Then, on the receiving thread, collected behaviour
 * data is uploaded at most once an hour, timed by a value stored in SharedManager.
 */
package com.brirevan.watch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.common.Constants;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.realtimeforbidden.RealtimeForbiddenApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.data.common.shared.SharedManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 捕捉系统广播
 */
public class SystemReceiver extends BroadcastReceiver {

    private static final String TAG = "SystemReceiver";

    /**
     * Context given at construction, used to register, unregister and read or write SharedManager;
     * the status checks use the context passed to onReceive instead.
     */
    private Context context;

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    private static final String BIG_DATA_REPORT_TIME_KEY = "big_data_report_time";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the minimum gap between two uploads.
     */
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;

    public SystemReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives about once a minute and only reaches receivers registered at
        // runtime, which is why this receiver registers itself; the permission argument limits
        // which senders it accepts.
        context.registerReceiver(this, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();

        switch (action) {
            case Intent.ACTION_TIME_TICK:
                // Ticks while the app is in the background do nothing, so neither the checks nor
                // the upload run then.
                if (XtcApplication.isBackground) {
                    LogUtil.i(TAG, "App is running on background");
                    return;
                } else {

                    LogUtil.i(TAG, "ACTION_TIME_TICK");

                    // 在这里，检查每个功能的状态是不是出了问题
                    checkFunctionRunStatus(context);

                    // 上报大数据
                    reportBigDataIfDue();
                }
                break;

            default:
                LogUtil.i("not care this action!");
                break;
        }

    }

    private void checkFunctionRunStatus(Context context) {
        LogUtil.i(TAG, "checkFunctionRunStatus start");

        // Each map step calls one API and passes the same context on, so the three checks run one
        // after another on a single io worker; the subscriber only logs that they finished.
        Observable.just(context)
                  // 校园卫士相关
                  .map(schoolGuardCheckFunc())
                  // 假日守护相关
                  .map(holidayGuardCheckFunc())
                  // 实时禁止相关
                  .map(realtimeForbiddenCheckFunc())
                  .subscribeOn(Schedulers.io())
                  .subscribe(new Action1<Context>() {
                      @Override
                      public void call(Context context) {
                          onCheckFinished(context);
                      }

                      private void onCheckFinished(Context context) {
                          LogUtil.i(TAG, "check function running status. finish");
                      }
                  });
    }

    private Func1<Context, Context> schoolGuardCheckFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                SchoolGuardApi.checkIfSchoolGuardStatusChange(context);
                return context;
            }
        };
    }

    private Func1<Context, Context> holidayGuardCheckFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                HolidayGuardApi.checkIfHolidayGuardStatusChange(context);
                return context;
            }
        };
    }

    private Func1<Context, Context> realtimeForbiddenCheckFunc() {
        return new Func1<Context, Context>() {
            @Override
            public Context call(Context context) {
                RealtimeForbiddenApi.checkIfRealTimeForbiddenStatusChange(context);
                return context;
            }
        };
    }

    /**
     * 如果需要上报大数据，就上报大数据
     */
    private void reportBigDataIfDue() {

        LogUtil.i(TAG, "execReportBigData start.");
        // 首次进来，记录时间
        long timeRefer = SharedManager.getInstance(context).getLong(BIG_DATA_REPORT_TIME_KEY, 0L);

        // The first call only stores the current time, so the first upload waits at least an hour.
        // E.g. with stored time T, a tick at T+3,599,999 skips and one at T+3,600,000 uploads.
        if (timeRefer == 0) {
            LogUtil.i(TAG, "最后上报时间为0");
            SharedManager.getInstance(context).saveLong(BIG_DATA_REPORT_TIME_KEY, System.currentTimeMillis());
        } else if (System.currentTimeMillis() - timeRefer >= ONE_HOUR_MILLIS) {
            LogUtil.i(TAG, "执行上报大数据");
            BehaviorCollector.getInstance().realTime2Upload();
            // The stored time is reset after each upload, so the next hour is counted from this
            // tick.
            SharedManager.getInstance(context).saveLong(BIG_DATA_REPORT_TIME_KEY, System.currentTimeMillis());
        }

        LogUtil.i(TAG, "execReportBigData end.");
    }
}
