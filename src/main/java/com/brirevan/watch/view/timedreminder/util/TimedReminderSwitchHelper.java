/*
 * Fetches a watch's timed reminders and stores in SharedTool a boolean under "is_open_ws" plus the
 * watch id, based on the reminders' status values. refreshSwitch passes the returned list to
 * saveSwitchState and then records the time in the static lastCheckTime. A failed fetch only logs
 * its error code. INTERVAL_MILLIS holds 300,000 ms, which is five minutes.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.service.timedreminder.TimedReminderService;
import com.brirevan.watch.service.timedreminder.impl.TimedReminderServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

public class TimedReminderSwitchHelper {
    /**
     * TAG
     */
    private static final String TAG = "TimedReminderSwitchHelp";
    /**
     * 代码逻辑上避免频繁访问的时长
     */
    public static final long INTERVAL_MILLIS = 5 * 60 * 1000L;
    public static long lastCheckTime = 0L;
    private SharedTool sharedTool;
    private HomePageService homePageService;
    private TimedReminderService timedReminderService;
    private Context context;

    public TimedReminderSwitchHelper(Context context) {
        // Only the application context is kept, so the helper never holds a shorter-lived context.
        this.context = context.getApplicationContext();
        timedReminderService = TimedReminderServiceImpl.a(context);
        sharedTool = SharedTool.a(context.getApplicationContext());
        homePageService =
                HomePageServiceImpl.a(context.getApplicationContext());
    }

    public void refreshSwitch(final String watchId) {
        // A null watch id sends no request and changes nothing.
        if (watchId != null) {
            TimedReminderServiceImpl.a(context).a(watchId,
                    new TimedReminderService.OnGetWatchIdTimedReminderListener() {
                        @Override
                        public void a(CodeWapper dataCode) {
                            LogUtil
                                    .e(TAG, "Get life plan switch failed,error code -->>"
                                            + dataCode.e);
                        }

                        @Override
                        public void a(List<TimedReminder> timedReminderList) {
                            saveSwitchState(timedReminderList, watchId);
                            // lastCheckTime is static, so all helper instances share it. It
                            // changes only after a successful fetch.
                            lastCheckTime = SystemDateUtil.b().getTime();
                        }
                    });
        }
    }

    public void saveSwitchState(List<TimedReminder> list, String watchId) {
        // Each non-null reminder overwrites the flag, so the stored value comes from the last
        // non-null entry. Statuses [1, 0] store false and [0, 1] store true. A null status counts
        // as off, and a null or empty list stores false.
        boolean isFlag = false;
        if (list == null || list.size() == 0) {
            isFlag = false;
        } else {
            for (int i = 0; i < list.size(); i++) {
                TimedReminder timedReminder = list.get(i);
                if (timedReminder != null) {
                    Integer status = timedReminder.getStatus();
                    isFlag = status != null && status == 1;
                }
            }
        }
        sharedTool.a("is_open_ws" + watchId,
                isFlag);
    }
}
