/*
 * Supplies shared in-app upgrade behaviour for strategies that download the APK themselves,
 * leaving dealUpdate, dealUpdatePreview and updateDone to subclasses. confirmUpgrade runs once the
 * user agrees: a fully downloaded, verified package is installed at once. Otherwise the network
 * decides between a no-network notice, a mobile-data confirmation, or an immediate background
 * download on WiFi. Every download path ends in startUpdateService, which hands the serialized
 * version and the UpdateParam to UpdateService. Helpers let subclasses discard a downloaded APK
 * that fails verification and toggle the settings red point for the current watch.
 */
package com.brirevan.settings.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.morepage.ItemRedPointBean;
import com.brirevan.component.api.morepage.ItemRedPointManager;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

public abstract class BaseXtcUpdateStrategy implements IUpdateStrategy{

    private static final String TAG = "BaseXtcUpdateStrategy";

    /**
     * Static, so every strategy instance shares it; showUpdatingNoWifiDialog uses it to keep at
     * most one such dialog on screen.
     */
    private static Dialog noWifiDialog;

    @Override
    public void startUpdateService(Context context, AppVersion appVersion, UpdateParam updateParam) {
        // All three arguments are required; if any is null the call is logged and returns without
        // starting anything.
        if (context == null || appVersion == null || updateParam == null) {
            LogUtil.e(TAG, "startUpdateService context="+context+" appVersion="+appVersion
                    +" updateParam="+updateParam);
            return;
        }
        // 后台下载APK 并安装
        if (appVersion.getFilePath() != null) {
            Intent intent = new Intent(context, UpdateService.class);
            // The version travels as JSON under version_info and the parameters under
            // update_param; UpdateService must read the same keys.
            intent.putExtra("version_info", JSONUtil.toJSON(appVersion));
            intent.putExtra("update_param", updateParam);
            UpdateService.startUpdateService(context, intent);

        } else {
            ToastUtil.toastNormal(R.string.about_app_update_download_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Logs and does nothing on a null context or version, otherwise hands off to UpdateUtil.
     */
    public void installApk(Context context, AppVersion appVersion) {
        if (context == null || appVersion == null) {
            LogUtil.e(TAG, "installApk context="+context+" appVersion="+appVersion);
            return;
        }
        UpdateUtil.installApk(context, appVersion);
    }

    /**
     * 根据是否下载完成，安装apk或开始下载
     * @param isFileFullAndSafety 安装包是否已完整下载且校验通过
     * @param context
     * @param appVersion
     */
    @Override
    public void confirmUpgrade(boolean isFileFullAndSafety, final Context context, final AppVersion appVersion) {
        // 如果下载完成，则安装
        if (isFileFullAndSafety) {
            installApk(context, appVersion);
        } else {
            // The no-network check comes before the mobile-data test, so a device with no
            // connection never reaches a download.
            if (!NetworkUtil.isConnectToNet(context)) {
                showNoNetworkDialog(context, appVersion);
                return;
            }

            if (NetworkUtil.isCurrentMobileConnected(context)) {// 手机网络则提示用户
                showMobileDataDialog(context, appVersion);
            } else {// wifi下直接后台下载
                // On WiFi the download starts without asking, with direct install and a loading
                // notification enabled.
                UpdateParam updateParam = new UpdateParam();
                updateParam.setNeedDirectInstall(true);
                updateParam.setShowLoadingNotification(true);
                startUpdateService(context, appVersion, updateParam);
            }
        }
    }

    private void showNoNetworkDialog(Context context, final AppVersion appVersion) {
        final String mConfirmTitle = context.getString(R.string.app_setting_ensure);

        String title = context.getString(R.string.watch_wifi_hint);
        String content = context.getString(R.string.no_net_update_error);

        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, mConfirmTitle);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                finishAllIfForceUpdate(appVersion.getType());
                DialogUtil.dismissDialog(dialog);

            }
        });
        // The dialog is attached to the current top activity, and the context argument only
        // supplies strings. It cannot be cancelled, so the button is the only way to close it, and
        // for a forced update that button closes every activity.
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(AppActivityManager.getInstance().getTopActivity(), singleBtnConfirmBean, false);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 弹手机流量下载提示
     * @param appVersion
     */
    public void showMobileDataDialog(final Context context, final AppVersion appVersion) {
        final String mCancelTitle = context.getResources().getString(R.string.app_setting_cancel);
        final String mConfirmTitle = context.getResources().getString(R.string.app_setting_ensure);

        String mTitle = context.getResources().getString(R.string.watch_wifi_hint);
        String mContent = context.getResources().getString(R.string.appset_update_nowifi);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(mTitle, mContent, mCancelTitle, mConfirmTitle);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                // Declining mobile data on a forced update closes all activities; otherwise only
                // the dialog is dismissed.
                finishAllIfForceUpdate(appVersion.getType());
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                UpdateParam updateParam = new UpdateParam(true, true, true);
                startUpdateService(context, appVersion, updateParam);
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance().getTopActivity(), confirmBean, false);
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);

    }

    // type 为 2 表示强制升级
    protected static void finishAllIfForceUpdate(int type){
        if (2 == type){
            AppActivityManager.getInstance().finishAll();
        }
    }

    @Override
    public void showUpdatingNoWifiDialog(final Context context, final AppVersion appVersion) {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (noWifiDialog == null || !noWifiDialog.isShowing()) {
            String mCancelTitle = context.getResources().getString(R.string.app_setting_cancel);
            String mConfirmTitle = context.getResources().getString(R.string.app_setting_ensure);

            String mTitle = context.getResources().getString(R.string.watch_wifi_hint);
            String mContent = context.getResources().getString(R.string.app_updating_no_wifi_tips_content);

            DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(mTitle, mContent, mCancelTitle, mConfirmTitle);
            confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    // Unlike the mobile-data prompt, cancelling here only dismisses the dialog and
                    // never closes activities, even for a forced update.
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    UpdateParam updateParam = new UpdateParam(true, true, true);
                    startUpdateService(context, appVersion, updateParam);
                    DialogUtil.dismissDialog(dialog);
                }
            });
            noWifiDialog = DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance().getTopActivity(), confirmBean, false);
            noWifiDialog.setCancelable(false);
            DialogUtil.showDialog(noWifiDialog);
        }
    }

    protected void checkDownloadedApk(Context context, AppVersion appVersion){
        if (appVersion != null) {
            String apkFilePath = UpdateUtil.getApkFilePath(appVersion);
            // Deletes the APK only when it is present but fails the safety check against
            // appVersion.getSign. A missing file or a null version leaves everything as it is.
            if (UpdateUtil.isApkDownloaded(appVersion)
                    &&!SafetyUtils.checkApkSafety(context, apkFilePath, appVersion.getSign())) {
                // 已下载的apk校验失败，删除文件
                LogUtil.e(TAG, "checkAppLastVerFromNetToPopup --> 升级检测时 检测到apk下载完成 但文件不合法");
                UpdateUtil.deleteApkFile(appVersion);
            }
        }
    }

    protected void notifyRedPoint(boolean hasNe, Context context){
        ItemRedPointBean itemRedPointBean = new ItemRedPointBean();
        // The red point is keyed by the fixed settings package name and the current watch id, and
        // hasNe decides whether it shows.
        itemRedPointBean.setPackageName("com.brirevan.app.setting");
        itemRedPointBean.setWatchId(AccountInfoApi.getCurrentWatchId(context));
        itemRedPointBean.setHasRedPoint(hasNe);
        ItemRedPointManager.notifyItemRedPoint(itemRedPointBean);
    }
}
