/*
 * Lets a user pick a password during registration, rating each edit as weak, middle or strong,
 * then submitting it with the phone number, area code, verification code and code id taken from
 * the launching intent. A text watcher classifies the input with three regexes and stores the
 * verdict in weakPassword, which register() reads to refuse weak passwords. The next button and
 * the keyboard's done action both call register(), which validates locally, shows a loading dialog
 * and calls the mobile service. Success moves on to home or the bind screen by bound count;
 * failure signs the service out and shows a toast chosen by error code.
 */
package com.brirevan.account.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.event.RegisterEvent;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.titlebarview.LargeTitleBarView;
import com.brirevan.common.util.AccountUtil;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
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
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 注册的时候设置密码 主要为了检测密码强度<br>
 */
public class RegisterPasswordActivity extends BaseActivity implements View.OnClickListener,
                                                                      TextView.OnEditorActionListener {

    /**
     * Log tag used by onEditorAction.
     */
    private static final String TAG = RegisterPasswordActivity.class.getSimpleName();
    
    /**
     * Composite row holding the password field and the eye icon; passwordEdit is taken from it in
     * bindView.
     */
    GlobalEditListItem passwordItem;
    
    BasicsEditText passwordEdit;
    
    TextView nextButton;
    
    /**
     * 是否显示密码
     */
    private boolean passwordVisible = false;
    
    LargeTitleBarView titleBar;

    /**
     * Verdict of the most recent strength display, written only by showStrength; register()
     * refuses to submit while it is true. It stays false until the first rating.
     */
    private boolean weakPassword = false;

    /**
     * Finds any character repeated three times in a row, e.g. "aaa" or "111"; used with find(), so
     * it can match anywhere in the input.
     */
    static Pattern repeatPattern = Pattern.compile("(.)\\1{2}");       //有3个连续重复字符

    /**
     * Used with matches(), so the whole input must be 6 to 16 characters and contain a digit and a
     * character from the letter class; "abc123" matches, "123456" does not.
     */
    static Pattern letterDigitPattern = Pattern.compile("(?=.*[aA-zZ])(?=.*[0-9]).{6,16}$");      //出现任意顺序字符，包含一个字母和一个数字

    /**
     * Used with matches(): 6 to 16 characters with at least one lowercase letter, one digit, one
     * uppercase letter and one non-word character, e.g. "Abc1!x".
     */
    static Pattern strongPattern = Pattern.compile("^(?=.*[a-z])(?=.*[0-9])(?=.*[A-Z])(?=.*[^\\w]).{6,16}$");      //强密码：字母大小写，数字和特殊字符

    LoadingDialog mLoadingDialog;

    /**
     * Pending keyboard-popup timer from focusAndShowKeyboard, cancelled in onDestroy.
     */
    private Subscription subscription;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        // bindView must run before listenPasswordChanges, which attaches to passwordEdit and
        // updates titleBar and nextButton.
        bindView();
        initData();
        listenPasswordChanges();
    }
    
    private void bindView() {
        passwordItem = (GlobalEditListItem) findViewById(R.id.register_pass_1);
        titleBar = (LargeTitleBarView) findViewById(R.id.titleBar_register_password_top);
        nextButton = (TextView) findViewById(R.id.register_next_btn);
        passwordEdit = passwordItem.getBasicsEdit();
        // Limits typed characters to the set in the sso_password_digs resource. Setting a key
        // listener also changes the input type, so the raw input type is set afterwards to keep a
        // text keyboard with password handling.
        passwordEdit.getEdit().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.sso_password_digs)));
        passwordEdit.getEdit().setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Starts masked, matching passwordVisible = false.
        passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The eye icon toggles visibility; tapping the row itself only records an analytics event
        // in onClick.
        passwordItem.setRightImageClickListener(rightIconClickListener);
        passwordItem.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }
    
    private View.OnClickListener rightIconClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            togglePasswordVisibility();
        }
    };

    private void initData() {
        // Built once and shown and dismissed around each register() call.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.registering)), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refocuses the field and reopens the
        // keyboard.
        focusAndShowKeyboard(passwordEdit.getEdit());
    }

    private void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only after a 500 ms delay, delivered on the main thread
        // because showSoftInput touches the view; the subscription is kept so onDestroy can cancel
        // it.
        subscription = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // If no input manager is available the keyboard is simply not shown.
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    private void listenPasswordChanges() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty field: clear the tip text and icon and show the disabled-looking
                // background. weakPassword keeps its last value, but register() rejects empty
                // input before reading it.
                if (s.length() == 0) {
                    titleBar.setTips("");
                    titleBar.setTipIconRes(0);
                    nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    // Rating order: strong pattern first, then letter-plus-digit, else weak. A
                    // triple repeat downgrades to weak only when the length is exactly 6: "aaa1!A"
                    // is weak, "aaa1!Ab" is strong, "aaa123" is weak, "aaa1234" is middle.
                    if(strongPattern.matcher(s.toString()).matches()){
                        if(repeatPattern.matcher(s.toString()).find() && s.length() == 6){
                            showWeakStrength();
                        }else {
                            showStrongStrength();
                        }
                    }else if(letterDigitPattern.matcher(s.toString()).matches()){
                        if(repeatPattern.matcher(s.toString()).find() && s.length() == 6){
                            showWeakStrength();
                        }else {
                            showMiddleStrength();
                        }
                    }else {
                        // Anything else is rated weak, including input shorter than 6 or longer
                        // than 16 characters and digit-only text such as "123456".
                        showWeakStrength();
                    }

                    // Any non-empty text gets the enabled background; the button is clickable
                    // either way, and register() runs its own checks.
                    nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);

                }

            }
            
            @Override
            public void afterTextChanged(Editable s) {
            
            }
        });
        // The keyboard's action key goes to onEditorAction, which submits on done.
        passwordEdit.setOnEditorActionListener(this);
    }

    /**
     * Records the verdict for register() and shows it in the title bar tip. The span colors the
     * last text.length() characters, so it falls on the strength word only when the
     * strength_of_password format ends with its argument; e.g. a 14-character result with a
     * 6-character word colors positions 8 to 14.
     */
    private void showStrength(boolean weakPassword, String text, int textColor, int leftImg) {
        this.weakPassword = weakPassword;
        SpannableString spannableString = new SpannableString(getString(R.string.strength_of_password, text));
        int end = spannableString.length();
        int start = end - text.length();
        spannableString.setSpan(new ForegroundColorSpan(ResUtil.getColor(this, textColor)), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleBar.setTips(spannableString);
        titleBar.setTipIconRes(leftImg);
    }

    private void showStrongStrength() {
        showStrength(false, getString(R.string.strength_strong), R.color.strong_password, R.drawable.ic_locked);
    }

    private void showMiddleStrength() {
        showStrength(false, getString(R.string.strength_middle), R.color.middle_password, R.drawable.ic_locked);
    }

    private void showWeakStrength() {
        showStrength(true, getString(R.string.strength_weak), R.color.weak_password, R.drawable.ic_unlock);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; a click on the password row only records register event 11 with no
        // extra data.
        int id = v.getId();
        if (id == R.id.register_pass_1) {
            LoginBeh.recordRegisterEvent(this,11,null);
        } else if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.register_next_btn) {
            register();
        } else {
            LogUtil.w("no click operation");
        }
    }

    /**
     * 切换密码显示隐藏
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            // 显示状态->隐藏状态
            passwordEdit.getEdit().setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordItem.setRightImageDrawableRes(R.drawable.login_password_eye_close);
            passwordVisible = false;
            // Swapping the transformation method can move the cursor, so it is put back after the
            // last character and typing continues at the end.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else {
            // 隐藏状态->显示状态
            passwordEdit.getEdit().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordItem.setRightImageDrawableRes(R.drawable.login_password_eye_open);
            passwordVisible = true;
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }
    
    private void back() {
        finish();
    }
    
    /**
     * 获取上个页面 注册的手机账号
     *
     * @return 上一个页面传过来注册的手机账号
     */
    private String getNumber() {
        // These extras come from the launching intent and are null if the previous screen did not
        // set them; they are read again when the register call succeeds.
        return getIntent().getStringExtra("com.brirevan.watch.register.number");
    }

    /**
     * 获取国家 地区码
     *
     * @return 国家地区码
     */
    private String getAreaCode() {
        return getIntent().getStringExtra("com.brirevan.watch.register.area.code");
    }

    /**
     * 得到前面页面传递过来的 验证码
     */
    private String getRandCode() {
        return getIntent().getStringExtra("register_rand_code");
    }

    /**
     * 获取注册验证码的id
     *
     * @return 注册验证码id
     */
    private String getRandCodeId() {
        return getIntent().getStringExtra("register_rand_code_id");
    }


    /**
     * 获取用户输入的密码
     */
    private String getPassword() {
        // Trimmed the same way as in register(), so the submitted value is the one that passed the
        // length and emptiness checks.
        return passwordEdit.getText().toString().trim();
    }

    /**
     * 利用手机号和密码进行注册账号
     */
    private void register() {

        final String nPassword = passwordEdit.getText().toString().trim();
        // Checks run in order: empty, length 6 to 16, weak verdict, network. The first failure
        // shows a toast and nothing is sent. Length is measured after trimming, so "  abc12 "
        // counts as 5 and is refused.
        if (StringUtils.isEmptyOrNull(nPassword)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }

        if (nPassword.length() < 6 || nPassword.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
            return;
        }
        // The verdict comes from the last text change, so a middle or strong rating passes:
        // "abc123" goes on, "123456" stops here.
        if(weakPassword){
            ToastUtil.toastNormal(R.string.password_is_too_simple, Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastNormal(R.string.network_error, Toast.LENGTH_SHORT);
            return;
        }
        // The dialog stays up until onSuccess or onFailed dismisses it, or until onDestroy or
        // releaseDialogs does.
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this).register(getNumber(), getAreaCode(), getPassword(), getRandCode(),
                getRandCodeId(), new OnLoginListener() {
                    @Override
                    public void onSuccess(int bindCount) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        reportLoggedInUser();
                        LoginBeh.recordRegisterEvent(RegisterPasswordActivity.this,12,null);
                        // A positive bound count goes straight to home; zero or a negative value
                        // goes to the bind screen.
                        if (bindCount > 0) {
                            LogUtil.i("绑定手表个数是 ：" + bindCount);
                            goHome();
                        } else {
                            gotoBindActivity();
                        }

                        // These saves and the toast run after navigation has started; finish()
                        // does not end this method, so they still execute.
                        AreaCodeUtil.setLastLoginAreaCode(RegisterPasswordActivity.this, getAreaCode());
                        AccountUtil.saveLastLoginNumber(RegisterPasswordActivity.this, getNumber());
                        ToastUtil.toastNormal(R.string.register_succuss, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailed(CodeWapper codeWapper) {
                        // On any failure the service is signed out before the dialog is dismissed,
                        // and the event is recorded with the server's code.
                        MobileServiceImpl.getInstance(RegisterPasswordActivity.this).loginOut();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LoginBeh.recordRegisterEvent(RegisterPasswordActivity.this,13,codeWapper.serverCode);
                        // Codes 1210 and 1218 share the weak-password message and 1220 shows the
                        // sso_randcode_expired message. Any other code is formatted into the
                        // generic failure string.
                        if (codeWapper.code == 1210) {
                            ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword,
                                    Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1218) {
                            ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword,
                                    Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1220) {
                            ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(String.format(getString(R.string.sso_register_password_failed),
                                    codeWapper.code), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void reportLoggedInUser() {
        // Fetches the stored account asynchronously and signs it into the behavior collector. The
        // raw subscriber receives Object, so each item is cast to MobileAccount.
        MobileServiceImpl.getInstance(this).loadLoginedAsync()
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        recordAccount((MobileAccount) o);
                    }

                    public void recordAccount(MobileAccount mobileAccount) {
                        // Only an account with a non-null mobile id is reported, with its auth id
                        // as a string user id and its number as the phone.
                        if (mobileAccount != null && mobileAccount.getMobileId() != null) {
                            UserAttr userAttr = new UserAttr();
                            userAttr.setUserId(String.valueOf(mobileAccount.getAuthId()));
                            userAttr.setPhoneNum(mobileAccount.getNumber());
                            BehaviorUtil.userSingIn(RegisterPasswordActivity.this,userAttr);
                        } else {
                            LogUtil.e("mobileAccount is null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("onError = " + e);
                        // Logs, then defers to BaseSubscriber's own error handling.
                        super.onError(e);
                    }
                });
    }
    
    private void goHome() {
        try {
            // If the home component is not registered with the Router, the exception is logged and
            // finish() is skipped, so this screen stays open.
            Router.getService(IHomeService.class).startHome(RegisterPasswordActivity.this);
            finish();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 跳转到绑定步骤页面
     */
    private void gotoBindActivity() {
        // Finishing after the start takes this screen out of the back stack, so back from the bind
        // step does not return to password entry.
        startActivity(new Intent(this, NeedBindActivity.class));
        finish();
    }

    private void logoutToLogin(String phoneNum) {
        AccountUtil.saveLastLoginNumber(getApplicationContext(), phoneNum);
        AppActivityManager.getInstance().finishAll();
        final RegisterEvent event = new RegisterEvent();
        event.setType(2);
        EventBus.getDefault().post(event);
        startActivity(new Intent(this, LoginActivity.class));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case a register call is still in flight, and cancels the
        // pending keyboard timer so it does not fire after destruction.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Override of the BaseActivity hook; the loading dialog is the only dialog this screen
        // owns.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits exactly like the next button. Returning true for every action marks it
        // consumed, so the platform's default handling, such as moving focus on next, does not
        // run.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE: // 点击回车键
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                // 注册
                register();
                break;

            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;

            default:
                LogUtil.d(TAG, "onEditorAction() unrecognized actionId!");
                break;
        }
        return true;
    }
}
