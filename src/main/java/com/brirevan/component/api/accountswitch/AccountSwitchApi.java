/*
 * Static facade in which each method asks Router for an IAccountSwitchService or
 * IRefuseStraService implementation and forwards the call with the same arguments. The service is
 * looked up anew on every call, and no state is kept between calls. When Router throws
 * ComponentNotFoundException, the error is logged as a warning and swallowed, so callers never see
 * it. In that case void methods do nothing, the Intent getters return null and
 * clearRefuseStraTableData returns false.
 */
package com.brirevan.component.api.accountswitch;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.refusestra.IRefuseStraService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Static entry points to the account switch and refuse-stranger components through the Router
 */
public class AccountSwitchApi {
    /**
     * Log tag for the failure warnings below.
     */
    public static final String TAG = "AccountSwitchApi";


    /**
     * Each start method only forwards the Context, and which screen opens and how is left to the
     * implementation.
     */
    public static void startWaterRemindActivity(Context context) {
        try {
            Router.getService(IAccountSwitchService.class).startWaterRemindActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWaterRemindActivity fail", e);
        }
    }

    /**
     * Returns null when the component cannot be found, so callers must check the Intent before
     * starting it.
     */
    public static Intent getWaterRemindActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IAccountSwitchService.class).getWaterRemindActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWaterRemindActivityIntent fail", e);
        }
        return intent;
    }

    public static void startInteractionCallActivity(Context context) {
        try {
            Router.getService(IAccountSwitchService.class).startInteractionCallActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startInteractionCallActivity fail", e);
        }
    }

    public static void startReportLocateActivity(Context context) {
        try {
            Router.getService(IAccountSwitchService.class).startReportLocateActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startReportLocateActivity fail", e);
        }
    }

    /**
     * Gives the same null result as the other Intent getters when the component is absent.
     */
    public static Intent getReportLocateActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IAccountSwitchService.class).getReportLocateActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getReportLocatectivityIntent fail", e);
        }
        return intent;
    }

    public static void startLostManageActivity(Context context) {
        try {
            Router.getService(IAccountSwitchService.class).startLostManageActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startLostManageActivity fail", e);
        }
    }

    public static void startPowerLowProtectActivity(Context context) {
        try {
            Router.getService(IAccountSwitchService.class).startPowerLowProtectActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startPowerLowProtectActivity fail",e);
        }
    }

    /**
     * Goes through IRefuseStraService rather than the account switch service, so it can fail even
     * when the account switch component is present.
     */
    public static void startRefuseStraActivity(Context context) {
        try {
            Router.getService(IRefuseStraService.class).startRefuseStraActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startRefuseStraActivity fail", e);
        }
    }

    public static Intent getRefuseStraActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IRefuseStraService.class).getRefuseStraActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getRefuseStraActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * Passes the received ImMessage on unchanged. If the component is absent, the message is not
     * handled and only a warning is logged.
     */
    public static void dealRefuseStraMessage(Context context, ImMessage imMessage) {
        try {
            Router.getService(IRefuseStraService.class).dealRefuseStraMessage(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealRefuseStraMessage fail", e);
        }
    }

    public static boolean clearRefuseStraTableData(Context context) {
        // Starts as false so that a missing component is reported as failure; otherwise the
        // service's own result is returned.
        boolean isSuccess = false;
        try {
            isSuccess = Router.getService(IRefuseStraService.class).clearRefuseStraTableData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearRefuseStraTableData fail", e);
        }
        return isSuccess;
    }

    public static void startWatchSetOnOffTimeActivity(Context context) {
        try {
            Router.getService(IAccountSwitchService.class).startWatchSetOnOffTimeActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startWatchSetOnOffTimeActivity fail", e);
        }
    }

    public static Intent getWatchSetOnOffTimeActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = Router.getService(IAccountSwitchService.class).getWatchSetOnOffTimeActivityIntent(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchSetOnOffTimeActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * Both arguments go to the service unchanged, and only the implementation interprets the flag.
     */
    public static void startWatchSetAuthorize(@NonNull Context context, boolean isFirstSwitchAccount) {
        try {
            Router.getService(IAccountSwitchService.class).startWatchSetAuthorize(context, isFirstSwitchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.w("getWatchSetOnOffTimeActivityIntent fail", e);
        }
    }
}
