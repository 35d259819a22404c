/*
 * Entry screen for the debug tools. Four buttons route through onClickHandle by view id: three
 * open the push, HTTP and log upload screens directly, and the fourth goes through a check that
 * puts the big-data screen behind a password dialog. The dialog is kept in eDialog so that
 * onDestroy can dismiss it and drop the reference after ButterKnife has released the bound views.
 */
package com.brirevan.watch.view.setting.syncpushtest;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.view.appconfig.AppConfigChecker;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.log.LogUploadActivity;
import com.brirevan.watch.view.setting.debug.BigDataActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 调试工具入口页面
 */
public class DebugMainActivity extends BaseActivity {
    @Bind(R.id.check_push_btn)
    Button checkPushBtn;
    @Bind(R.id.check_http_btn)
    Button checkHttpBtn;
    @Bind(R.id.btn_check_bigdata)
    Button checkBigDataBtn;

    private EditDialog eDialog;

    private static final String IS_RELEASE = "release";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_main);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The binder's listeners call this for each of the four ids; an id matching none of them does
     * nothing.
     */
    @OnClick({R.id.check_push_btn, R.id.check_http_btn, R.id.btn_upload_log, R.id.btn_check_bigdata})
    public void onClickHandle(View v) {
        if (v.getId() == R.id.check_push_btn) {
            startActivity(new Intent(this, PushDebugActivity.class));

        } else if (v.getId() == R.id.check_http_btn) {
            startActivity(new Intent(this, HttpDebugActivity.class));

        } else if (v.getId() == R.id.btn_upload_log) {
            startActivity(new Intent(this, LogUploadActivity.class));

        } else if (v.getId() == R.id.btn_check_bigdata) {
            checkIsRelease();
        }
    }

    /**
     * IS_RELEASE holds "release", so contains("release") is true and the password dialog is shown
     * rather than the big-data screen opening directly.
     */
    private void checkIsRelease() {
        if (IS_RELEASE.contains("release")){
            showPasswordDialog();
        }else {
            jumpToBigDataActivity();
        }
    }

    /**
     * Builds an edit dialog whose right button checks the typed password and whose left button
     * only dismisses it; setCancelable(false) means the back key cannot close it, so one of the
     * two buttons must be used.
     */
    private void showPasswordDialog() {
        eDialog = DialogUtil.makeEditDialog(this, new EditDialogBean(getString(R.string.app_config_dialog_title), "", 3,
                getString(R.string.app_config_input_password),
                getString(R.string.cancel),
                getString(R.string.ensure), new EditDialogBean.OnClickListener() {

            @Override
            public void onCreate(EditText editText) {

            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View Button, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputPassword, View Button, EditText editText) {
                // A result of 0 opens the big-data screen and closes the dialog. A result of 2
                // shows the expired-password toast, and any other value shows the invalid-password
                // toast; in both of those cases the dialog stays open so the user can try again.
                int result = AppConfigChecker.isValidPassword(inputPassword);
                if (result == 0) {
                    jumpToBigDataActivity();
                    DialogUtil.dismissDialog(dialog);
                } else if (result == 2) {
                    ToastUtil.toastNormal(R.string.app_config_password_outdate, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.app_config_password_invalid, Toast.LENGTH_SHORT);
                }
            }
        }), false);
        eDialog.setCancelable(false);
        DialogUtil.showDialog(eDialog);
    }

    private void jumpToBigDataActivity() {
        startActivity(new Intent(this,BigDataActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // eDialog is assigned only by showPasswordDialog, so it can still be null here if that
        // dialog was never opened.
        DialogUtil.dismissDialog(eDialog);
        eDialog = null;
    }

    @Override
    protected void releaseDialogs() {

    }
}
