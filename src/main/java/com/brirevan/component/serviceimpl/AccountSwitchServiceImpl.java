/*
 * Opens the watch switch-setting screens. Each start... method launches its activity with
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can be used. The get...Intent methods return a
 * bare Intent without that flag, for callers that set their own flags or extras.
 * startWatchSetAuthorize alone picks between two activities at run time and makes the new-task
 * flag optional.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brirevan.accountswitch.InteractionCallActivity;
import com.brirevan.accountswitch.LostManageActivity;
import com.brirevan.accountswitch.NewAutoCallActivity;
import com.brirevan.accountswitch.PowerLowProtectActivity;
import com.brirevan.accountswitch.ReportLocateActivity;
import com.brirevan.accountswitch.WatchSetAuthorizeActivity;
import com.brirevan.accountswitch.WatchSetOnOffTimeActivity;
import com.brirevan.accountswitch.WaterRemindActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.accountswitch.IAccountSwitchService;
import com.brirevan.log.LogUtil;

public class AccountSwitchServiceImpl implements IAccountSwitchService {

    @Override
    public void startWaterRemindActivity(Context context) {
        Intent intent = new Intent(context, WaterRemindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * No flags are set, so a caller starting this Intent from a non-Activity context must add
     * FLAG_ACTIVITY_NEW_TASK itself; the same holds for the other get...Intent methods.
     */
    @Override
    public Intent getWaterRemindActivityIntent(Context context) {
        return new Intent(context, WaterRemindActivity.class);
    }

    @Override
    public void startInteractionCallActivity(Context context) {
        Intent intent = new Intent(context, InteractionCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startReportLocateActivity(Context context) {
        Intent intent = new Intent(context, ReportLocateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Intent getReportLocateActivityIntent(Context context) {
        return new Intent(context, ReportLocateActivity.class);
    }

    @Override
    public void startLostManageActivity(Context context) {
        Intent intent = new Intent(context, LostManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startPowerLowProtectActivity(Context context) {
        Intent intent = new Intent(context, PowerLowProtectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startWatchSetOnOffTimeActivity(Context context) {
        Intent intent = new Intent(context, WatchSetOnOffTimeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Intent getWatchSetOnOffTimeActivityIntent(Context context) {
        return new Intent(context, WatchSetOnOffTimeActivity.class);
    }

    @Override
    public void startWatchSetAuthorize(@NonNull Context context, boolean newView) {
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }
        // When FunSupportUtil.isNewAutoCall returns true the screen is NewAutoCallActivity,
        // otherwise WatchSetAuthorizeActivity; callers get one of the two without choosing.
        Class<?> className = FunSupportUtil.isNewAutoCall(context) ?
                NewAutoCallActivity.class : WatchSetAuthorizeActivity.class;
        Intent intent = new Intent(context, className);
        // With newView false no NEW_TASK flag is added, so the context must then be an Activity.
        if (newView) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
