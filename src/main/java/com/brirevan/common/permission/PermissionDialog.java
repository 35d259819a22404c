/*
 * Builds the dialogs shown when a permission is needed or has been refused, and the intents that
 * open system settings pages. openSettingActivity shows a two-button dialog that cannot be
 * cancelled. Both of its buttons close every activity, and the right one first opens this app's
 * details page. All getPermissionDialog overloads end in a single builder for a one-button dialog,
 * whose default listener dismisses it and opens the app's details page. The camera, location and
 * contact helpers only choose the message. The jump methods start settings screens, and two of
 * them ask for a result.
 */
package com.brirevan.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.brirevan.common.R;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

/**
 * description：权限处理相关弹窗
 */

public class PermissionDialog {

    /**
     * 显示打开设置列表的弹窗
     */
    public static void openSettingActivity(final Activity context, String message) {

        showMessageOKCancel(context,
                message,
                new DoubleBtnConfirmBean.OnClickListener() {

                    /**
                     * 点击左边按钮的回调
                     */
                    @Override
                    public void onLeftClick(Dialog dialog, View view) {
                        // Refusing closes every activity tracked by AppActivityManager.
                        AppActivityManager.getInstance().finishAll();
                    }

                    /**
                     * 点击右边按钮的回调
                     */
                    @Override
                    public void onRightClick(Dialog dialog, View view) {
                        jump2AppSetting(context);
                        // The settings page is started before the activities are finished, so it
                        // is launched while the calling activity still exists.
                        AppActivityManager.getInstance().finishAll();
                    }
                });
    }

    /**
     * 必须同意某个权限的提示弹窗
     */
    private static void showMessageOKCancel(final Activity activity,
                                            String message,
                                            DoubleBtnConfirmBean.OnClickListener listener) {

        // The arguments are title, message, then the left (cancel) and right (sure) button texts.
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(activity.getString(R.string.permission_apply),
                message,
                activity.getString(R.string.cancel),
                activity.getString(R.string.sure));
        bean.setClickListener(listener);

        Dialog permissionDialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, bean, false);
        // The back key cannot dismiss this dialog, so the user has to press one of the two
        // buttons.
        permissionDialog.setCancelable(false);
        DialogUtil.showDialog(permissionDialog);
    }

    //region 权限被拒绝后引导用户前往设置页面授权的对话框
    /**
     * 权限被拒绝后引导用户前往设置页面授权的对话框
     */
    public static Dialog getPermissionDialog(final Context context, @StringRes int stringId) {

        // The default listener dismisses the dialog first and then opens this app's details page.
        return getPermissionDialog(context, stringId, new SingleBtnConfirmBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                jump2AppSetting(context);
            }
        });
    }

    /**
     * 权限被拒绝后引导用户前往设置页面授权的对话框
     */
    public static Dialog getPermissionDialog(final Context context, String message) {

        return getPermissionDialog(context, message, new SingleBtnConfirmBean.OnClickListener() {

            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                jump2AppSetting(context);
            }
        });
    }

    public static Dialog getPermissionDialog(Context context, @StringRes int stringId,
                                             SingleBtnConfirmBean.OnClickListener listener) {

        // Resolves the resource to text and defers to the String overload, so every variant gets
        // the same title and button text.
        return getPermissionDialog(context, ResUtil.getString(context, stringId), listener);
    }

    public static Dialog getPermissionDialog(Context context, String message,
                                             SingleBtnConfirmBean.OnClickListener listener) {

        String title = ResUtil.getString(context, R.string.reminder);
        String buttonText = context.getString(R.string.button_ok);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, message, buttonText);
        bean.setClickListener(listener);

        return DialogUtil.makeSingleBtnConfirmDialog(context, bean, false);
    }
    //endregion

    /**
     * 相机权限提示框(现框架bug导致)
     *
     * @param context context
     * @return dialog
     */
    public static Dialog getCameraPermissionDialog(Context context) {
        return getPermissionDialog(context, R.string.msg_camera_framework_bug);
    }

    /**
     * 位置权限提示框
     */
    public static Dialog getLocationPermissionDialog(Context context,
                                                     SingleBtnConfirmBean.OnClickListener listener) {

        // The app name, found through AppFunSupportUtil, is passed to ResUtil as an argument for
        // the location tip string.
        return getPermissionDialog(context, ResUtil.getString(context,
                R.string.location_permission_tip,
                context.getResources().getString(AppFunSupportUtil.getAppNameId())), listener);
    }

    public static Dialog showContactPermissionDialog(@NonNull Context context) {

        return getPermissionDialog(context, R.string.contact_permission_tip);
    }

    /**
     * 跳转到应用程序信息详情界面
     */
    public static void jump2AppSetting(Context context) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK lets this method start the settings page from a non-Activity context, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到应用程序信息详情界面
     */
    public static void jump2AppSetting(Activity activity, int requestCode) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // No NEW_TASK flag is set here, so the result can come back to the activity's
        // onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到系统GPS设置界面
     */
    public static void jump2GPSSetting(Activity activity, int requestCode) {

        // Opens the system location settings; the result comes back with requestCode.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
