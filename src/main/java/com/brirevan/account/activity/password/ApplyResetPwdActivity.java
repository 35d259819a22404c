/*
 * Lets the user choose and confirm a new password as the last step of a phone-bound password
 * reset. Text watchers on the two edit fields recolour the next button, and eye icons toggle
 * masking. The next button, or the confirm field's editor action, runs complete(), which validates
 * the input and then calls resetFasswordForBindPhone with values from the starting Intent's
 * extras. A loading dialog covers the request. Success opens ApplySuccessActivity with the
 * returned effect time; failure maps the error code to a toast.
 */
package com.brirevan.account.activity.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.callback.OnResetPasswordForBindPhoneListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 找回密码-密码设置页面
 *
 */

public class ApplyResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ApplyResetPwdActivity";

    /**
     * Inner edit widgets of the two list items, assigned in bindView. Nearly every other method
     * reads them, so bindView must run first.
     */
    private BasicsEditText newPasswordEdit;
    private BasicsEditText confirmPasswordEdit;

    GlobalEditListItem newPasswordItem;
    GlobalEditListItem confirmPasswordItem;
    TextView nextButton;

    LoadingDialog mLoadingDialog;

    /**
     * Current masking state of each field, flipped by the toggle methods. Both start false, so the
     * first tap on an eye icon reveals the text.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;

    /**
     * Pending keyboard timer from showSoftInput. Each call replaces it, and onDestroy cancels it
     * if it is still running.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_reset_pwd);
        // Order matters: initListener and showSoftInput use the fields that bindView assigns.
        bindView();
        initData();
        initListener();

        showSoftInput(newPasswordEdit.getEdit());
    }

    private void bindView() {
        newPasswordItem = (GlobalEditListItem) findViewById(R.id.reset_pass_1);
        confirmPasswordItem = (GlobalEditListItem) findViewById(R.id.reset_pass_2);
        nextButton = (TextView) findViewById(R.id.reset_password_next_btn);
        nextButton.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);

        newPasswordEdit = newPasswordItem.getBasicsEdit();
        newPasswordItem.setRightImageClickListener(passwordEyeListener);

        confirmPasswordEdit = confirmPasswordItem.getBasicsEdit();
        confirmPasswordItem.setRightImageClickListener(confirmPasswordEyeListener);
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.modified)), false);
    }

    /**
     * 文本框获取焦点并弹出键盘
     */
    private void showSoftInput(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested 500 ms later on the main thread, after the focus request above
        // has been made. The subscription is kept so onDestroy can cancel it if the screen closes
        // first.
        subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void initListener() {
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
                // Only the button's look changes, never its clickability, so complete() repeats
                // the real checks. This field's raw length is tested, but the other field goes
                // through its trimmed getter. For example, new password "abc" with confirm "   "
                // leaves the button inactive.
                if (charSequence.length() == 0) {
                    updateButtonBackground(false);
                } else {
                    boolean isPasswordAvailable = getConfirmPassword().length() > 0;
                    updateButtonBackground(isPasswordAvailable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the new-password watcher: this field's raw length, the other field's
                // trimmed length.
                int length = s.length();
                if (length == 0) {
                    updateButtonBackground(false);
                } else {
                    boolean isPasswordAvailable = getNewPassword().length() > 0;
                    updateButtonBackground(isPasswordAvailable);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Any editor action on the new password field, whatever its action id, moves focus and the
        // keyboard to the confirm field.
        newPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                showSoftInput(confirmPasswordEdit.getEdit());
                return true;
            }
        });
        // Any editor action on the confirm field submits, just like tapping the next button.
        confirmPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                complete();
                return true;
            }
        });
    }

    /**
     * Swaps only the drawable; the button stays clickable in both states.
     */
    private void updateButtonBackground(boolean isAvailable) {
        if (isAvailable) {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the title bar back icon and the next button; any other view routed here only
        // logs a warning.
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.reset_password_next_btn) {
            complete();
        } else {
            LogUtil.w("click is null response!");
        }
    }

    /**
     * Switches between the masked and plain transformation and the matching eye icon, then puts
     * the cursor back at the end of the text.
     */
    private void togglePasswordVisible() {
        if (passwordVisible) {
            newPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordItem.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            passwordVisible = false;
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        } else {
            newPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordItem.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            passwordVisible = true;
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
        }
    }

    /**
     * Same as togglePasswordVisible, but for the confirm field and its own state flag.
     */
    private void toggleConfirmPasswordVisible() {
        if (confirmPasswordVisible) {
            confirmPasswordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordItem.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            confirmPasswordVisible = false;
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
        } else {
            confirmPasswordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordItem.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            confirmPasswordVisible = true;
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
        }
    }

    /**
     * Field initialisers run before onCreate, so these listeners already exist when bindView
     * attaches them to the list items' right-hand images.
     */
    private View.OnClickListener passwordEyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePasswordVisible();
        }
    };

    private View.OnClickListener confirmPasswordEyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleConfirmPasswordVisible();
        }
    };

    private void back() {
        finish();
    }

    private void complete() {
        // Checks run in order and stop at the first failure, each with its own toast: both fields
        // non-empty after trimming, then identical, then 6 to 16 characters inclusive. For
        // example, "abc12" fails the length check. " abc123 " passes as six characters, because
        // the trimmed text is what gets compared and later sent.
        String newPass = getNewPassword();
        String confirmPass = getConfirmPassword();
        if (StringUtils.isEmptyOrNull(newPass) || StringUtils.isEmptyOrNull(confirmPass)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }

        if (!newPass.equals(confirmPass)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, Toast.LENGTH_SHORT);
            return;
        }

        int length = newPass.length();
        if (length < 6 || length > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
            return;
        }

        //符合修改规则开始调用接口
        resetPassword();
    }

    private String getNewPassword() {
        // The trimmed value is also what resetPassword sends to the service.
        return newPasswordEdit.getText().toString().trim();
    }

    private String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString().trim();
    }

    private String getApplyNumber() {
        // Each of these getters reads one extra from the Intent that started this activity and
        // returns null if that key was not set; the key strings must match the ones the launching
        // screen used.
        return getIntent().getStringExtra("extra_apply_number");
    }

    private String getFamilyNumber() {
        return getIntent().getStringExtra("extra_family_number");
    }

    private String getRandCodeId() {
        return getIntent().getStringExtra("extra_rand_code_id");
    }

    private String getRandCode() {
        return getIntent().getStringExtra("extra_rand_code");
    }

    private String getGetPassAreaCode() {
        return getIntent().getStringExtra("extra_area_code_getpass");
    }

    private String getReceiveAreaCode() {
        return getIntent().getStringExtra("extra_area_code_receive");
    }

    private void resetPassword() {
        // The loading dialog is shown before the request and dismissed first thing in both
        // callbacks, so every result path closes it.
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this)
                .resetFasswordForBindPhone(getApplyNumber(), getFamilyNumber(), getGetPassAreaCode(), getReceiveAreaCode(),
                        getRandCode(), getNewPassword(), new OnResetPasswordForBindPhoneListener() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtil.i("HXQ-resetFasswordForBindPhone success");
                                DialogUtil.dismissDialog(mLoadingDialog);
                                // The returned string is passed on as the time the new password
                                // takes effect.
                                navigateToSuccess(s);
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {
                                LogUtil.e("HXQ-resetFasswordForBindPhone fail:" + codeWapper.toString());
                                DialogUtil.dismissDialog(mLoadingDialog);
                                // Codes 1210 and 1218 share one message, 1203 and 1220 each get
                                // their own, and any other code falls back to ErrorCodeDescribe's
                                // text.
                                if (codeWapper.code == 1210 || codeWapper.code == 1218) {
                                    ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, Toast.LENGTH_SHORT);
                                } else if (codeWapper.code == 1203) {
                                    ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_error), Toast.LENGTH_SHORT);
                                } else if (codeWapper.code == 1220) {
                                    ToastUtil.toastNormal(getString(R.string.code_sso_check_code_invaild), Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyResetPwdActivity.this, codeWapper), Toast.LENGTH_SHORT);
                                }
                            }
                        });
    }

    private void navigateToSuccess(String effectTime) {
        Intent intent = new Intent(ApplyResetPwdActivity.this, ApplySuccessActivity.class);
        // The key matches ApplySuccessActivity.EXTRA_EFFECT_TIME. When effectTime is null or empty
        // no extra is set, and that screen falls back to zero. This activity does not finish
        // itself, so it stays on the back stack.
        if (!TextUtils.isEmpty(effectTime)) {
            intent.putExtra("extra_effect_time", effectTime);
        }
        startActivity(intent);
        LoginBeh.recordForgetPwdEvent(this, 72, 1);
    }

    @Override
    protected void onDestroy() {
        DialogUtil.dismissDialog(mLoadingDialog);

        // Cancelling the pending keyboard timer stops it from calling showSoftInput on a view of a
        // destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
