/*
 * Decides when to ask the user to turn on notifications or to check missed-call settings. It shows
 * a popup after an app upgrade, and a dialog when video calls go unanswered.
 * updateCallbackRegistration registers this object as at most one of the two missed-call
 * callbacks, chosen by whether notifications are enabled and by the stored "no more remind"
 * choice. The callbacks throttle prompts using in-memory counters and timestamps, plus a persisted
 * last-shown time. Dialog button listeners reset that same state. clearCallbacks removes both
 * registrations.
 */
package com.brirevan.watch.view.homepage.component.notifypermission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnTipConfirmBean;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import java.util.List;

/**
 * Desc: 通知权限管理类
 */

public class NotifyPermissionManager implements HasUnAnswerCallback, HasUnAnswerCallbackNoPermission {

    private static final String TAG = "NotifyPermissionManager";
    /**
     * 通知权限记录
     */
    private static final String NOTIFY_STATUS_KEY = "notify_permission_status";

    /**
     * 检查更新后保存当前app版本
     */
    private static final String OLD_APP_VERSION_NAME_KEY = "old_app_version_name_no_pre";

    /**
     * 是否点击不再提示了（未接来电白名单弹窗）
     */
    private static final String HAS_CLICK_NO_REMIND_KEY = "has_click_no_remind";
    /**
     * 上次跳出弹窗时间（未接来电白名单弹窗）
     */
    private static final String LAST_BOUNCED_TIME_KEY = "last_bounced_time";
    /**
     * 60秒内多次弹窗请求
     */
    private static final int MULTI_REQUEST_WINDOW_MS = 60000;
    /**
     * 10秒内只弹一次
     */
    private static final int MIN_POPUP_INTERVAL_MS = 10000;
    /**
     * 1天的时间
     */
    private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;
    /**
     * Used for preferences, string resources, dialogs and starting the settings and web
     * activities.
     */
    private Context mContext;
    /**
     * 未接来电（未打开通知权限），弹窗是否正在显示
     */
    private boolean noPermissionDialogShowing;
    /**
     * Counts missed calls since the last reset. It is reset when a dialog is requested and by
     * either button of the missed-call dialog.
     */
    private int unAnswerCount;
    /**
     * These timestamps start at 0, so the first call measures against the epoch and always passes
     * the interval checks.
     */
    private long lastUnAnswerTime;
    private long lastBouncedTime;
    private long lastNotifyTime;
    private boolean notifyDialogShown;
    /**
     * Set to true when any bound watch supports video calls. It stays true for this instance once
     * set, and is attached to both popup button events.
     */
    private boolean supportsVideoCall = false;

    public NotifyPermissionManager(Context context) {
        this.mContext = context;
    }

    /**
     * Call this whenever the permission may have changed. With notifications on, the no-permission
     * callback is cleared and the regular one is registered, unless "no more remind" was stored.
     * With notifications off, only the no-permission callback is registered.
     */
    public void updateCallbackRegistration() {
        boolean hasNotifyPermission = PermissionUtil.isNotificationEnabled(mContext);
        LogUtil.d(TAG, "isNotificationEnabled: " + hasNotifyPermission);
        if (hasNotifyPermission) {
            VideoCallApi.setHasUnAnswerCallbackNoPermission(mContext, null);
            boolean isNoLongerRemind = ShareToolManger.getDefaultInstance(mContext).getBoolean(HAS_CLICK_NO_REMIND_KEY);
            if (!isNoLongerRemind) {
                VideoCallApi.setHasUnAnswerCallback(mContext, this);
            } else {
                VideoCallApi.setHasUnAnswerCallback(mContext, null);
            }
        } else {
            VideoCallApi.setHasUnAnswerCallback(mContext, null);
            VideoCallApi.setHasUnAnswerCallbackNoPermission(mContext, this);
        }
    }

    /**
     * First syncs the stored permission state. When it differs from the live state, the event and
     * the save both use the negation of the stored value, which equals the live value. The popup
     * is shown only when notifications are off and this app version has not prompted before.
     */
    public void showOpenNotifyPopup() {
        boolean notifyStatus = PermissionUtil.isNotificationEnabled(mContext);
        boolean sharedNotifyStatus = ShareToolManger.getDefaultInstance(mContext).getBoolean(NOTIFY_STATUS_KEY);
        LogUtil.d(TAG, "showOpenNotifyPopup: save notifyStatus" + sharedNotifyStatus);
        if (sharedNotifyStatus != notifyStatus) {
            NotifyPermissionBehavior.trackNotifyPermissionStatus(mContext, !sharedNotifyStatus);
            ShareToolManger.getDefaultInstance(mContext).saveBoolean(
                    NOTIFY_STATUS_KEY, !sharedNotifyStatus);
        }
        if (!notifyStatus) {
            String oldAppVersionName
                    = ShareToolManger.getDefaultInstance(mContext).getString(OLD_APP_VERSION_NAME_KEY);
            String appVersionName = VersionUtil.getFormatVersionName();
            LogUtil.d(TAG, "oldAppVersionName" + oldAppVersionName + "---appVersionName" + appVersionName);
            // No stored version means a first prompt. For example, stored "2.1.0" and current
            // "2.2.0" compare as greater than zero and prompt. The version is saved before the
            // popup, so each version prompts at most once.
            if (TextUtils.isEmpty(oldAppVersionName) || VersionUtil.compare(appVersionName, oldAppVersionName) > 0) {
                ShareToolManger.getDefaultInstance(mContext).saveString(OLD_APP_VERSION_NAME_KEY, appVersionName);
                showNotifyCustomPopup();
            } else {
                LogUtil.d(TAG, "当前版本低于或等于之前的，不用提示");
            }
        } else {
            LogUtil.d(TAG, "NotifyPermissionOpen");
        }
    }

    /**
     * Shown for a missed call while notifications are off. Both buttons clear
     * noPermissionDialogShowing; otherwise hasUnAnswerNoPermission would never show the dialog
     * again.
     */
    private void showNoPermissionCallDialog() {
        LogUtil.d(TAG, "showNotifyDialogHasCall: ");
        String dialogContent = mContext.getString(R.string.notify_video_call);
        String hasCall = mContext.getString(R.string.notify_has_un_answer_call);
        String cancel = mContext.getString(R.string.cancel);
        String openNotify = mContext.getString(R.string.open_notify_permission);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(dialogContent, hasCall, cancel, openNotify);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                noPermissionDialogShowing = false;
                NotifyPermissionBehavior.trackNoNotifyPermissionCancel(mContext);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                noPermissionDialogShowing = false;
                NotifyPermissionBehavior.trackNoNotifyPermissionSure(mContext);
                DialogUtil.dismissDialog(dialog);
                // The dialog is dismissed before the settings screen is launched.
                openAppSettings();
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(mContext, bean, false));
    }

    /**
     * A null watch list skips the popup entirely. An empty list still shows it, with the second
     * line chosen from the current supportsVideoCall value.
     */
    private void showNotifyCustomPopup() {
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(mContext);
        if (null == watchAccounts) {
            return;
        }
        // Stops at the first watch that supports video calls; one is enough to pick the video-call
        // wording.
        for (WatchAccount watchAccount : watchAccounts) {
            if (FunSupportUtil.isSupportVideoCall(watchAccount)) {
                supportsVideoCall = true;
                break;
            }

        }

        String firstLine = mContext.getResources().getString(R.string.notify_first_line_text);
        // 根据是否支持视频通话选择第二行文案
        String secondLineText;
        if (supportsVideoCall) {
            secondLineText = mContext.getResources().getString(R.string.notify_second1_line_text);
        } else {
            secondLineText = mContext.getResources().getString(R.string.notify_second2_line_text);
        }
        // The third line is formatted with the app's display name.
        String thirdLineText = ResUtil.getString(mContext, R.string.notify_third_line_text,
                mContext.getResources().getString(AppFunSupportUtil.getAppNameId()));
        String openNow = mContext.getResources().getString(R.string.notify_open_now_text);

        Bitmap imageBitmap = ImageUtils.getBitmap(mContext.getResources(), R.drawable.ic_banner_message);
        CustomBean13 config = CustomBean13.configCommon4(imageBitmap, firstLine, secondLineText,
                thirdLineText, openNow, new CustomBean13.OnActivityCallBack() {
                    @Override
                    public void onCloseClick(CustomActivity13 activity, View v) {
                        NotifyPermissionBehavior.trackNoNotifyNotesCancel(mContext, supportsVideoCall);
                        activity.finish();
                    }

                    @Override
                    public void onSingleClick(CustomActivity13 activity, View v) {
                        NotifyPermissionBehavior.trackNoNotifyNotesOpen(mContext, supportsVideoCall);
                        activity.finish();
                        // The popup activity is finished first, then the app details settings page
                        // is opened.
                        openAppSettings();
                    }
                });
        config.setDescGravity(Gravity.CENTER);
        config.setHintGravity(Gravity.CENTER);
        PopupActivityManager.startActivity(mContext, config);
    }

    /**
     * Opens the system details page for this package, where notifications can be enabled. Below
     * KITKAT it does nothing.
     */
    private void openAppSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            mContext.startActivity(intent);
        }
    }


    /**
     * Shows the missed-call dialog when two missed calls arrive less than 60 s apart, at most once
     * per day by the persisted time. For example, calls at 0 s and 70 s leave the count at 2 with
     * no dialog, since the gap is 70 s. A call at 80 s makes the count 3 with a 10 s gap, so the
     * dialog is shown.
     */
    @Override
    public void hasUnAnswer() {
        long nowNotifyTime = System.currentTimeMillis();
        long oneDayNotifyTime = ShareToolManger.getDefaultInstance(mContext).getLong(LAST_BOUNCED_TIME_KEY);
        LogUtil.d(TAG, "hasUnAnswer: nowNotifyTime" + nowNotifyTime +
                "lastWhiteListTime" + lastUnAnswerTime + "oneDayNotifyTime" + oneDayNotifyTime);
        // 1天内只显示一次弹窗，所以一天内不再处理
        if (nowNotifyTime - oneDayNotifyTime < ONE_DAY_MS) {
            // Returning here skips the count and lastUnAnswerTime, so calls during the one-day
            // block do not feed the 60-second window.
            return;
        }
        unAnswerCount++;
        LogUtil.d(TAG, "hasUnAnswer: " + unAnswerCount);
        // 不是第一次接到通知，记录时间是在上次接到通知的60秒内，则在同一时间段，只显示一次
        if (nowNotifyTime - lastUnAnswerTime < MULTI_REQUEST_WINDOW_MS &&
                unAnswerCount >= 2) {
            // The count resets even when the 10-second check suppresses the dialog, so two more
            // calls are needed before the next request.
            unAnswerCount = 0;
            if (nowNotifyTime - lastBouncedTime > MIN_POPUP_INTERVAL_MS) {
                showWhiteListDialog();
                lastBouncedTime = nowNotifyTime;
                // The persisted time drives the one-day check, so the block lasts across restarts.
                ShareToolManger.getDefaultInstance(mContext).saveLong(LAST_BOUNCED_TIME_KEY, lastBouncedTime);
            } else {
                LogUtil.d(TAG, "hasUnAnswer: 10秒之内收到多次弹框请求，只弹一次");
            }
        }
        // Updated on every call past the one-day check, so each gap is measured from the previous
        // such call.
        lastUnAnswerTime = nowNotifyTime;
    }

    /**
     * Both buttons save the checkbox state. updateCallbackRegistration reads it, so the regular
     * callback stays registered until that method runs again.
     */
    private void showWhiteListDialog() {
        String dialogTitle = mContext.getString(R.string.notify_video_call);
        String dialogText = ResUtil.getString(mContext, R.string.white_list_un_answer_call,
                mContext.getResources().getString(AppFunSupportUtil.getAppNameId()));
        String dialogCheck = mContext.getString(R.string.no_more_remind);
        String cancel = mContext.getString(R.string.cancel);
        String learnMore = mContext.getString(R.string.white_list_learn_more);
        DoubleBtnTipConfirmBean bean = new DoubleBtnTipConfirmBean(dialogTitle, dialogText, dialogCheck, cancel, learnMore);
        bean.setClickCheckListener(new DoubleBtnTipConfirmBean.OnClickCheckListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v, boolean isChecked) {
                // Saving false as well as true makes the stored flag follow the latest choice.
                ShareToolManger.getDefaultInstance(mContext).saveBoolean(HAS_CLICK_NO_REMIND_KEY, isChecked);
                unAnswerCount = 0;
                NotifyPermissionBehavior.trackNoNotifyOpenWhiteListCancel(mContext, isChecked);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v, boolean isChecked) {
                ShareToolManger.getDefaultInstance(mContext).saveBoolean(HAS_CLICK_NO_REMIND_KEY, isChecked);
                unAnswerCount = 0;
                NotifyPermissionBehavior.trackNoNotifyOpenWhiteListMore(mContext, isChecked);
                DialogUtil.dismissDialog(dialog);
                // Builds the help page address through H5Api from two fixed page addresses, then
                // opens it in the common web activity.
                String callUrl = H5Api.getH5UrlWithTimeStamp(mContext, 88,
                        "http://static.watch.example/watch/im_solve_v4/index.html",
                        "http://static.watch.example/watch/grey/im_solve_v4/index.html");
                LogUtil.d(TAG, "url:" + callUrl);
                H5Api.startCommonH5Activity(mContext, callUrl);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnTipConfirmDialog(mContext, bean, false));
    }

    /**
     * Shows the no-permission dialog unless one is already showing or one was shown within the
     * last 10 s. lastNotifyTime changes only when a dialog is shown, so requests inside that
     * window are dropped without extending it.
     */
    @Override
    public void hasUnAnswerNoPermission() {
        long nowNotifyTime = System.currentTimeMillis();
        LogUtil.d(TAG, "isHadBounced: " + noPermissionDialogShowing);
        if (!noPermissionDialogShowing && nowNotifyTime - lastNotifyTime > MIN_POPUP_INTERVAL_MS) {
            noPermissionDialogShowing = true;
            showNoPermissionCallDialog();
            lastNotifyTime = nowNotifyTime;
        } else {
            LogUtil.d(TAG, "hasUnAnswer: 10秒之内收到多次弹框请求，只弹一次");
        }

    }

    /**
     * Unregisters both callbacks. updateCallbackRegistration must be called again to resume
     * missed-call prompts.
     */
    public void clearCallbacks() {
        VideoCallApi.setHasUnAnswerCallback(mContext, null);
        VideoCallApi.setHasUnAnswerCallbackNoPermission(mContext, null);
    }
}
