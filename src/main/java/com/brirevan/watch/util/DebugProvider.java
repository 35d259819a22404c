/*
 * Opens the app configuration screen from a debug entry point, with a password dialog in front of
 * it. jumpToDebugFunction chooses between the dialog and a direct jump. The dialog's confirm
 * button checks the typed password with AppConfigChecker and opens AppConfigActivity only on
 * success, leaving the dialog open otherwise.
 */
package com.brirevan.watch.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.view.appconfig.AppConfigActivity;
import com.brirevan.watch.view.appconfig.AppConfigChecker;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * description :调试消息提供者
 * <p/>
 *
 */
public final class DebugProvider {

    private static final String IS_RELEASE = "release";

    private static final boolean IS_RELEASE_VERSION = false;
    
    private DebugProvider() {}

    public static void jumpToDebugFunction(final Context context, EditDialog editDialog) {
        // IS_RELEASE is "release", so this condition holds and the caller gets the password dialog
        // rather than the direct jump.
        if ("release".contains(IS_RELEASE)) {
            showPasswordDialog(context, editDialog);
        } else {
            jumpToAppConfigActivity(context);
        }
    }
    
    private static void jumpToAppConfigActivity(Context context) {
        context.startActivity(new Intent(context, AppConfigActivity.class));
    }

    //输入动态密码
    private static void showPasswordDialog(final Context context, EditDialog editDialog) {
        EditDialog passwordDialog   = DialogUtil.makeEditDialog(context, new EditDialogBean(
                context.getString(R.string.app_config_dialog_title),"", 3,
                context.getString(R.string.app_config_input_password),
                context.getString(R.string.cancel), context.getString(R.string.ensure),
                new EditDialogBean.OnClickListener() {

                    @Override
                    public void onCreate(EditText editText) {

                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String data, View view, EditText editText) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String data, View view, EditText editText) {
                        // Result 0 opens the configuration screen and closes the dialog; 2 toasts
                        // that the password is out of date; any other value toasts that it is
                        // invalid, and the dialog stays open for another try.
                        int result = AppConfigChecker.isValidPassword(data);
                        if (result == 0){
                            jumpToAppConfigActivity(context);
                            DialogUtil.dismissDialog(dialog);
                        }else if (result == 2){
                            ToastUtil.toastNormal(R.string.app_config_password_outdate, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.toastNormal(R.string.app_config_password_invalid, Toast.LENGTH_SHORT);
                        }
                    }

                }), false);

        // Not cancelable, so the back key or an outside tap cannot close it; the cancel button is
        // the way out without a valid password.
        passwordDialog.setCancelable(false);
        DialogUtil.showDialog(passwordDialog);
    }
}
