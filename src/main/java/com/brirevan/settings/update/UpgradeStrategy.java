/*
 * Handles a regular (non public test) update offer. dealUpdate sets or clears the red-point state.
 * A forced version always gets the update dialog. A normal one either starts a download on Wi-Fi
 * when auto update is on, or shows the dialog at most once a day. The dialog's button calls
 * confirmUpgrade with whether the package was already on disk. updateDone either installs right
 * away or shows the dialog again once a download ends.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.shared.SettingsShared;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.brirevan.widget.phone.popup.bean.CustomBean14;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 升级策略类
 */

public class UpgradeStrategy extends BaseXtcUpdateStrategy {

    private static UpgradeStrategy instance;

    /**
     * One shared instance, created lazily on first use; the second null check inside the lock
     * stops two threads from each creating one.
     */
    public static UpgradeStrategy getInstance() {
        if (instance == null) {
            synchronized (UpgradeStrategy.class) {
                if (instance == null) {
                    instance = new UpgradeStrategy();
                }
            }
        }
        return instance;
    }

    @Override
    public void dealUpdatePreview(Context context, AppVersion appVersion) {
        checkDownloadedApk(context, appVersion);
    }

    @Override
    public void dealUpdate(Context context, AppVersion appVersion) {
        // A null version means no update is offered, so only the red point is cleared.
        boolean isEmpty = appVersion == null;
        if (isEmpty) { // 清除红点状态
            notifyRedPoint(false, context);
            return;
        }
        notifyRedPoint(true, context);
        if (2 == appVersion.getType()) { // 强制更新
            LogUtil.i(" force update");
            showUpdateDialog(context, appVersion);
        } else { // 普通更新
            handleNormalUpdate(context, appVersion);
        }
    }

    /**
     * 处理普通更新
     */
    private void handleNormalUpdate(Context context, AppVersion appVersion) {
        // Starts a download silently only when the user enabled Wi-Fi auto update and Wi-Fi is
        // connected right now; otherwise it falls back to the once-a-day dialog.
        boolean isWifiAutoUpdate = SettingsShared.isWifiAutoUpdate(context) && NetworkUtil.isWifiConnected(context);
        if (isWifiAutoUpdate) {
            startUpdateService(context, appVersion, new UpdateParam());
        } else {
            boolean isUpdateAlertToday = SettingsShared.isUpdateAlertToday(context);
            LogUtil.i("isUpdateAlertToday = " + isUpdateAlertToday);
            if (!isUpdateAlertToday) {
                // The day is marked before the dialog is built, so any later call on the same day
                // skips the dialog.
                SettingsShared.markUpdateAlertToday(context);
                showUpdateDialog(context, appVersion);
            }
        }
    }

    /**
     * 显示检测到新版本弹框
     *
     * @param context    上下文
     * @param appVersion 新的版本
     */
    public void showUpdateDialog(final Context context, final AppVersion appVersion) {
        if (appVersion == null) {
            return;
        }
        // The release note is JSON text; if it does not parse, no dialog is shown at all.
        ReleaseNote releaseNote = JSONUtil.fromJSON(appVersion.getReleaseNote(),
                ReleaseNote.class);
        if (releaseNote == null) {
            return;
        }
        // A note without a release list shows only its first line.
        if (releaseNote.getRelease() == null) {
            releaseNote.setRelease(new ArrayList<String>());
        }
        // Slot 0 holds the readiness line and the release lines follow it, so three release lines
        // give an array of four entries.
        CharSequence[] sequences = new CharSequence[releaseNote.getRelease().size() + 1];
        // Read once while the dialog is built; the button label, the first line and the later
        // confirmUpgrade call all use this same value.
        final boolean isApkExist = UpdateUtil.isApkDownloaded(appVersion);
        String btnStr;
        if (isApkExist) { //本地已经有安装包
            btnStr = context.getString(R.string.watchsoft_upgrade_btn_string1);
            sequences[0] = context.getString(R.string.about_app_update_version_ready);
        } else { //需要下载
            btnStr = context.getString(R.string.watchsoft_upgrade_btn_string2);
            sequences[0] = context.getString(R.string.about_app_update_version_not_ready)
                    + UpdateUtil.formatSize(appVersion.getSize());
        }
        for (int i = 0; i < releaseNote.getRelease().size(); i++) {
            sequences[i + 1] = (CharSequence) releaseNote.getRelease().get(i);
        }
        boolean isShowClose;
        // 通知弹框
        if (2 == appVersion.getType()) { // 强制升级
            isShowClose = false;
        } else { // 可选升级
            isShowClose = true;
        }
        CustomBean14 customBean14 = CustomBean14.configCommon1(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.banner_find_newversion),
                context.getString(R.string.watchsoft_app_upgrade_title),
                sequences,
                btnStr,
                new CustomBean14.OnActivityCallBack() {
                    @Override
                    public void onSingleClick(CustomActivity14 customActivity14, View v) {
                        super.onSingleClick(customActivity14, v);
                        // Passes the readiness captured when the dialog was built, not a fresh
                        // check.
                        confirmUpgrade(isApkExist, context, appVersion);
                        customActivity14.finish();
                    }

                    @Override
                    public void onCloseClick(CustomActivity14 customActivity14, View v) {
                        // Close and back both hand the version type to finishAllIfForceUpdate
                        // before closing the popup.
                        UpgradeStrategy.finishAllIfForceUpdate(appVersion.getType());
                        customActivity14.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity14 customActivity14, HashMap data) {
                        UpgradeStrategy.finishAllIfForceUpdate(appVersion.getType());
                        customActivity14.finish();
                        return false;
                    }
                });
        customBean14.setShowClose(isShowClose);
        PopupActivityManager.startActivity(context, customBean14);
    }

    @Override
    public void updateDone(Context context, UpdateParam updateParam, AppVersion appVersion) {
        // Both branches use the application context, so the caller's own context need not stay
        // alive after the download.
        if (updateParam.isNeedDirectInstall()) {
            installApk(context.getApplicationContext(), appVersion);
        } else {
            showUpdateDialog(context.getApplicationContext(), appVersion);
        }
    }

}
