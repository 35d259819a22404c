/*
 * Collects a new password twice, checks it on the device, then submits a reset through
 * MobileServiceImpl. The phone number, area code, verification code and code id come from Intent
 * extras set by ForgetVerifyActivity.next(). Both fields share a 16-character length filter and a
 * key listener that limits which characters can be typed. The text watchers only recolour the
 * finish button; the real checks run in complete(), reached from the button or the confirm field's
 * editor action. On success it posts a type-1 RegisterEvent, opens LoginActivity and asks
 * AppActivityManager to finish the other activities.
 */
package com.brirevan.account.activity.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.event.RegisterEvent;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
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

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description 忘记密码-设置新密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetPasswordActivity";
    /**
     * 密码输入框
     */
    private BasicsEditText passwordInput;
    /**
     * Row widget that owns the new-password edit field and the eye icon; bindView reads
     * passwordInput out of it.
     */
    GlobalEditListItem passwordItem;

    /**
     * 密码确认框
     */
    private BasicsEditText confirmInput;
    GlobalEditListItem confirmItem;

    /**
     * 完成按钮
     */
    TextView nextButton;

    /**
     * 是否显示新密码
     */
    private boolean passwordVisible = false;

    /**
     * 是否显示确认密码
     */
    private boolean confirmPasswordVisible = false;
    /**
     * Created once in initData, shown in submitReset, and dismissed in both request callbacks,
     * onDestroy and releaseDialogs.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Holds the delayed keyboard timer from focusEditText so onDestroy can cancel it; each
     * focusEditText call replaces it.
     */
    private Subscription subscription;//释放资源用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // bindView must run first, because addListeners and focusEditText dereference
        // passwordInput and confirmInput, which are assigned there.
        bindView();
        initData();
        addListeners();
        focusEditText(passwordInput.getEdit());


    }

    private void bindView() {
        passwordItem = (GlobalEditListItem) findViewById(R.id.change_pass_1);
        confirmItem = (GlobalEditListItem) findViewById(R.id.change_pass_2);
        nextButton = (TextView) findViewById(R.id.change_password_next_btn);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        nextButton.setOnClickListener(this);

        passwordInput = passwordItem.getBasicsEdit();
        // Caps typed or pasted input at 16 characters, the same upper bound complete() enforces.
        passwordInput.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // digitsKeyListener is a field initializer, so it is already built when onCreate runs.
        passwordInput.getEdit().setKeyListener(digitsKeyListener);
        passwordItem.setRightImageClickListener(passwordEyeListener);

        confirmInput = confirmItem.getBasicsEdit();
        confirmInput.getEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        confirmInput.getEdit().setKeyListener(digitsKeyListener);
        confirmItem.setRightImageClickListener(confirmEyeListener);

    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(ForgetPasswordActivity.this, new LoadingDialogBean(getResources().getString(R.string.modified)), false);

    }


    /**
     * 自动获取焦点, 拉起键盘
     */
    private void focusEditText(final EditText editText) {
        // The view is made focusable before requestFocus, which has no effect on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // 显示键盘
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Waits 500 ms before asking for the keyboard, because showSoftInput can be ignored while
        // the window is still gaining focus; observeOn keeps the call on the main thread, where
        // views must be touched.
        subscription = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // getSystemService may return null, so the keyboard call is guarded.
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void addListeners() {
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button looks enabled only when both trimmed fields are non-empty; e.g.
                // password "abc" with an empty confirm field gives false.
                if (s.length() == 0) {
                    updateNextButton(false);
                } else {
                    // Reads the other field here, so typing in either field updates the button
                    // from the state of both.
                    updateNextButton(getConfirmPassword().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    updateNextButton(false);
                } else {
                    updateNextButton(getPassword().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any editor action on the first field moves focus to the confirm field and reopens the
        // keyboard; returning true consumes the action.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                focusEditText(confirmInput.getEdit());
                return true;
            }
        });

        // Any editor action on the confirm field runs the same path as the finish button.
        confirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                complete();
                return true;
            }
        });
    }

    /**
     * Only the background changes; the button stays clickable, so complete() repeats every check
     * itself.
     */
    private void updateNextButton(boolean enabled) {
        if (enabled) {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.change_password_next_btn) {
            complete();
        } else {
            LogUtil.w("click is null response!");
        }
    }

    /**
     * 切换新密码的输入模式
     * true: 显示原文
     * false: 隐藏原文
     */
    private void togglePasswordVisibility() {
        // passwordVisible holds the current mode, so each tap flips between masked and plain text
        // and swaps the eye icon to match.
        if (passwordVisible) {
            passwordInput.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordItem.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            passwordVisible = false;
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            passwordInput.setSelection(passwordInput.getText().toString().length()); //移动光标到合适的位置
        } else {
            passwordInput.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordItem.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            passwordVisible = true;
            passwordInput.setSelection(passwordInput.getText().toString().length()); //移动光标到合适的位置
        }
    }

    /**
     * 切换确认密码的输入模式
     * true: 显示原文
     * false: 隐藏原文
     */
    private void toggleConfirmVisibility() {
        // Same toggle as togglePasswordVisibility, driven by confirmPasswordVisible and the
        // confirm row.
        if (confirmPasswordVisible) {
            confirmInput.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmItem.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            confirmPasswordVisible = false;
            confirmInput.setSelection(confirmInput.getText().toString().length()); //移动光标到合适的位置
        } else {
            confirmInput.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmItem.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            confirmPasswordVisible = true;
            confirmInput.setSelection(confirmInput.getText().toString().length()); //移动光标到合适的位置
        }
    }

    /**
     * 返回
     */
    private void back() {
        finish();
    }

    /**
     * 完成
     */
    private void complete() {
        // Checks run in order: empty, mismatch, then length 6 to 16. E.g. "abc12" typed twice
        // passes the first two and fails the third, since 5 < 6.
        String updatePassword = getPassword();
        String confirmPassword = getConfirmPassword();
        if (StringUtils.isEmptyOrNull(updatePassword)||StringUtils.isEmptyOrNull(confirmPassword)) {
            //密码为空
            ToastUtil.toastNormal(R.string.please_input_password, ToastUtil.LENGTH_SHORT);
        } else if (!updatePassword.equals(confirmPassword)) {
            //密码和确认密码不一致
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, ToastUtil.LENGTH_SHORT);
        } else if (updatePassword.length() < 6 || updatePassword.length() > 16) {
            //密码低于6位，或者高于16位
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, ToastUtil.LENGTH_SHORT);
        } else  {


            // submitReset reads getPassword() again; the value matches updatePassword because both
            // come trimmed from the same field.
            submitReset();
        }
    }

    private String getPassword() {
        // Leading and trailing whitespace is dropped, so the length check and the submitted
        // password use the trimmed value.
        return passwordInput.getText().toString().trim();
    }

    private String getConfirmPassword() {
        return confirmInput.getText().toString().trim();
    }

    private String getNumber() {
        // The extra keys must match those written in ForgetVerifyActivity.next(); a missing extra
        // returns null.
        return getIntent().getStringExtra("forget.number");
    }

    private String getRandCodeId() {
        return getIntent().getStringExtra("forget.rand.code.id");
    }

    private String getRandCode() {
        return getIntent().getStringExtra("forget.rand.code");
    }

    private String getAreaCode() {
        return getIntent().getStringExtra("forget.area.code");
    }

    /**
     * 提交重置请求
     */
    private void submitReset() {
        // The dialog is shown before the request and dismissed at the top of each callback.
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(ForgetPasswordActivity.this).forgetPassword(getNumber(), getAreaCode(), getPassword(),getRandCode(), getRandCodeId(), new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.reset_success, ToastUtil.LENGTH_SHORT);
                // Records the reset with the fixed arguments 72 and 2.
                LoginBeh.recordForgetPwdEvent(ForgetPasswordActivity.this, 72, 2);
                navigateToLogin();
            }

            @Override
            public void onFail(CodeWapper errorCode) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1210 and 1218 show the weak-password message, 1203 the wrong-code message
                // and 1220 the expired-code message; any other code gets ErrorCodeDescribe's text.
                if (errorCode.code==1210||errorCode.code==1218) {
                    ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, ToastUtil.LENGTH_SHORT);
                } else if (errorCode.code == 1203) {
                    ToastUtil.toastNormal(getString(R.string.rand_code_error), ToastUtil.LENGTH_SHORT);
                }else if (errorCode.code ==1220) {
                    ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), ToastUtil.LENGTH_SHORT);
                }   else {
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetPasswordActivity.this,errorCode), ToastUtil.LENGTH_SHORT);
                }

            }
        });

    }

    /**
     * 跳转到登录页面
     */
    private void navigateToLogin() {
        // Type 1 is the value ForgetVerifyActivity.onEvent handles by finishing itself.
        RegisterEvent event = new RegisterEvent();
        event.setType(1);
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Runs after startActivity, so LoginActivity exists when the manager keeps it and finishes
        // the rest.
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    /**
     * 新密码输入框的Eye按钮被点击时
     */
    private View.OnClickListener passwordEyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePasswordVisibility();
        }
    };

    /**
     * 确认密码输入框的Eye按钮被点击时
     */
    private View.OnClickListener confirmEyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleConfirmVisibility();
        }
    };

    /**
     * 自定义按键监听器，限制可输入的密码字符
     */
    private NumberKeyListener digitsKeyListener = new NumberKeyListener() {
        @NonNull
        @Override
        protected char[] getAcceptedChars() {
            // Allowed characters are read from a string resource on each call.
            return getString(R.string.sso_password_digs).toCharArray();
        }

        @Override
        public int getInputType() {
            // Text class with the password variation, so the keyboard offers a text layout suited
            // to password entry.
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // dead activity.
        DialogUtil.dismissDialog(mLoadingDialog);
        // Cancels a keyboard timer that may still be pending, so it cannot touch views after
        // destroy.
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
