/*
 * Contract that the account switch component implements; AccountSwitchApi looks it up through
 * Router and forwards its calls here.
 */
package com.brirevan.component.api.accountswitch;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Sub-account switching service
 */

public interface IAccountSwitchService {

    void startWaterRemindActivity(Context context);

    /**
     * The Intent getters hand back an Intent for the caller to start, instead of starting the
     * screen directly.
     */
    Intent getWaterRemindActivityIntent(Context context);

    void startInteractionCallActivity(Context context);

    void startReportLocateActivity(Context context);

    Intent getReportLocateActivityIntent(Context context);

    void startLostManageActivity(Context context);

    void startPowerLowProtectActivity(Context context);

    void startWatchSetOnOffTimeActivity(Context context);

    Intent getWatchSetOnOffTimeActivityIntent(Context context);

    void startWatchSetAuthorize(@NonNull Context context, boolean isFirstSwitchAccount);
}
