/*
 * Lets the user type a new password twice and submits it to MobileServiceImpl, together with the
 * numbers and verification code taken from the launching Intent's extras. On every edit or focus
 * change, listeners on the two EditTexts update each field's clear button, its format icon and the
 * finish button's background. The finish button and the second field's editor action both end in
 * complete(). complete() checks emptiness, equality and length, then calls doReset, which shows
 * the loading dialog and makes the call. Success opens ApplySuccessActivity.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description :  重置密码请求
 */
public class ApplyResetPwdActivity extends BaseActivity {
    private static final String TAG = "ApplyResetPwdActivity";
    /**
     * Starts false, so the first tap on the first eye switches to HideReturnsTransformationMethod.
     * clickPass1CanSeeButton flips it on every tap and reads it to choose the opposite mode.
     */
    private boolean isResetPasswordEye1CanSee = false;// 第一个密码框的明文显示状态
    private boolean isResetPasswordEye2CanSee = false;// 第二个密码框的明文显示状态

    @Bind(R.id.reset_password_eye1)
    ImageView resetPasswordEye1;//小眼睛1
    @Bind(R.id.reset_password_eye2)
    ImageView resetPasswordEye2;//小眼睛2

    @Bind(R.id.reset_password_et)
    EditText resetPasswordEt1;
    @Bind(R.id.reset_password_again_et)
    EditText resetPasswordEt2;
    @Bind(R.id.reset_password_next_btn)
    TextView resetPasswordNextBtn;
    @Bind(R.id.reset_password_error_image1)
    ImageView resetPasswordErrorImage1;       //密码格式提示按钮
    @Bind(R.id.reset_password_error_image2)
    ImageView resetPasswordErrorImage2;
    /**
     * Created once in initData and reused for every doReset call. It is shown before the request,
     * and dismissed in both callbacks, in onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Holds the most recent format-tip dialog so releaseDialogs can dismiss it. It stays null
     * until the first tip is shown, and each showPasswordErrorDialog call replaces it.
     */
    private Dialog dialog;
    @Bind(R.id.iv_reset_password_clear1)
    ImageView reResetPasswordClear1;//密码1清除按钮
    @Bind(R.id.iv_reset_password_clear2)
    ImageView reResetPasswordClear2;//密码2清除按钮
    /**
     * Holds the keyboard subscription from the latest requestFocus call so onDestroy can
     * unsubscribe it. A later requestFocus call replaces the reference.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_reset_pwd);
        // Views must be bound before initData, registerListener and requestFocus run, because all
        // three dereference the @Bind fields and would throw NullPointerException otherwise.
        ButterKnife.bind(this);
        initData();
        registerListener();
        // 请求焦点
        requestFocus(resetPasswordEt1);
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.modified)), false);
    }

    /**
     * Focus is taken at once. Showing the soft keyboard for the same field is left to the
     * subscriber's onNext, which skips it if no input method service was returned.
     */
    private void requestFocus(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        subscription = Observable.b(500L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a()).b(new BaseSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                if (inputManager != null) {
                    inputManager.showSoftInput(editText, 0);
                }
            }
        });

    }

    // 注册监听
    private void registerListener() {

        // 密码框的输入框变化监听
        resetPasswordEt1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An empty first field hides its clear button and dims the finish button whatever
                // the second field holds. The format icon is not touched in this branch and keeps
                // what it last showed.
                if (s.length() == 0) {
                    reResetPasswordClear1.setVisibility(View.GONE);
                    resetLoginBtnHighlight(false);
                } else {
                    reResetPasswordClear1.setVisibility(View.VISIBLE);
                    // Highlighting needs both fields non-empty. For example, if the first field
                    // becomes "a" while the second holds two spaces, getNewPasswordAgain trims
                    // that to "" and the button stays dimmed. s itself is untrimmed, so typing
                    // only spaces here still counts as non-empty.
                    resetLoginBtnHighlight(getNewPasswordAgain().length() > 0);
                    resetImageByIsMatch(s, resetPasswordErrorImage1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 密码框的输入框变化监听
        resetPasswordEt2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Mirrors the first watcher with the roles swapped. It updates this field's clear
                // button and icon, and uses the first field's trimmed text for the highlight
                // check.
                if (s.length() == 0) {
                    reResetPasswordClear2.setVisibility(View.GONE);
                    resetLoginBtnHighlight(false);
                } else {
                    reResetPasswordClear2.setVisibility(View.VISIBLE);
                    resetLoginBtnHighlight(getNewPassword().length() > 0);
                    resetImageByIsMatch(s, resetPasswordErrorImage2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        resetPasswordEt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field shows a clear button. Gaining focus hides the other
                // field's button and re-derives this field's button and icon from its trimmed
                // text, so whitespace-only input shows no clear button and the normal icon.
                if (hasFocus) {
                    reResetPasswordClear2.setVisibility(View.GONE);
                    showOrHideClear(getNewPassword(), reResetPasswordClear1);
                    resetImageByIsMatch(getNewPassword(), resetPasswordErrorImage1);
                } else {
                    // Losing focus resets the icon to the neutral login_password drawable, so the
                    // format verdict is visible only on the field being edited.
                    resetPasswordErrorImage1.setImageResource(R.drawable.login_password);
                    reResetPasswordClear1.setVisibility(View.GONE);
                }
            }
        });
        resetPasswordEt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    reResetPasswordClear1.setVisibility(View.GONE);
                    showOrHideClear(getNewPasswordAgain(), reResetPasswordClear2);
                    resetImageByIsMatch(getNewPasswordAgain(), resetPasswordErrorImage2);
                } else {
                    resetPasswordErrorImage2.setImageResource(R.drawable.login_password);
                    reResetPasswordClear2.setVisibility(View.GONE);
                }
            }
        });
        resetPasswordEt1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the first field, whatever its actionId, moves focus and the
                // keyboard to the second field and consumes the event.
                requestFocus(resetPasswordEt2);
                return true;
            }
        });
        resetPasswordEt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the second field submits, the same as tapping the finish
                // button.
                complete();
                return true;
            }
        });

    }

    /**
     * 根据密码是否符合格式要求设置错误图标的资源
     *
     * @param s     输入的密码字段
     * @param image 小图标
     */
    private void resetImageByIsMatch(CharSequence s, ImageView image) {
        // Empty input gets the normal selected icon rather than the error icon, so a blank field
        // is never flagged.
        if (s.length() == 0) {
            image.setImageResource(R.drawable.login_password_selected);
        } else {
            // Examples: "abc123" passes (six non-space characters, neither all digits nor all
            // letters) and gets the selected icon. "123456" fails the all-digits lookahead, "abc"
            // is under six characters, and "ab 12!" fails on the space, so each of these shows the
            // error icon.
            if (s.toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\p{P}+$)(\\S){6,16}$")) {//6-16位非空白字符，不能全为数字、全为字母或全为标点
                image.setImageResource(R.drawable.login_password_selected);
            } else {
                image.setImageResource(R.drawable.login_password_error);
            }
        }
    }

    /**
     * 控制清除按钮的显示与消失
     *
     * @param editText 密码输入框的内容
     * @param image    清除按钮
     */
    private void showOrHideClear(String editText, ImageView image) {
        if (editText.length() > 0) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * 重置完成按钮的样式
     *
     * @param b true:高亮状态    false：不高亮
     */
    private void resetLoginBtnHighlight(boolean b) {
        // Only the background changes. The button stays clickable, and complete() repeats the
        // emptiness check itself.
        if (b) {
            resetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            resetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.reset_password_eye1, R.id.reset_password_eye2, R.id.reset_password_next_btn,
            R.id.reset_password_error_image1, R.id.reset_password_error_image2, R.id.iv_reset_password_clear1, R.id.iv_reset_password_clear2})
    void onClick(View view) {
        // Each case matches one id from the @OnClick list. Both format icons open the same tip
        // dialog.
        switch (view.getId()) {
            case R.id.reset_password_error_image1://密码框1的提示信息按钮
                //弹窗提示
                showPasswordErrorDialog();
                break;
            case R.id.reset_password_eye1://密码框1的小眼睛
                clickPass1CanSeeButton();
                break;
            case R.id.iv_reset_password_clear1://密码框1的清除按钮
                resetPasswordEt1.setText("");
                break;
            case R.id.reset_password_error_image2://密码框2的提示信息按钮
                //弹窗提示
                showPasswordErrorDialog();
                break;
            case R.id.reset_password_eye2://密码框2的小眼睛
                clickPass2CanSeeButton();
                break;
            case R.id.iv_reset_password_clear2://密码框2的清除按钮
                resetPasswordEt2.setText("");
                break;
            case R.id.reset_password_next_btn://点击完成按钮
                complete();
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    private void showPasswordErrorDialog() {
        // Builds a one-button info dialog whose button only dismisses it, stores it in dialog,
        // then shows it. The message is the same string that complete() toasts for a bad length.
        String title = ResUtil.getString(R.string.reminder);
        String tip = ResUtil.getString(R.string.sso_modify_password_dialog_tip);
        CharSequence[] sequences = {getString(R.string.know)};
        dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(
                this, new SButtonDialogBean(title, tip, 3, sequences,
                        new SButtonDialogBean.OnClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog, int index, View view) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        }), false);
        DialogUtil.showDialog(dialog);
    }


    /**
     * 点击第一个密码框明文显示按钮
     */
    private void clickPass1CanSeeButton() {
        // Switching to masked text shows the closed-eye icon, and switching to plain text shows
        // the open eye. The flag is updated inside each branch so the next tap takes the other
        // branch.
        if (isResetPasswordEye1CanSee) {//开所以关小眼睛
            resetPasswordEt1.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            resetPasswordEye1.setImageResource(R.drawable.login_password_eye_close);
            isResetPasswordEye1CanSee = false;
            // The caret is put back at the end of the text so typing continues after the last
            // character once the display mode changes.
            resetPasswordEt1.setSelection(resetPasswordEt1.getText().toString().length());
        } else {//关所以开小眼睛
            resetPasswordEt1.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            resetPasswordEye1.setImageResource(R.drawable.login_password_eye_open);
            isResetPasswordEye1CanSee = true;
            resetPasswordEt1.setSelection(resetPasswordEt1.getText().toString().length());
        }
        // Tapping the eye may leave the field focused or not, so the clear button is recomputed.
        // It is shown only when this field has focus and its trimmed text is non-empty.
        if (resetPasswordEt1.isFocused() && getNewPassword().length() > 0) {
            reResetPasswordClear1.setVisibility(View.VISIBLE);
        } else {
            reResetPasswordClear1.setVisibility(View.GONE);
        }
    }

    /**
     * 点击第二个密码框明文显示按钮
     */
    private void clickPass2CanSeeButton() {
        // The same toggle as clickPass1CanSeeButton, driving the second field, its eye icon and
        // isResetPasswordEye2CanSee.
        if (isResetPasswordEye2CanSee) {//开所以关小眼睛
            resetPasswordEt2.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            resetPasswordEye2.setImageResource(R.drawable.login_password_eye_close);
            isResetPasswordEye2CanSee = false;
            resetPasswordEt2.setSelection(resetPasswordEt2.getText().toString().length());
        } else {//关所以开小眼睛
            resetPasswordEt2.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            resetPasswordEye2.setImageResource(R.drawable.login_password_eye_open);
            isResetPasswordEye2CanSee = true;
            resetPasswordEt2.setSelection(resetPasswordEt2.getText().toString().length());
        }
        if (resetPasswordEt2.isFocused() && getNewPasswordAgain().length() > 0) {
            reResetPasswordClear2.setVisibility(View.VISIBLE);
        } else {
            reResetPasswordClear2.setVisibility(View.GONE);
        }
    }

    /**
     * 返回
     */
    private void back() {
        finish();
    }

    /**
     * 点击下一步按钮
     */
    private void complete() {
        String newPassword = getNewPassword();
        String newPasswordAgain = getNewPasswordAgain();
        // The checks run in order and the first failure wins. For example, "abc12" typed in both
        // fields is equal but five characters long, so the length toast shows. "abc123" against
        // "abc124" stops at the mismatch toast. Both values are already trimmed.
        if (StringUtils.isEmptyOrNull(newPassword)
                || StringUtils.isEmptyOrNull(newPasswordAgain)) {
            ToastUtil.toastNormal(R.string.please_input_password, 0);
        } else if (!newPassword.equals(newPasswordAgain)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, 0);
        } else if (newPassword.length() < 6
                || newPassword.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, 0);
        } else {
            doReset();
        }
    }

    /**
     * 获取新密码
     *
     * @return 新密码
     */
    private String getNewPassword() {
        // Trimmed, so leading and trailing spaces never reach the service, and whitespace-only
        // input counts as empty in complete().
        return resetPasswordEt1.getText().toString().trim();
    }

    /**
     * 获取第二次输入的密码
     *
     * @return 第二次输入的密码
     */
    private String getNewPasswordAgain() {
        return resetPasswordEt2.getText().toString().trim();
    }

    /**
     * 获取手机号码
     *
     * @return 手机号码
     */
    private String getApplyNumber() {
        // These getters read extras that the launching Intent must supply. A missing key yields
        // null, which is passed straight into the service call.
        return getIntent().getStringExtra("extra_apply_number");
    }

    /**
     * 获取家庭号码
     *
     * @return 家庭号码
     */
    private String getFamilyNumber() {
        return getIntent().getStringExtra("extra_family_number");
    }

    /**
     * 获取验证码id
     *
     * @return 验证码id
     */
    private String getRandCodeId() {
        return getIntent().getStringExtra("extra_rand_code_id");
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    private String getRandCode() {
        return getIntent().getStringExtra("extra_rand_code");
    }

    /**
     * 获取当前区号
     *
     * @return 当前区号
     */
    private String getAreaCode() {
        return getIntent().getStringExtra("extra_area_code");
    }

    /**
     * 通过手机号和验证码重置密码
     */
    private void doReset() {
        // The loading dialog goes up before the call, and both callbacks dismiss it before doing
        // anything else, so it does not stay up after a reply.
        DialogUtil.showDialog(mLoadingDialog);
        // All arguments are read at call time. The password comes from the first field only,
        // because complete() has already required both fields to be equal.
        MobileServiceImpl.getInstance(getApplicationContext()).resetFasswordForBindPhone(getApplyNumber(),
                getFamilyNumber(), getAreaCode(), getAreaCode(), getRandCode(), getNewPassword(), new MobileService.OnResetPasswordForBindPhoneListener() {
                    @Override
                    public void onSuccess(String effectTime) {
                        LogUtil.i("HXQ-resetFasswordForBindPhone success");
                        DialogUtil.dismissDialog(mLoadingDialog);
                        applyResetSuccess(effectTime);
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        LogUtil.e("HXQ-resetFasswordForBindPhone fail:" + wapper.toString());
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Three branches give specific messages, and two of them append the
                        // numeric code to the text. Every other code is described by
                        // ErrorCodeDescribe.
                        if (wapper.code == 1210 || wapper.code == 1218) {
                            ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, 0);
                        } else if (wapper.code == 1203) {
                            ToastUtil.toastNormal(ApplyResetPwdActivity.this.getString(R.string.code_sso_rand_code_error) + wapper.code, 0);
                        } else if (wapper.code == 1220) {
                            ToastUtil.toastNormal(ApplyResetPwdActivity.this.getString(R.string.code_sso_check_code_invaild) + wapper.code, 0);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyResetPwdActivity.this, wapper), 0);
                        }
                    }
                });
    }

    /**
     * 请求成功
     *
     * @param effectTime 生效时间
     */
    private void applyResetSuccess(String effectTime) {
        Intent intent = new Intent(ApplyResetPwdActivity.this, ApplySuccessActivity.class);
        // 有数据时才传递
        if (!TextUtils.isEmpty(effectTime)) {
            // Only a non-empty effectTime is passed on, so ApplySuccessActivity sees no extra at
            // all when the value is null or empty.
            intent.putExtra("extra_effect_time", effectTime);
        }
        // This activity is not finished here, so going back from the success screen returns to it.
        startActivity(intent);
        LoginBeh.customEvent(this, 72, 1);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog in case a request is still pending, and unsubscribes the
        // keyboard subscription if it is still active, before the superclass teardown.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this activity holds: the shared loading dialog and the latest
        // format-tip dialog.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }
}
