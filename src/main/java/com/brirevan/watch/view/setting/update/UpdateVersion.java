/*
 * Checks the server for a newer app version and turns the answer into an event bus message, into
 * popups that lead to installing the APK, or into a background download. Both network entry points
 * ask AppSettingServiceImpl for a Version keyed by the mobile id. The settings path only forwards
 * the result; the popup path separates forced updates (type 2) from normal ones. Normal updates
 * either download silently when Wi-Fi auto-update is on and Wi-Fi is active, or show the popup
 * while the daily alert flag is unset. For a forced update, the back, close and cancel handlers of
 * the dialogs finish all activities through AppActivityManager.
 */
package com.brirevan.watch.view.setting.update;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.R;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.watch.net.watch.bean.setting.update.Version;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.settings.service.update.AppSettingServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.settings.update.UpdateParam;
import com.brirevan.settings.update.UpdateService;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.watch.view.setting.UpdateApkInstaller;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity12;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.activity.NormalActivity3;
import com.brirevan.widget.phone.popup.bean.CustomBean12;
import com.brirevan.widget.phone.popup.bean.NormalBean2;
import com.brirevan.widget.phone.popup.bean.NormalBean3;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UpdateVersion {
    /**
     * Version type that marks a forced update; any other type value goes through the normal update
     * path.
     */
    private static final int UPDATE_FORCE_TYPE = 2;

    /**
     * 获取是否有新版本,弹出到设置界面
     *
     * @param context context
     */
    public static void getLastVersionFromNetToSetting(final Context context) {
        // The request runs asynchronously, so this method returns at once and the result arrives
        // in onNext or onHttpError.
        new AppSettingServiceImpl(context)
                .updateAppVersionAsync(AccountUtil.getMobileId(context)).subscribe(new HttpSubscriber<Version>() {
            @Override
            public void onNext(Version version) {
                LogUtil.i("update version = " + version);
                // Unlike the popup path, a null Version is still posted, so event subscribers see
                // both the found and the not-found outcome.
                postUpdateEventBus(context, version);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // Failures are only logged, so no event is posted and subscribers receive nothing
                // for a failed request.
                LogUtil.e("e: " + e + ", codeWapper: " + codeWapper);
            }
        });
    }

    private static void postUpdateEventBus(Context context, Version version) {
        EventBusData eventBusData = new EventBusData();
        // Subscribers tell this message apart by type 7 and read the data as a JSON string, or as
        // null when no version came back.
        eventBusData.setType(7);
        if (null == version) {
            LogUtil.e("update version = null");
            eventBusData.setData(null);
        } else {
            String versionJson = JSONUtil.toJSON(version);
            eventBusData.setData(versionJson);
        }
        EventBus.getDefault().post(eventBusData);
    }

    /**
     * 从服务器端获取最新的版本信息
     *
     * @param context context
     */
    public static void getLastVerFromNetToPopup(final Context context) {
        new AppSettingServiceImpl(context)
                .updateAppVersionAsync(AccountUtil.getMobileId(context)).subscribe(new HttpSubscriber<Version>() {
            @Override
            public void onNext(Version version) {
                // A null answer only logs; no popup or download is started.
                if (version != null) {
                    LogUtil.i("update version = " + version);
                    dealUpdateVersionToPopup(context, version);
                } else {
                    LogUtil.e("update version = null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e("e:" + e + ", codeWapper:" + codeWapper);
            }
        });
    }

    private static void dealUpdateVersionToPopup(Context context, Version updateVersion) {
        // Forced updates skip the Wi-Fi auto-download and the once-a-day check, so the popup
        // appears on every check.
        if (UPDATE_FORCE_TYPE == updateVersion.getType()) {
            LogUtil.i(" force update");
            showUpdatePopup(context, updateVersion);
        } else {
            dealNormalUpdate(context, updateVersion);
        }
    }

    /**
     * 普通版本升级匹配
     * 1.watch 是否wifi自动升级，并在wifi下
     * 2.apk是否存在
     *
     * @param context       context
     * @param updateVersion updateVersion
     */
    private static void dealNormalUpdate(Context context, Version updateVersion) {

        // With auto-update on Wi-Fi the download starts silently and no popup is shown at all.
        if (checkAutoUpdate(context)) {
            startAutoDownload(context, updateVersion);
        } else {
            boolean isUpdateAlertToday = SharedTool.getInstance(context).isUpdateAlertToday();
            LogUtil.i("isUpdateAlertToday = " + isUpdateAlertToday);
            if (!isUpdateAlertToday) {
                // The flag is stored before the popup opens, so later checks skip the popup for as
                // long as isUpdateAlertToday reads true, even if this popup is dismissed unread.
                SharedTool.getInstance(context).setUpdateAlertToday();
                showUpdatePopup(context, updateVersion);
            }
        }
    }

    /**
     * 自动升级，是否处在wifi下
     *
     * @param context context
     */
    private static boolean checkAutoUpdate(Context context) {
        boolean isAutoUpdate = SharedTool.getInstance(context).isWifiAutoUpdate();
        // Both conditions must hold: the stored auto-update setting and an active Wi-Fi
        // connection.
        return isAutoUpdate && NetUtil.isWifiNet(context);
    }

    /**
     * 自动下载
     *
     * @param context       context
     * @param updateVersion updateVersion
     */
    private static void startAutoDownload(Context context, Version updateVersion) {
        boolean isApkExist = UpdateApkInstaller.checkApkExist(context, updateVersion);
        LogUtil.i("isApkExist = " + isApkExist);
        // If the APK is already present nothing is done here; the user installs it later through
        // the popup's install button.
        if (!isApkExist) {
            // Silent download: no direct install and no progress notification.
            startUpdateService(context, updateVersion, false, false);
        }
    }

    /**
     * 弹出升级弹窗页面
     *  @param context       context
     * @param updateVersion updateVersion
     */
    public static void showUpdatePopup(final Context context, final Version updateVersion) {
        // The release note arrives as a JSON string; if it does not parse to an object, no popup
        // is shown.
        ReleaseNote releaseNote = JSONUtil.fromJSON(updateVersion.getReleaseNote(), ReleaseNote.class);
        if (null == releaseNote) {
            return;
        }
        // A note without a release list shows only its title line.
        if (null == releaseNote.getRelease()) {
            releaseNote.setRelease(new ArrayList<String>());
        }
        // One extra slot holds the title line, so a note with two release lines gives an array of
        // length 3, with the title at index 0 and the lines at 1 and 2.
        CharSequence[] update_content = new CharSequence[releaseNote.getRelease().size() + 1];
        String updateBtnStr;
        String updateTitle;
        // Computed once and captured by the click listener, so the button acts on the state seen
        // when the popup opened.
        final boolean isApkExist = UpdateApkInstaller.checkApkExist(context, updateVersion);
        if (isApkExist) {
            updateBtnStr = context.getString(R.string.watchsoft_upgrade_btn_string1);
            updateTitle = context.getString(R.string.about_app_update_version_ready);
        } else {
            updateBtnStr = context.getString(R.string.watchsoft_upgrade_btn_string2);
            // When the APK is not yet downloaded, the title ends with the download size formatted
            // by getFormatSize.
            updateTitle = context.getString(R.string.about_app_update_version_not_ready) +
                    getFormatSize(updateVersion.getSize());
        }
        update_content[0] = updateTitle;

        int releaseNum = releaseNote.getRelease().size();
        for (int i = 0; i < releaseNum; i++) {
            update_content[i + 1] = releaseNote.getRelease().get(i);
        }

        PopupActivityManager.startActivity(context, new CustomBean12(0,
                null,
                R.drawable.banner_find_newversion,
                context.getString(R.string.watchsoft_app_upgrade_title),
                update_content,
                3,
                updateBtnStr,
                true, new CustomBean12.OnClickListener() {
            @Override
            public void onCreate(CustomActivity12 activity, HashMap extraData) {

            }

            @Override
            public boolean onBackPressed(CustomActivity12 activity) {
                isForceFinishAllActivity(updateVersion.getType());
                activity.finish();
                return false;
            }

            @Override
            public void onBtnClick(CustomActivity12 activity, View v) {
                // isWifiAlert is true here, so a missing network shows a dialog rather than a
                // toast.
                onClickUpdate(activity, updateVersion, true, isApkExist);
                activity.finish();
            }

            @Override
            public void onCloseBtnClick(CustomActivity12 activity, View v) {
                isForceFinishAllActivity(updateVersion.getType());
                activity.finish();
            }

            @Override
            public void onDestroy(PopupBaseActivity activity) {
                activity.finish();
            }
        }));
    }

    /**
     * Installs when the APK is already present; otherwise checks the network and either warns,
     * asks before using mobile data, or starts the download over Wi-Fi.
     */
    public static void onClickUpdate(Context context, Version version, boolean isWifiAlert, boolean isApkExist) {
        if (isApkExist) {
            installApk(context, version);
            isForceFinishAllActivity(version.getType());
        } else {
            // Reached only with no Wi-Fi and no other connection; isWifiAlert chooses between a
            // dialog and a short toast.
            if (!NetUtil.isWifiNet(context) && !NetworkUtil.isNetworkConnected(context)) {
                if (isWifiAlert) {
                    showNoWifiNoNetDialog(context, version);
                } else {
                    ToastUtil.toastFail(R.string.net_error_warn, Toast.LENGTH_SHORT);
                }
            } else {
                // A connection without Wi-Fi means mobile data, so the user must confirm before
                // the download starts.
                if (!NetUtil.isWifiNet(context)) {
                    showNoWifiDialog(context, version);
                } else {
                    updateVersion(context, version);
                }
            }
        }
    }

    /**
     * 显示文件大小
     *
     * @param size size
     */
    private static String getFormatSize(int size) {
        // size / 1024 is integer division, so kb holds whole kilobytes; 3,145,728 bytes give kb
        // 3072.0 and mb 3.0, which returns "3.00MB".
        double kb = size / 1024;
        double mb = kb / 1024.0;
        if (mb < 1) {
            // Each unit is rounded half up to two decimals, and the first unit whose value is
            // below 1 in the next larger unit is used.
            return new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).
                    toPlainString() + "KB";
        } else {
            double gb = mb / 1024.0;
            if (gb < 1) {
                return new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).
                        toPlainString() + "MB";
            } else {
                double tb = gb / 1024.0;
                if (tb < 1) {
                    return new BigDecimal(Double.toString(gb)).setScale(2, BigDecimal.ROUND_HALF_UP).
                            toPlainString() + "GB";
                } else {
                    return new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).
                            toPlainString() + "TB";
                }
            }
        }
    }

    /**
     * 没有wifi的弹窗提示
     *
     * @param context       context
     * @param updateVersion updateVersion
     */
    private static void showNoWifiDialog(final Context context, final Version updateVersion) {
        String title = context.getResources().getString(R.string.watch_wifi_hint);
        String message = context.getResources().getString(R.string.appset_update_nowifi);
        NormalBean2 normalBean2 = new NormalBean2(0,
                null,
                title,
                message,
                3,
                context.getString(R.string.app_setting_cancel),
                context.getString(R.string.app_setting_ensure),
                new NormalBean2.OnClickListener() {
                    @Override
                    public void onDestroy(PopupBaseActivity activity) {
                        // Every way out of this dialog except the confirm button finishes all
                        // activities when the update is forced.
                        isForceFinishAllActivity(updateVersion.getType());
                        activity.finish();
                    }

                    @Override
                    public void onCreate(NormalActivity2 activity, HashMap extraData) {

                    }

                    @Override
                    public void onLeftClick(NormalActivity2 activity, View v) {
                        isForceFinishAllActivity(updateVersion.getType());
                        activity.finish();
                    }

                    @Override
                    public void onRightClick(NormalActivity2 activity, View v) {
                        // Confirming starts the download over mobile data; updateVersion itself
                        // applies the forced-update finish.
                        updateVersion(context, updateVersion);
                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(NormalActivity2 activity) {
                        isForceFinishAllActivity(updateVersion.getType());
                        activity.finish();
                        return false;
                    }
                });
        normalBean2.setPopupLevel(0);
        PopupActivityManager.startActivity(context, normalBean2);
    }

    /**
     * 没有网络或者wifi的提示
     *
     * @param context       context
     * @param updateVersion updateVersion
     */
    private static void showNoWifiNoNetDialog(final Context context, final Version updateVersion) {
        /* 没有网络确定按钮 */
        String[] ensureButton = new String[]{context.getString(R.string.app_setting_ensure)};
        NormalBean3 normalBean3 = new NormalBean3(0,
                null,
                context.getString(R.string.watch_wifi_hint),
                context.getString(R.string.no_net_update_error),
                3,
                ensureButton,
                new NormalBean3.OnClickListener() {
                    @Override
                    public void onDestroy(PopupBaseActivity activity) {
                        isForceFinishAllActivity(updateVersion.getType());
                        activity.finish();
                    }

                    @Override
                    public void onCreate(NormalActivity3 activity, HashMap extraData) {

                    }

                    @Override
                    public void onButtonClick(NormalActivity3 activity, int position, View v) {
                        // The button only closes the dialog, and closes the app too for a forced
                        // update; no download is attempted without a network.
                        isForceFinishAllActivity(updateVersion.getType());
                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(NormalActivity3 activity) {
                        isForceFinishAllActivity(updateVersion.getType());
                        activity.finish();
                        return false;
                    }
                });
        normalBean3.setPopupLevel(0);
        PopupActivityManager.startActivity(context, normalBean3);
    }

    /**
     * 向服务器端发送请求,开始下载apk
     *
     * @param context       context
     * @param updateVersion updateVersion
     */
    public static void updateVersion(Context context, Version updateVersion) {
        // 无网立马提示
        if (!NetworkUtil.isConnectToNet(context)) {
            ToastUtil.toastFail(R.string.net_error_warn, Toast.LENGTH_SHORT);
        } else {
            //点击事件，显示下载进度通知
            if (null != updateVersion.getFilePath()) {
                // Started from a user action, so the service installs directly after download and
                // shows a progress notification.
                startUpdateService(context, updateVersion, true, true);
            } else {
                ToastUtil.toastNormal(R.string.about_app_update_download_error, Toast.LENGTH_SHORT);
            }
        }
        // Runs on every branch, including the failed ones, so a forced update closes all
        // activities whether or not the download started.
        isForceFinishAllActivity(updateVersion.getType());
    }

    private static void isForceFinishAllActivity(int type) {
        // Only type 2 triggers finishAll; for other types this is a no-op.
        if (UPDATE_FORCE_TYPE == type) {//强制升级
            AppActivityManager.getInstance().finishAll();
        }
    }

    /**
     * 开启服务，后台下载apk
     *
     * @param context                    context
     * @param version                    version
     * @param isNeedDirectInstall        isNeedDirectInstall
     * @param isShowLoadingNotification isShowLoadingNotification
     */
    public static void startUpdateService(Context context, Version version,
                                          boolean isNeedDirectInstall, boolean isShowLoadingNotification) {
        // A null version starts nothing, so callers may pass the raw server result.
        if (null == version) {
            return;
        }
        Intent updateService = new Intent(context, UpdateService.class);
        // The Version is passed to the service as JSON under "version_info" and the flags as an
        // UpdateParam; the service reads both keys by name.
        updateService.putExtra(UpdateService.VERSION_INFO, JSONUtil.toJSON(version));
        updateService.putExtra(UpdateService.UPDATE_PARAM_EXTRA,
                new UpdateParam(isNeedDirectInstall, true, isShowLoadingNotification));
        context.startService(updateService);
    }

    /**
     * 直接安装apk
     *
     * @param context       context
     * @param updateVersion updateVersion
     */
    public static void installApk(Context context, Version updateVersion) {
        // Delegates to UpdateApkInstaller, the same class that showUpdatePopup and
        // startAutoDownload use to check whether the APK exists.
        UpdateApkInstaller.installApk(context, updateVersion);
    }
}
