/*
 * Gates two developer screens, the AppConfig screen and the debug main screen. Builds whose
 * version name contains the testing marker open them straight away. Any other build first shows a
 * password dialog and opens the screen only when the entered code validates. Each public entry
 * point wraps its launch in a Runnable and hands it to showPasswordDialog, which runs it only on
 * success.
 */
package com.brirevan.settings.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.util.VersionUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.appconfig.AppConfigActivity;
import com.brirevan.settings.appconfig.AppConfigChecker;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 提供开启调试页面、AppConfig的才做
 *
 */
public final class DebugProvider {

    private DebugProvider() {}

    /**
     * True when "Testing" appears anywhere in the version name, not only at its end.
     */
    public static boolean isDebug() {
        return VersionUtil.versionName().contains(debugVersionMarker);
    }

    /**
     * No new-task flag is added to the intent, so the context passed in should be an Activity for
     * startActivity to succeed.
     */
    public static void openAppConfig(final Context context) {
        if (isDebug()) {
            launchAppConfig(context);
        } else {
            showPasswordDialog(context, new Runnable() {
                @Override
                public void run() {
                    launchAppConfig(context);
                }
            });
        }
    }

    /**
     * The type is not checked here; it reaches DebugMainActivity unchanged as the
     * "enter_debug_view_type" extra.
     */
    public static void openDebugMain(final Context context, final int type) {
        if (isDebug()) {
            launchDebugMain(context, type);
        } else {
            showPasswordDialog(context, new Runnable() {
                @Override
                public void run() {
                    launchDebugMain(context, type);
                }
            });
        }
    }

    private static void launchAppConfig(Context context) {
        Intent i = new Intent(context, AppConfigActivity.class);
        context.startActivity(i);
    }

    private static void launchDebugMain(Context context, int type) {
        Intent i = new Intent(context, DebugMainActivity.class);
        // DebugMainActivity must read this same extra key to know which view to open.
        i.putExtra("enter_debug_view_type", type);
        context.startActivity(i);
    }

    /**
     * Builds a two-button edit dialog with an empty body. The cancel button only dismisses it. The
     * confirm button validates the typed text, and onPass may be null.
     */
    private static void showPasswordDialog(Context context, final Runnable onPass) {
        EditDialogBean dialogBean = new EditDialogBean(
                    context.getString(R.string.app_config_dialog_title),
                    "",
                    context.getString(R.string.cancel),
                    context.getString(R.string.ensure));
        dialogBean.setEtHintText(context.getString(R.string.app_config_input_password));
        dialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText etContent, ImageView ivClose, TextView tvTitle) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String inputContent, View btnLeft, EditText etContent) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputContent, View btnRight, EditText etContent) {
                // 0: 密码正确, 2: 密码过期, 其他: 密码无效
                int checkResult = AppConfigChecker.validateCode(inputContent);
                // On success the launch runs before the dialog is dismissed. On an expired code
                // (2) or any other code, only a toast is shown and the dialog stays open, so the
                // user can retry.
                if (checkResult == 0) {
                    if (onPass!=null) {
                        onPass.run();
                    }
                    DialogUtil.dismissDialog(dialog);
                } else if(checkResult == 2) {
                    ToastUtil.toastNormal(R.string.app_config_password_outdate, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.app_config_password_invalid, Toast.LENGTH_SHORT);
                }
            }
        });
        EditDialog dialog = DialogUtil.makeDoubleBtnEditDialog(context, dialogBean, false);
        // With back-key cancel off, the cancel button or a valid code are the only ways this
        // dialog closes.
        dialog.setCancelable(false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Testing 测试版本
     */
    private static final String debugVersionMarker = "Testing";

}
