/*
 * Decides whether an alert is due after the push connection has been down for more than six hours,
 * using values stored through SharedTool. checkAlert runs its test at most once per process and
 * only stores the outcome as a flag. checkAlertImmediately consumes that flag and notes in memory
 * that it did. checkAlertOnActivity then stands down once; otherwise it consumes the flag or
 * reruns the same test without storing it. The test is suppressed by a stored shutdown flag
 * (cleared when read), a never-show flag, a show count of 3 or more, or an alert already recorded
 * for today.
 */
package com.brirevan.watch.view.homepage.activity;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.shared.SharedTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IMAlertCheck {
    public static final String SYNC_PUSH_DISCONNECTED_KEY = "SYNC_PUSH_DISCONNECTED_KEY";
    public static final String SYNC_PUSH_ALERT_DIALOG_KEY = "SYNC_PUSH_ALERT_DIALOG_KEY";
    public static final String SYNC_PUSH_DIALOG_NEED_ALERT = "SYNC_PUSH_DIALOG_NEED_ALERT";
    public static final String IM_ALERT_DIALOG_SHOW_COUNT = "IM_ALERT_DIALOG_SHOW_COUNT";
    public static final String DEVICE_SHUTDOWN = "DEVICE_SHUTDOWN";
    public static final String NEVER_SHOW_IM_ALERT_DIALOG = "NEVER_SHOW_IM_ALERT_DIALOG";
    /**
     * Set on the first checkAlert call and never cleared here, so later calls return at once.
     */
    private static volatile boolean checked;
    /**
     * True between a positive checkAlertImmediately and the next checkAlertOnActivity, which
     * clears it and returns false, so the two do not both report the same alert.
     */
    private static volatile boolean alerted = false;

    public synchronized static void checkAlert(Context context) {
        if (checked) {
            return;
        }
        // Set before any reading, so a run that stores nothing is still not repeated.
        checked = true;
        SharedTool sharedTool = SharedTool.getInstance(context);
        long nowTime = System.currentTimeMillis();
        // A value of 0 is treated below as no recorded disconnect.
        long disconnectedTime = sharedTool.getLong(SYNC_PUSH_DISCONNECTED_KEY);
        // The shutdown flag suppresses this one check and is cleared, so a later
        // checkAlertOnActivity will not see it.
        if(sharedTool.getBoolean(DEVICE_SHUTDOWN)) {
            sharedTool.saveBoolean(DEVICE_SHUTDOWN,false);
            LogUtil.i("IM Alert Check on checkAlert DEVICE_SHUTDOWN:true");
        }
        else if (sharedTool.getBoolean(NEVER_SHOW_IM_ALERT_DIALOG)){
            LogUtil.i("IM Alert Check on checkAlert NEVER_SHOW_IM_ALERT_DIALOG:true");
        }
        else {
            // Six hours is 21,600,000 ms. For example, a disconnect seven hours ago gives
            // 25,200,000, which passes.
            if (disconnectedTime != 0L && nowTime - disconnectedTime > 6 * 3600 * 1000L) {
                if(sharedTool.getInt(IM_ALERT_DIALOG_SHOW_COUNT) >= 3){
                    LogUtil.i("IM Alert Check on checkAlert IM_ALERT_DIALOG_SHOW_COUNT >= 3");
                }
                else {
                    String lastAlertTime = sharedTool.getString(SYNC_PUSH_ALERT_DIALOG_KEY);
                    // An eight-digit year-month-day string for the current local day. An alert
                    // only counts as today's when the stored string matches it exactly.
                    String nowAlertTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).
                            format(new Date());
                    if (!TextUtils.isEmpty(lastAlertTime) && lastAlertTime.equals(nowAlertTime)) {
                        LogUtil.i("IM Alert Check on checkAlert alerted today");
                    } else {
                        // The decision is stored rather than returned. It waits for
                        // checkAlertImmediately or checkAlertOnActivity to consume it.
                        sharedTool.saveBoolean(SYNC_PUSH_DIALOG_NEED_ALERT, true);
                    }
                }
            }
        }

    }

    /**
     * Returns true at most once per stored decision, because it clears the flag and sets alerted.
     */
    public synchronized static boolean checkAlertImmediately(Context context){
        SharedTool sharedTool = SharedTool.getInstance(context);
        if(sharedTool.getBoolean(SYNC_PUSH_DIALOG_NEED_ALERT)){
            alerted = true;
            sharedTool.saveBoolean(SYNC_PUSH_DIALOG_NEED_ALERT,false);
            LogUtil.i("IM Alert Check on checkAlertImmediately SYNC_PUSH_DIALOG_NEED_ALERT:true");
            return true;
        }
        return false;
    }

    /**
     * If checkAlertImmediately already reported, this call only clears alerted. Otherwise a
     * pending stored flag is consumed first. Failing that, the same test as checkAlert runs, and a
     * positive result is returned directly without being stored.
     */
    public synchronized static boolean checkAlertOnActivity(Context context){
        if (alerted){
            alerted = false;
        }
        else {

            SharedTool sharedTool = SharedTool.getInstance(context);
            if(sharedTool.getBoolean(SYNC_PUSH_DIALOG_NEED_ALERT)){
                sharedTool.saveBoolean(SYNC_PUSH_DIALOG_NEED_ALERT,false);
                LogUtil.i("IM Alert Check on checkAlertOnActivity SYNC_PUSH_DIALOG_NEED_ALERT:true");
                return true;
            }
            long nowTime = System.currentTimeMillis();
            long disconnectedTime = sharedTool.getLong(SYNC_PUSH_DISCONNECTED_KEY);
            if(sharedTool.getBoolean(DEVICE_SHUTDOWN)) {
                sharedTool.saveBoolean(DEVICE_SHUTDOWN,false);
                LogUtil.i("IM Alert Check on checkAlertOnActivity DEVICE_SHUTDOWN:true");
            }
            else if (sharedTool.getBoolean(NEVER_SHOW_IM_ALERT_DIALOG)){
                LogUtil.i("IM Alert Check on checkAlertOnActivity NEVER_SHOW_IM_ALERT_DIALOG:true");
            }
            else {
                // When no disconnect is recorded, the logged period equals the current epoch time;
                // the 0 check follows.
                long period = nowTime - disconnectedTime;
                LogUtil.i("connect period:" + period);
                if (disconnectedTime != 0L && period > 6 * 3600 * 1000L) {
                    if(sharedTool.getInt(IM_ALERT_DIALOG_SHOW_COUNT) >= 3){
                        LogUtil.i("IM Alert Check on checkAlertOnActivity IM_ALERT_DIALOG_SHOW_COUNT >= 3");
                    }
                    else {
                        String lastAlertTime = sharedTool.getString(SYNC_PUSH_ALERT_DIALOG_KEY);
                        String nowAlertTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).
                                format(new Date());
                        if (!TextUtils.isEmpty(lastAlertTime) && lastAlertTime.equals(nowAlertTime)) {
                            LogUtil.i("IM Alert Check on checkAlertOnActivity alerted today.");
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The time is stored as given; a value of 0 makes both checks treat the connection as never
     * dropped.
     */
    public static void setSyncPushDisconnectedTime(Context context,long nowTime){
        SharedTool sharedTool = SharedTool.getInstance(context);
        sharedTool.saveLong(SYNC_PUSH_DISCONNECTED_KEY,nowTime);
    }
}
