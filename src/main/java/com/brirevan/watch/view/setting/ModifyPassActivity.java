/*
 * Runs the settings screen where a signed-in user changes their password by typing the current
 * password and the new one twice. Text, focus and editor-action listeners keep the clear buttons,
 * validity icons and save-button background in step with the three fields as the user types.
 * Submitting, by the save button or the keyboard action on the last field, snapshots the trimmed
 * inputs, checks them locally, shows a non-cancelable loading dialog and sends the request through
 * RequestBiz. modifyPasswordCallback dismisses that dialog on every outcome; on code 1000 it marks
 * the account as changed, opens LoginActivity and finishes every other activity.
 */
package com.brirevan.watch.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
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

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ModifyPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCode;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.login.activity.ForgetNumberActivity;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description :更改密码
 */
public class ModifyPassActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; these views are null until that call has run.
     */
    @Bind(R.id.modify_password_current_error_image)
    ImageView currentErrorImage;
    @Bind(R.id.modify_password_error_image1)
    ImageView errorImage1;
    @Bind(R.id.modify_password_error_image2)
    ImageView errorImage2;
    @Bind(R.id.et_appset_new_pass1)
    EditText newPass1;
    @Bind(R.id.et_appset_new_pass2)
    EditText newPass2;
    @Bind(R.id.et_appset_current_pass)
    EditText currentPass;
    @Bind(R.id.txt_tr_save)
    TextView saveBtn;
    @Bind(R.id.modify_password_current_clear)//当前密码删除按钮
    ImageView currentClear;
    @Bind(R.id.iv_modify_password_clear1)//密码一删除按钮
    ImageView clear1;
    @Bind(R.id.iv_change_password_clear2)//密码二删除按钮
    ImageView clear2;
    @Bind(R.id.modify_password_current_eye)
    ImageView currentEye;
    @Bind(R.id.iv_appset_new_pass1)
    ImageView newPass1Eye;
    @Bind(R.id.iv_appset_new_pass2)
    ImageView newPass2Eye;

    /**
     * Each flag flips on an eye tap and decides which transformation the next tap applies; all
     * three start hidden, matching the password fields' initial masking.
     */
    private boolean isCurrentPassCanSee = false;    // 当前密码是否可见
    private boolean isNewPass1CanSee = false;       // 密码一是否可见
    private boolean isNewPass2CanSee = false;       // 密码二是否可见
    /**
     * Trimmed snapshot taken by getInputData when submitting; modifyPassword sends these values,
     * not the live field text.
     */
    private String inputCurrentPass;                // 当前密码
    private String inputNewPass1;                   // 新密码一
    private String inputNewPass2;                   // 新密码二
    /**
     * Created in initPasswordHelper during onCreate, so it exists before any submit can reach
     * modifyPassword.
     */
    private RequestBiz requestBiz;                  // 请求服务端的辅助类
    /**
     * Replaced by a new dialog on each error-icon tap; releaseDialogs dismisses whichever one is
     * held.
     */
    private Dialog passErrDialog;
    /**
     * Replaced on each submit; every branch of modifyPasswordCallback and releaseDialogs dismiss
     * it.
     */
    private LoadingDialog mLoadingDialog;

    public static final String TAG = "ModifyPassActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_modify_pass);
        // Binding has to happen before the listeners are registered, because they touch the bound
        // views.
        ButterKnife.bind(this);

        initPasswordHelper();
        registerListener();
        // Focuses the first field and opens the keyboard on it when the screen appears.
        requestFocus(currentPass);
    }

    /**
     * Makes the field focusable, focuses it, then asks the input method to show the keyboard 500
     * ms later.
     */
    private void requestFocus(final EditText e) {
        e.setFocusable(true);
        e.setFocusableInTouchMode(true);
        e.requestFocus();

        // A fresh Timer is made on each call; the task runs once on that Timer's own thread after
        // the 500 ms delay.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) e.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(e, 0);
            }
        }, 500);
    }

    private void registerListener() {
        registerTextChangeListener();
        registerOnFocusChangeListener();
        registerOnEditorActionListener();
    }

    /**
     * Each watcher keeps its own clear button visible only while its field has text and recomputes
     * the save highlight and the field's validity icon.
     */
    private void registerTextChangeListener() {
        currentPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当前密码显示
                if (s.length() == 0) {
                    currentClear.setVisibility(View.GONE);
                    changeLoginBtnHighlight(false);
                } else {
                    currentClear.setVisibility(View.VISIBLE);
                    // Highlight needs the other two fields non-empty after trimming; this one is
                    // non-empty by the branch. Example: new1 "abc123" and new2 "   " gives false,
                    // because trimming leaves new2 empty.
                    boolean highlight = !getNewPassword().isEmpty() && !getNewPasswordAgain().isEmpty();
                    changeLoginBtnHighlight(highlight);
                    // The icon is judged on the raw, untrimmed text in s.
                    changeImageByIsMatch(s, currentErrorImage);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPass1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clear1.setVisibility(View.GONE);
                    changeLoginBtnHighlight(false);
                } else {
                    //密码一显示
                    clear1.setVisibility(View.VISIBLE);
                    // Same rule as the current-password watcher, checking the current and repeat
                    // fields instead.
                    boolean highlight = !getCurrentPass().isEmpty() && !getNewPasswordAgain().isEmpty();
                    changeLoginBtnHighlight(highlight);
                    changeImageByIsMatch(s, errorImage1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPass2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clear2.setVisibility(View.GONE);
                    changeLoginBtnHighlight(false);
                } else {
                    //密码二显示
                    clear2.setVisibility(View.VISIBLE);
                    // Same rule, checking the current and first new password fields.
                    boolean highlight = !getCurrentPass().isEmpty() && !getNewPassword().isEmpty();
                    changeLoginBtnHighlight(highlight);
                    changeImageByIsMatch(s, errorImage2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * On gaining focus a field hides the other fields' clear buttons, shows its own only if it has
     * text and refreshes its icon; on losing focus its icon goes back to the neutral
     * login_password image.
     */
    private void registerOnFocusChangeListener() {
        // 当前密码获得焦点时，其他删除按钮都隐藏
        currentPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    // 当输入框获得焦点时，把其他的X按钮隐藏，该输入框如果有输入内容，则显示X按钮
                    clear1.setVisibility(View.GONE);
                    clear2.setVisibility(View.GONE);
                    showOrHideClear(getCurrentPass(), currentClear);
                    changeImageByIsMatch(getCurrentPass(), currentErrorImage);
                } else {
                    // 当输入框失去焦点时，去除错误图标显示，设置为正常状态
                    currentErrorImage.setImageResource(R.drawable.login_password);
                    currentClear.setVisibility(View.GONE);
                }
            }
        });

        newPass1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    currentClear.setVisibility(View.GONE);
                    clear2.setVisibility(View.GONE);
                    showOrHideClear(getNewPassword(), clear1);
                    changeImageByIsMatch(getNewPassword(), errorImage1);
                } else {
                    errorImage1.setImageResource(R.drawable.login_password);
                    currentClear.setVisibility(View.GONE);
                }
            }
        });

        //密码二
        newPass2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    currentClear.setVisibility(View.GONE);
                    clear1.setVisibility(View.GONE);
                    showOrHideClear(getNewPasswordAgain(), clear2);
                    changeImageByIsMatch(getNewPasswordAgain(), errorImage2);
                } else {
                    errorImage2.setImageResource(R.drawable.login_password);
                    clear2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Any IME action moves focus forward through the three fields, and the last one submits;
     * returning true consumes the action.
     */
    private void registerOnEditorActionListener() {
        // 当前密码Editor
        currentPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                requestFocus(newPass1);
                return true;
            }
        });

        newPass1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                requestFocus(newPass2);
                return true;
            }
        });

        newPass2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                clickOkButton();
                return true;
            }
        });
    }

    /**
     * 删除按钮显示隐藏
     */
    private void showOrHideClear(String text, ImageView clear) {
        // Visible for one or more characters, gone for empty; callers pass trimmed text, so
        // whitespace-only input counts as empty.
        if (text.length() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    /**
     * 登录按钮是否可点击
     */
    private void changeLoginBtnHighlight(boolean highlight) {
        // Only the background changes; the save button still takes clicks, and clickOkButton runs
        // its own checks.
        if (highlight) {
            saveBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            saveBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * 中图标的错误正确切换
     */
    private void changeImageByIsMatch(CharSequence text, ImageView imageView) {
        // Empty input gets the same selected image as valid input, so an empty field never shows
        // the error icon.
        if(text.length() == 0) { // 当输入框输入值为空时，变为正常状态
            imageView.setImageResource(R.drawable.login_password_selected);
            return;
        }
        // Accepts 6 to 16 non-whitespace characters that are not all digits, not all ASCII letters
        // and not all punctuation. Example: "abc123" passes, "123456" and "abcdef" fail, and "ab1"
        // fails on length.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\p{P}+$)(\\S){6,16}$";
        if(text.toString().matches(regex)) {
            imageView.setImageResource(R.drawable.login_password_selected);
        } else {
            imageView.setImageResource(R.drawable.login_password_error);
        }
    }

    /**
     * Must run before any submit; modifyPassword uses requestBiz without a null check.
     */
    private void initPasswordHelper() {
        requestBiz = new RequestBiz(this);
    }

    /**
     * Dismisses the loading dialog in every branch, directly or through showErrorTip and
     * showModifyFailed, so the non-cancelable dialog never stays up.
     */
    private UICallBack<ModifyPasswordResponse> modifyPasswordCallback = new UICallBack<ModifyPasswordResponse>() {
        @Override
        public void callInMain(ResponseResult result) {
            // isSuccess false takes the network-failure toast below; only a successful result is
            // cast to ModifyPasswordResponse.
            if (result.isSuccess()) {
                ModifyPasswordResponse mpResult = (ModifyPasswordResponse) result;

                // The raw response code goes through ErrorCode.SSOConvert, and the branches test
                // the converted code; the messages for 1211 and unknown codes format the raw
                // mpResult.code.
                CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mpResult.code);

                // Example: a converted code of 1000 shows the success toast, records the change in
                // StateManager, dismisses the loading dialog, opens LoginActivity and finishes
                // every other tracked activity.
                if (codeWapper.code == 1000) {
                    ToastUtil.toastNormal(R.string.reset_success,Toast.LENGTH_SHORT);
                    // 变化状态，用户已改过密码
                    StateManager.getStateManager().pastChange(getApplicationContext());
                    DialogUtil.dismissDialog(mLoadingDialog);
                    startLoginActivity();
                    // Runs after startLoginActivity, so LoginActivity has been launched when the
                    // other tracked activities are closed.
                    AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);  // 关闭所有除了 LoginActivity 以外的Activity
                } else if (codeWapper.code == 1210) {
                    // 简弱密码
                    showErrorTip(getString(R.string.sso_modify_password_failed_weakpassword));
                } else if (codeWapper.code == 1211) {
                    // 旧密码错误
                    showErrorTip(String.format(getString(R.string.sso_modify_password_error_oldpassword_not_correct), mpResult.code));
                } else if (codeWapper.code == 1218) {
                    // 密码格式错误
                    showErrorTip(getString(R.string.sso_modify_password_failed_weakpassword));
                } else if (codeWapper.code == 1215) {
                    // token错误
                    showErrorTip(getString(R.string.code_sso_token_invalid));
                } else if (codeWapper.code == 1216) {
                    // token 过期
                    showErrorTip(getString(R.string.code_sso_token_timeout));
                } else if (codeWapper.code == 1221) {
                    // 达到最简登录次数
                    showErrorTip(getString(R.string.sso_password_invalid_count_0));
                } else if (codeWapper.code == 1217) {
                    // 其他异常
                    showModifyFailed(getString(R.string.sso_modify_password_failed_other_error));
                } else {
                    // 其他错误
                    showModifyFailed(String.format(getString(R.string.sso_modify_password_failed), mpResult.code));
                }

            } else {
                // The request did not succeed, so no code is read; the user gets the
                // network-failure toast.
                ToastUtil.toastFail(R.string.sso_modify_password_network_failed,Toast.LENGTH_SHORT);
                DialogUtil.dismissDialog(mLoadingDialog);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(passErrDialog);
    }

    @OnClick({R.id.modify_password_current_error_image, R.id.modify_password_error_image1, R.id.modify_password_error_image2,
            R.id.modify_password_current_clear, R.id.iv_modify_password_clear1, R.id.iv_change_password_clear2,
            R.id.modify_password_current_eye, R.id.iv_appset_new_pass1, R.id.iv_appset_new_pass2,
            R.id.pass_current_forget, R.id.txt_tr_save, R.id.iv_titleBarView_left
    })
    public void onClickEventHandle(View view) {
        // ButterKnife sends the listed ids here; any other id only logs a warning.
        switch(view.getId()) {
            case R.id.modify_password_current_error_image:
            case R.id.modify_password_error_image1:
            case R.id.modify_password_error_image2:
                // 点击错误图标，弹出警告框
                showPasswordErrorDialog();
                break;
            // Clearing the text fires that field's TextWatcher with empty text, which hides the
            // clear button and dims the save button.
            case R.id.modify_password_current_clear:
                // 清空当前密码
                currentPass.setText("");
                break;
            case R.id.iv_modify_password_clear1:
                // 清空密码一
                newPass1.setText("");
                break;
            case R.id.iv_change_password_clear2:
                // 清空密码二
                newPass2.setText("");
                break;
            case R.id.modify_password_current_eye:
                // 当前密码眼睛
                clickCurrentPassCanSeeButton();
                break;
            case R.id.iv_appset_new_pass1:
                // 密码一眼睛
                clickPass1CanSeeButton();
                break;

            case R.id.iv_appset_new_pass2:
                // 密码二眼睛
                clickPass2CanSeeButton();
                break;

            // The save tap records a LoginBeh event and then runs the same submit path as the
            // keyboard action on the last field.
            case R.id.txt_tr_save:
                // 保存
                LoginBeh.loginEvent(this,64);
                clickOkButton();
                break;

            case R.id.pass_current_forget:
                // 忘记密码
                clickForgetButton();
                break;
            case R.id.iv_titleBarView_left:
                // 返回
                finish();
                break;
            default:
                LogUtil.w("no this id.");
                break;
        }
    }

    // 弹出警告框
    private void showPasswordErrorDialog() {
        // Builds a one-button info dialog holding the password-rule tip, left-aligned; its only
        // button just dismisses it.
        final String instruction = ResUtil.getString(R.string.reminder);// 说明
        String contentContent = ResUtil.getString(R.string.sso_modify_password_dialog_tip);// 内容

        CharSequence[] buttons = new CharSequence[1];
        buttons[0] = getString(R.string.know);// 知道了

        // The reference is kept so that releaseDialogs can dismiss the dialog if the screen goes
        // away while it is shown.
        passErrDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this,
                new SButtonDialogBean(instruction, contentContent, Gravity.LEFT,
                        buttons, new SButtonDialogBean.OnClickListener() {

                    @Override
                    public void onButtonClick(Dialog dialog, int which, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(passErrDialog);
    }

    /**
     * 点击了眼睛，密码可见不可见切换
     */
    private void clickCurrentPassCanSeeButton() {
        // PasswordTransformationMethod masks the text, and HideReturnsTransformationMethod shows
        // it in plain form; the eye image and flag are updated to match.
        if(isCurrentPassCanSee){
            currentPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            currentEye.setImageResource(R.drawable.login_password_eye_close);
            isCurrentPassCanSee = false;
            // Moves the cursor to the end of the text after the transformation changes.
            currentPass.setSelection(currentPass.getText().toString().length());
        }
        else {
            currentPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            currentEye.setImageResource(R.drawable.login_password_eye_open);
            isCurrentPassCanSee = true;
            currentPass.setSelection(currentPass.getText().toString().length());
        }

        // The clear button is shown only if this field has focus and trimmed text, the same rule
        // the focus listener uses.
        if(currentPass.isFocused() && getCurrentPass().length()>0){
            currentClear.setVisibility(View.VISIBLE);
        }else{
            currentClear.setVisibility(View.GONE);
        }
    }

    /**
     * 点击了眼睛，密码可见不可见切换
     */
    private void clickPass1CanSeeButton() {
        // Same toggle as clickCurrentPassCanSeeButton, applied to the first new password field.
        if(isNewPass1CanSee){
            newPass1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPass1Eye.setImageResource(R.drawable.login_password_eye_close);
            isNewPass1CanSee = false;
            newPass1.setSelection(newPass1.getText().toString().length());
        }
        else {
            newPass1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPass1Eye.setImageResource(R.drawable.login_password_eye_open);
            isNewPass1CanSee = true;
            newPass1.setSelection(newPass1.getText().toString().length());
        }

        if(newPass1.isFocused() && getNewPassword().length()>0){
            clear1.setVisibility(View.VISIBLE);
        }else{
            clear1.setVisibility(View.GONE);
        }
    }

    /**
     * 点击了眼睛，密码可见不可见切换
     */
    private void clickPass2CanSeeButton() {
        // Same toggle, applied to the repeat field.
        if(isNewPass2CanSee){
            newPass2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPass2Eye.setImageResource(R.drawable.login_password_eye_close);
            isNewPass2CanSee = false;
            newPass2.setSelection(newPass2.getText().toString().length());
        }
        else {
            newPass2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPass2Eye.setImageResource(R.drawable.login_password_eye_open);
            isNewPass2CanSee = true;
            newPass2.setSelection(newPass2.getText().toString().length());
        }

        if(newPass2.isFocused() && getNewPasswordAgain().length()>0){
            clear2.setVisibility(View.VISIBLE);
        }else{
            clear2.setVisibility(View.GONE);
        }
    }

    /**
     * 进入找回手机号的界面
     */
    private void clickForgetButton() {
        // Opens ForgetNumberActivity with false under the "family.number.find.pwd" extra key.
        Intent intent = new Intent(this, ForgetNumberActivity.class);
        intent.putExtra("family.number.find.pwd", false);
        startActivity(intent);
    }

    /**
     * 点击保存按钮
     */
    private void clickOkButton() {
        // The snapshot has to come first: the checks below and modifyPassword both read the input
        // fields of this class.
        getInputData();
        if (TextUtils.isEmpty(inputCurrentPass)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_oldpassword_empty,Toast.LENGTH_SHORT);
            return;
        }
        // The loading dialog is shown only after every local check passes, so a failed check
        // leaves only a toast.
        boolean isSuitable = checkNewPass(inputNewPass1, inputNewPass2);
        if (isSuitable) {
            showWaitDialog(getString(R.string.modify_password));
            modifyPassword();
        }
    }

    private void modifyPassword() {
        // Reads the stored current user for the auth id and token; the id is turned into a string
        // by appending "".
        MobileAccount account = StateManager.getStateManager().getCurrentUser(getApplicationContext());
        // Passes the callback, auth id, current password, first new password and token, followed
        // by three fixed numbers.
        requestBiz.a(modifyPasswordCallback,
                account.getAuthId() + "",
                inputCurrentPass,
                inputNewPass1,
                account.getToken(),
                3000,
                3000,
                11);
    }

    /**
     * 获得输入的数据
     */
    private void getInputData() {
        // All three values are trimmed; example: " abc123 " is checked and sent as "abc123".
        inputCurrentPass = getCurrentPass();
        inputNewPass1 = getNewPassword();
        inputNewPass2 = getNewPasswordAgain();
    }

    /**
     * 获得当前密码
     */
    private String getCurrentPass() {
        // Each getter returns trimmed text, never null, so callers can call isEmpty or length
        // directly.
        return currentPass.getText().toString().trim();
    }

    /**
     * 获得新密码一
     */
    private String getNewPassword() {
        return newPass1.getText().toString().trim();
    }

    /**
     * 获得新密码二
     */
    private String getNewPasswordAgain() {
        return newPass2.getText().toString().trim();
    }

    /**
     * 检查新密码是否合法  暂定密码长度
     */
    private boolean checkNewPass(String pass1, String pass2) {

        // Checks run in order: first empty, second empty, mismatch, then length, and only the
        // first failing check's toast is shown.
        if (TextUtils.isEmpty(pass1)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_check_newpassword1_empty,Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(pass2)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_check_newpassword2_empty,Toast.LENGTH_SHORT);
            return false;
        }

        if (!TextUtils.equals(pass1, pass2)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_error_not_consistent,Toast.LENGTH_SHORT);
            return false;
        }

        // Only length is enforced here; example: "123456" typed twice passes, although the regex
        // in changeImageByIsMatch marks it with the error icon.
        if (pass1.length() < 6 || pass1.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip,Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 显示提交修改等待框
     */
    private void showWaitDialog(String waitMsg) {
        // setCancelable(false) keeps back presses from closing it, so it stays until the callback
        // or releaseDialogs dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(waitMsg), false);
        mLoadingDialog.setCancelable(false);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * 展示错误提示
     *
     * @param msg
     */
    private void showErrorTip(String msg) {
        // The toast is shown and the loading dialog closed; the fields keep their text so the user
        // can correct it.
        ToastUtil.toastNormal(msg,Toast.LENGTH_SHORT);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 修改失败
     */
    private void showModifyFailed(String msg) {
        // Same steps as showErrorTip, used for the 1217 branch and for codes with no branch of
        // their own.
        ToastUtil.toastNormal(msg,Toast.LENGTH_SHORT);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 进入登陆页面
     */
    private void startLoginActivity() {
        // Opens LoginActivity with the int extra "page" set to 4.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("page", 4);
        startActivity(intent);
    }
}
