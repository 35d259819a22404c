/*
 * Helpers bound to one Context for the photo-dial screens: three reminder dialogs and two checks
 * of whether the current watch meets a version requirement. The low-power and no-network dialogs
 * only inform and close on their single button. The upgrade dialog offers cancel, or confirm,
 * which opens WatchVersionActivity. compareVersion compares the watch's firmware and build time
 * locally, while compareVersionFromServer reads a module switch stored in the database.
 */
package com.brirevan.watch.view.photodial.photodialutils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.VersionUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;

public class PhotoDiallogdlear {
    /**
     * Used to build dialogs, look up the watch account and start the version activity.
     */
    private Context context ;
    private static final String TAG = "PhotoDiallogdlear";
    public PhotoDiallogdlear(Context context ){
        this.context = context ;
    }
    /**
     * 低电量弹窗
     */
    public void showLowPowerdialog(){
        // Title, message and the single button label come from string resources; clicking the
        // button only dismisses the dialog.
        String info = ResUtil.getString(R.string.low_power_tip);
        String title = ResUtil.getString(R.string.reminder);
        CharSequence[] buttons = {ResUtil.getString(R.string.i_known)};
        SButtonDialogBean dialogBean = new SButtonDialogBean(title, info,
                Gravity.CENTER, buttons, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // The dialog is built first and then shown; nothing is kept after showing it.
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, dialogBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 无网络弹窗
     */
    public void showNoNetworkdialog(){
        // Same layout as the low-power dialog, with only the message string changed.
        String info = ResUtil.getString(R.string.no_network_tip);
        String title = ResUtil.getString(R.string.reminder);
        CharSequence[] buttons = {ResUtil.getString(R.string.i_known)};
        SButtonDialogBean dialogBean = new SButtonDialogBean(title, info,
                Gravity.CENTER, buttons, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, dialogBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     *比较版本号
     * @return 是否满足版本要求
     */
    public boolean compareVersion() {
        // The start value matches no case in the switch below, so an inner model other than IB or
        // I12 falls to default and returns true.
        int version = 273;
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        String versionString = watchAccount.getInnerModel();
        String nowVersion = null;

        // Each recognised model sets its required version string and compares it with the watch
        // firmware; the result replaces the start value.
        if (versionString.equals("IB")) {
            nowVersion = "1.5.5";
            version = VersionUtil.compare(nowVersion, watchAccount.getFirmware());
            LogUtil.i(TAG, "I11 版本号对比结果是：" + version);
        }

        if (versionString.equals("I12")) {
            nowVersion = "1.1.5";
            version = VersionUtil.compare(nowVersion, watchAccount.getFirmware());
            LogUtil.i(TAG, "I12 版本号对比结果是：" + version);
        }

        boolean result = false;
        // A result of 1 gives false, 0 goes on to compare build times, and any other result gives
        // true. For example, an I12 whose compare returns -1 is accepted without looking at the
        // build time.
        switch (version) {
            case 1:
                result = false;
                break;
            case 0:
                // result is set to true before the inner switch, so a build-time result other than
                // 1, 0 or -1 still accepts.
                result = true;
                // 版本号相同时 比较构建时间
                String nownbulid = "1515114000";
                // The fixed build string is compared with the watch's build time using the same
                // comparison as the firmware.
                int bulidTimenResult = VersionUtil.compare(nownbulid, watchAccount.getVersionBuildTime());
                LogUtil.i(TAG, "构建时间对比结果是：" + bulidTimenResult);
                switch (bulidTimenResult) {
                    case 1:
                        result = false;
                        break;
                    // 0 falls through to -1, so an equal build time also accepts.
                    case 0:

                    case -1:
                        result = true;
                        break;
                }
                break;
            default:
                result = true;
                break;

        }
        return result;
    }

    /**
     * 根据服务器返回的Display判断版本号 是否符合要求
     * @return   Display 为0时返回true
     */
    public boolean compareVersionFromServer(){
        // Uses the watch account from AccountUtil, not the current watch from StateManager that
        // compareVersion reads.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(context);
        // Reads the stored switch for module 62 for this watch; only a display value of 0 returns
        // true.
        return ModuleSwitchServiceImpl.getInstance(context)
                .getModuleSwitchByModuleAndWatchIdFromDB(62,watchAccount,context).getDisplay() == 0;
    }
    /**
     * Two-button dialog: the left button only closes it, and the right button closes it and then
     * opens WatchVersionActivity.
     */
    public void showUpgradeDialpg(){
        String title = ResUtil.getString(R.string.reminder);
        String info = ResUtil.getString(R.string.low_version_tip);
        String dialogCancel = ResUtil.getString(R.string.cancel);
        String dialogConfirm = ResUtil.getString(R.string.shake_switch_dialog_ok);
        DButtonDialogBean dialogBean = new DButtonDialogBean(title, info,
                Gravity.CENTER, dialogCancel, dialogConfirm, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // The activity is started from the same context the dialog was built with.
                Intent watchVersionIntent = new Intent(context, WatchVersionActivity.class);
                context.startActivity(watchVersionIntent);
            }
        });
        Dialog dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(context, dialogBean, false);
        DialogUtil.showDialog(dialog);
    }

}
