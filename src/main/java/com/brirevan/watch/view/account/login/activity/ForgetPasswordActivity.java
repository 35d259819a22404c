/*
 * Lets the user enter and confirm a new password, then resets it through MobileServiceImpl using
 * the phone number, area code and verification code passed in the launching Intent. Two
 * TextWatchers and two focus listeners keep the clear icons, the validity icons and the next
 * button's highlight in step with both fields. The next button or the IME action on the second
 * field calls complete, which checks the input before doChange sends the request under a loading
 * dialog. On success over posts an event, opens LoginActivity and finishes the other activities;
 * onDestroy and releaseDialogs dismiss the dialogs and cancel the keyboard timer.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brirevan.watch.view.account.event.Event;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 忘记密码页面
 *
 */
public class ForgetPasswordActivity extends BaseActivity {

    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    /**
     * ButterKnife fills these fields in onCreate through the generated binder. Its unbind sets
     * them back to null.
     */
    @Bind(R.id.change_password_et)
    EditText forgetPasswordEt1;			// 新密码输入框
    @Bind(R.id.change_password_again_et)
    EditText forgetPasswordEt2;			// 密码确认输入框
    @Bind(R.id.change_password_next_btn)
    TextView forgetPasswordNextBtn;				// 完成按钮
    /**
     * The two error images show the validity state of their fields through changeImageByIsMatch,
     * and tapping either one opens the password-rule dialog.
     */
    @Bind(R.id.change_password_error_image1)
    ImageView forgetPasswordErrorImage1;	// 新密码安全校验opt
    @Bind(R.id.change_password_error_image2)
    ImageView forgetPasswordErrorImage2;	// 确认密码安全校验opt
    @Bind(R.id.change_password_eye1)
    ImageView forgetPasswordEye1; 	    // 密码可见opt
    @Bind(R.id.change_password_eye2)
    ImageView forgetPasswordEye2; 	    // 密码可见opt
    @Bind(R.id.iv_change_password_clear1)
    ImageView reForgetPasswordClear1; 	// 新密码清除opt
    @Bind(R.id.iv_change_password_clear2)
    ImageView reForgetPasswordClear2;     // 确认密码清除opt
    /**
     * 密码框是否可见
     */
    private boolean isForgetPasswordEye1CanSee = false;

    /**
     * Same meaning as the flag above, for the confirm field. Both start false, which matches the
     * branch that masks the text and shows the closed eye.
     */
    private boolean isForgetPasswordEye2CanSee = false;

    /**
     * Built once in initData, shown by doChange and dismissed when the request returns, in
     * onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    /**
     * Stays null until showPasswordErrorDialog first runs; each later call overwrites it with a
     * new dialog.
     */
    private Dialog dialog;

    /**
     * Rx相关
     */
    private Subscription subscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before ButterKnife.bind can find views, and the
        // bound fields must be set before initData and registerListener use them.
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        initData();
        registerListener();
        requestFocus(forgetPasswordEt1);
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.modified)), false);
    }

    /**
     * EditText获取焦点并显示软键盘
     */
    private void requestFocus(final EditText editText) {
        // Making the field focusable in touch mode before requestFocus lets it take focus even
        // when the user has not touched it yet.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard 500 ms later on the main thread, because showSoftInput can have no
        // effect while the window is still being set up. Each call replaces the stored
        // subscription, and onDestroy cancels whichever one is stored.
        subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if(inputManager != null){
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void registerListener() {
        forgetPasswordEt1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides its clear icon and turns the button off, because both
                // fields must be non-empty for the highlight.
                if (s.length() == 0) {
                    reForgetPasswordClear1.setVisibility(View.GONE);
                    changeLoginBtnHighlight(false);
                } else {
                    reForgetPasswordClear1.setVisibility(View.VISIBLE);
                    // The button lights only when the other field also has text. For example,
                    // typing "a" here while the confirm field is empty leaves the button disabled.
                    boolean highlight = getNewPasswordAgain().length() > 0;
                    changeLoginBtnHighlight(highlight);
                    changeImageByIsMatch(s, forgetPasswordErrorImage1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        forgetPasswordEt2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    reForgetPasswordClear2.setVisibility(View.GONE);
                    changeLoginBtnHighlight(false);
                } else {
                    reForgetPasswordClear2.setVisibility(View.VISIBLE);
                    // Mirrors the first watcher: the highlight needs text in the new-password
                    // field too, and the validity icon checks only this field's own text.
                    changeLoginBtnHighlight(getNewPassword().length() > 0);
                    changeImageByIsMatch(s, forgetPasswordErrorImage2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        forgetPasswordEt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused field shows its clear icon, so gaining focus hides the other
                // field's icon and refreshes this field's icons from its current text.
                if (hasFocus) {
                    reForgetPasswordClear2.setVisibility(View.GONE);
                    showOrHideClear(getNewPassword(), reForgetPasswordClear1);
                    changeImageByIsMatch(getNewPassword(), forgetPasswordErrorImage1);
                } else {
                    // On losing focus the validity icon falls back to the plain login_password
                    // image, so the error marker shows only while the user is editing.
                    forgetPasswordErrorImage1.setImageResource(R.drawable.login_password);
                    reForgetPasswordClear1.setVisibility(View.GONE);
                }
            }
        });

        forgetPasswordEt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    reForgetPasswordClear1.setVisibility(View.GONE);
                    showOrHideClear(getNewPasswordAgain(), reForgetPasswordClear2);
                    changeImageByIsMatch(getNewPasswordAgain(), forgetPasswordErrorImage2);
                } else {
                    forgetPasswordErrorImage2.setImageResource(R.drawable.login_password);
                    reForgetPasswordClear2.setVisibility(View.GONE);
                }
            }
        });

        // Any IME action, whatever its actionId, moves focus to the confirm field and shows the
        // keyboard there; returning true consumes the event.
        forgetPasswordEt1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                requestFocus(forgetPasswordEt2);
                return true;
            }
        });

        forgetPasswordEt2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // An IME action on the confirm field submits the form just as the next button
                // does.
                complete();
                return true;
            }
        });
    }

    /**
     * 根据输入判断密码是否正确
     */
    private void changeImageByIsMatch(CharSequence s, ImageView imageView) {
        // An empty field shows the same non-error icon as valid input, so no error is shown before
        // the user types.
        if (s.length() == 0) {
            imageView.setImageResource(R.drawable.login_password_selected);
        } else {
            String str = s.toString();
            // The pattern requires 6 to 16 non-whitespace characters that are not all digits, not
            // all letters and not all punctuation. For example, "abc123" passes, while "123456"
            // and "abcdef" get the error icon, and so does "ab1" because it is too short.
            if (str.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\p{P}+$)(\\S){6,16}$")){
                imageView.setImageResource(R.drawable.login_password_selected);
            }else {
                imageView.setImageResource(R.drawable.login_password_error);
            }
        }
    }

    /**
     * 清楚按钮的显示和隐藏
     */
    private void showOrHideClear(String password, ImageView clearView) {
        // Takes the trimmed text, so a field holding only spaces hides its clear icon.
        if (password.length() > 0) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    /**
     * 改变登录按钮是否高亮
     */
    private void changeLoginBtnHighlight(boolean isHighlight) {
        // This changes only the background drawable; the button stays clickable, and complete
        // rejects empty input on its own.
        if (isHighlight) {
            forgetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            forgetPasswordNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    @OnClick({R.id.change_password_error_image1, R.id.change_password_error_image2,
            R.id.change_password_eye1, R.id.change_password_eye2, R.id.iv_change_password_clear1,
            R.id.iv_change_password_clear2, R.id.change_password_next_btn, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            // With no break, this case falls through, so tapping either error image opens the same
            // tip dialog.
            case R.id.change_password_error_image1:
                // 提示重要性弹框
            case R.id.change_password_error_image2:
                showPasswordErrorDialog();
                break;
            case R.id.change_password_eye1:    // 新密码显示隐藏
                clickPass1CanSeeButton();
                break;
            case R.id.change_password_eye2:
                clickPass2CanSeeButton();
                break;
            case R.id.iv_change_password_clear1:
                // Setting empty text fires the TextWatcher, which hides the clear icon and turns
                // off the button highlight.
                forgetPasswordEt1.setText("");
                break;
            case R.id.iv_change_password_clear2:
                forgetPasswordEt2.setText("");
                break;
            case R.id.change_password_next_btn:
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

    private void showPasswordErrorDialog(){
        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.sso_modify_password_dialog_tip);
        CharSequence[] buttons = {getString(R.string.know)};

        // The single button only dismisses the dialog; nothing else happens on tap.
        dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, new SButtonDialogBean(title, content, 3, buttons, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        }), false);
        DialogUtil.showDialog(dialog);
    }

    private void clickPass1CanSeeButton() {
        // Toggles between masked and plain display. HideReturnsTransformationMethod shows the
        // characters, while PasswordTransformationMethod masks them again.
        if (isForgetPasswordEye1CanSee) {
            forgetPasswordEt1.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            forgetPasswordEye1.setImageResource(R.drawable.login_password_eye_close);
            isForgetPasswordEye1CanSee = false;
            // Moves the cursor back to the end of the text after the display change, so further
            // typing appends.
            forgetPasswordEt1.setSelection(forgetPasswordEt1.getText().toString()
                    .length());
        } else {
            forgetPasswordEt1.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            forgetPasswordEye1.setImageResource(R.drawable.login_password_eye_open);
            isForgetPasswordEye1CanSee = true;
            forgetPasswordEt1.setSelection(forgetPasswordEt1.getText().toString()
                    .length());
        }

        // The clear icon is re-evaluated here with the same rule the focus listener uses: it shows
        // only when the field is focused and non-empty.
        if(forgetPasswordEt1.isFocused() && getNewPassword().length() > 0){
            reForgetPasswordClear1.setVisibility(View.VISIBLE);
        }else {
            reForgetPasswordClear1.setVisibility(View.GONE);
        }
    }

    private void clickPass2CanSeeButton() {
        if (isForgetPasswordEye2CanSee) {
            forgetPasswordEt2.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            forgetPasswordEye2.setImageResource(R.drawable.login_password_eye_close);
            isForgetPasswordEye2CanSee = false;
            forgetPasswordEt2.setSelection(forgetPasswordEt2.getText().toString()
                    .length());
        } else {
            forgetPasswordEt2.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            forgetPasswordEye2.setImageResource(R.drawable.login_password_eye_open);
            isForgetPasswordEye2CanSee = true;
            forgetPasswordEt2.setSelection(forgetPasswordEt2.getText().toString()
                    .length());
        }
        // Same clear-icon rule as for the first field, applied to the confirm field.
        if(forgetPasswordEt2.isFocused() && getNewPasswordAgain().length() > 0){
            reForgetPasswordClear2.setVisibility(View.VISIBLE);
        }else {
            reForgetPasswordClear2.setVisibility(View.GONE);
        }
    }

    private void back() {
        finish();
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: either field empty, then
     * a mismatch, then the length. The character-class pattern from changeImageByIsMatch is not
     * checked here.
     */
    private void complete() {

        String newPassword = getNewPassword();
        String confirmNewPassword = getNewPasswordAgain();

        if (StringUtils.isEmptyOrNull(newPassword)
                || StringUtils.isEmptyOrNull(confirmNewPassword)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }
        // The comparison uses trimmed text, so "abc123 " and "abc123" count as equal.
        if (!newPassword.equals(confirmNewPassword)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent, Toast.LENGTH_SHORT);
            return;
        }

        // The length is measured after trimming. For example, "abc12" has 5 characters and gets
        // the tip toast, while "abcdef1234" has 10 and goes on to doChange.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            // 密码长度不能少于6到16位
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
            return;
        } else {
            doChange();
        }
    }

    /**
     * Trims leading and trailing whitespace, so every check and the value sent in doChange use the
     * trimmed password.
     */
    private String getNewPassword() {
        return forgetPasswordEt1.getText().toString().trim();
    }

    private String getNewPasswordAgain() {
        return forgetPasswordEt2.getText().toString().trim();
    }

    /**
     * These four extras must be put into the Intent by whichever screen starts this one;
     * getStringExtra returns null for any that is missing, and doChange passes the value on
     * unchanged.
     */
    private String getNumber() {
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

    private void doChange() {
        // The loading dialog is shown before the asynchronous call and dismissed on both onSuccess
        // and onFail, so either callback closes it.
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this)
                         .forgetPassword(getNumber(),
                                         getAreaCode(),
                                         getNewPassword(),
                                         getRandCode(),
                                         getRandCodeId(),
                                         new MobileService.OnResetPasswordListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.reset_success, Toast.LENGTH_SHORT);
                //重置密码成功统计
                LoginBeh.customEvent(ForgetPasswordActivity.this,
                                     72,
                                     2);
                over();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1210 and 1218 get the weak-password message, 1203 the verification-code
                // error and 1220 the expired-code message. Any other code falls through to
                // ErrorCodeDescribe.
                if (codeWapper.code == 1210
                        || codeWapper.code == 1218) {
                    ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1203) {
                    ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                } else if (codeWapper.code == 1220) {
                    ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetPasswordActivity.this, codeWapper), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 重设密码成功，返回到登录界面
     */
    private void over() {
        // Posts an Event of type 1 on the default EventBus before starting LoginActivity, so
        // subscribers receive it during the switch.
        Event event = new Event();
        event.setType(1);
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        // After starting LoginActivity, finishAllExcept is called with LoginActivity.class, which
        // removes this screen along with the others.
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed and the keyboard timer cancelled before super.onDestroy,
        // so the delayed showSoftInput cannot run against a destroyed activity.
        DialogUtil.dismissDialog(mLoadingDialog);
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both the loading dialog and the tip dialog; dialog may still be null here if
        // the tip dialog was never opened.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }
}
