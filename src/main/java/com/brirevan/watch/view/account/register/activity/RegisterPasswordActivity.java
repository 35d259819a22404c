/*
 * Password screen of phone registration: it collects a password, validates it and submits it with
 * the number, area code and verification code passed in through the launching Intent. onCreate
 * binds the views, builds the loading dialog and attaches text, focus and editor listeners;
 * onResume focuses the field and opens the keyboard after a delay. Typing updates the clear
 * button, the next button's background and a validity icon. The next button or the keyboard's Done
 * action runs register(), which checks length and connectivity and calls MobileService.register.
 * On success it moves to the homepage or to a bind screen, depending on the returned count.
 */
package com.brirevan.watch.view.account.register.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.event.Event;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.activity.HomepageActivity;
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
 * 设置密码
 *
 */
public class RegisterPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Tag passed to LogUtil.d in onEditorAction.
     */
    private static final String TAG = RegisterPasswordActivity.class.getSimpleName();


    @Bind(R.id.register_psd_et)
    EditText registerPsdEt1;

    @Bind(R.id.register_next_btn)
    TextView registerNextBtn;

    @Bind(R.id.register_error_image1)
    ImageView registerPasswordErrorImage1;

    @Bind(R.id.register_password_eye1)
    ImageView registerPasswordEye1;

    @Bind(R.id.iv_register_password_clear)
    ImageView registerPasswordClear;

    /**
     * True while the password is shown in plain text. It starts false, matching the masked
     * default, and only clickPass1CanSeeButton flips it.
     */
    private boolean isregisterPasswordEye1CanSee=false;

    /**
     * Built once in initData and shown while the register request runs. It is dismissed on
     * success, on failure, in onDestroy and in releaseDialogs.
     */
    LoadingDialog mLoadingDialog;

    // 密码格式错误提示的Dialog
    private Dialog pErrDialog;

    /**
     * Holds the delayed keyboard subscription from requestFocus so onDestroy can cancel it. Each
     * call to requestFocus replaces it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set. initData and registerListener then use the bound fields.
        ButterKnife.bind(this);
        initData();
        registerListener();
    }

    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.registering)), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refocuses the password field and
        // reopens the keyboard.
        requestFocus(registerPsdEt1);

    }



    /**
     * 请求输入框获得焦点
     *
     * @param et 输入框对象
     */
    private void requestFocus(final EditText et) {
        // Focusable flags are set before requestFocus so the request is not ignored for a
        // non-focusable view.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 延时500毫秒后弹出软键盘
        subscription = Observable.b(500L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long o) {
                        // The keyboard is opened for et only if the input method service was
                        // returned.
                        if (inputManager != null) {
                            inputManager.showSoftInput(et, 0);
                        }
                    }
                });

    }

    private void registerListener() {
        registerPsdEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // s is the raw text including spaces, while getPassword trims. A field of only
                // spaces therefore shows the clear button and the active background, yet
                // changeImageByIsMatch sees an empty string and keeps the selected icon.
                if (s.length() == 0) {
                    registerPasswordClear.setVisibility(View.GONE);
                    registerNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    registerPasswordClear.setVisibility(View.VISIBLE);
                    registerNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                    // The validity icon is re-evaluated only for non-empty text. Clearing the
                    // field leaves whatever icon was last set.
                    changeImageByIsMatch(getPassword(), registerPasswordErrorImage1);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        //注册监听
       registerPsdEt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View v, boolean hasFocus) {
               // On focus, the plain selected icon is set first and then replaced at once by the
               // validity check, so an invalid password shows the error icon again. Losing focus
               // resets the icon and hides the clear button whatever the content.
               if (hasFocus) {
                   // 此处为得到焦点时的处理内容
                   registerPasswordErrorImage1.setImageResource(R.drawable.login_password_selected);
                   showOrHideClear(getPassword(), registerPasswordClear);
                   changeImageByIsMatch(getPassword(), registerPasswordErrorImage1);
               } else {
                   registerPasswordErrorImage1.setImageResource(R.drawable.login_password);
                   registerPasswordClear.setVisibility(View.GONE);
               }
           }
       });

        // 监听回车键
        registerPsdEt1.setOnEditorActionListener(this);
    }

    /**
     * Chooses the icon shown next to the field: empty or valid text gets the selected image,
     * anything else gets the error image.
     */
    private void changeImageByIsMatch(CharSequence password, ImageView errorImage) {
        if (password.length() == 0) {
            errorImage.setImageResource(R.drawable.login_password_selected);
        } else {
            // Valid means 6 to 16 non-whitespace characters that are not all digits, not all ASCII
            // letters and not all punctuation. For example, "123456" and "abcdef" fail, "abc123"
            // passes, and "ab1" fails on length.
            if (password.toString().matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?!\\p{P}+$)(\\S){6,16}$")) {
               errorImage.setImageResource(R.drawable.login_password_selected);
            } else {
               errorImage.setImageResource(R.drawable.login_password_error);
            }
        }
    }

    /**
     * @param phoneNumOrPassword 检测的对象
     * @param clearBtn 清除按钮
     * @Description 根据手机号或者密码是否有值，来显示或者隐藏密码清除按钮
     */
    private void showOrHideClear(final String phoneNumOrPassword, final ImageView clearBtn) {
        if (phoneNumOrPassword.length() > 0) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(value = {R.id.register_error_image1, R.id.register_next_btn,
            R.id.iv_register_password_clear, R.id.register_password_eye1, R.id.iv_titleBarView_left})
    void onClick(View v) {
        // Every id listed in the annotation has a case here; the default branch only logs.
        switch (v.getId()){
            case R.id.register_error_image1:
                // The tip dialog opens whenever the icon is tapped, whether it shows the error
                // image or the selected image.
                showPasswordErrorDialog();
                break;
            case R.id.register_password_eye1:
                clickPass1CanSeeButton();
                break;
            case R.id.iv_register_password_clear:
                clearPassword();
                break;
            case R.id.register_next_btn:
                register();
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.w("no click operation");
        }
    }

    /**
     * 清除密码
     */
    private void clearPassword() {
        // Setting empty text fires onTextChanged, which hides the clear button and switches the
        // next button to its disabled background.
        registerPsdEt1.setText("");
    }

    /**
     * 新登录密码错误
     */
    private void showPasswordErrorDialog() {
        // 弹出密码格式提示对话框
        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.sso_modify_password_dialog_tip);
        CharSequence[] buttons = {getString(R.string.know)};
        // A new dialog is built on every tap and stored in pErrDialog, replacing the reference to
        // any earlier one. Its single button just dismisses it.
        pErrDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, new SButtonDialogBean(title, content, Gravity.LEFT, buttons, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int button, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        }), false);
        DialogUtil.showDialog(pErrDialog);
    }


    /**
     * 切换密码明文/密文显示
     */
    private void clickPass1CanSeeButton() {
        // Switching the transformation method can move the cursor, so both branches put the
        // selection back at the end of the text.
        if (isregisterPasswordEye1CanSee){
            registerPsdEt1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            registerPasswordEye1.setImageResource(R.drawable.login_password_eye_close);
            isregisterPasswordEye1CanSee = false;
            registerPsdEt1.setSelection(registerPsdEt1.getText().toString().length());
        }else {
            registerPsdEt1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            registerPasswordEye1.setImageResource(R.drawable.login_password_eye_open);
            isregisterPasswordEye1CanSee = true;
            registerPsdEt1.setSelection(registerPsdEt1.getText().toString().length());
        }
    }

    private void back() {
        finish();
    }


    private String getNumber(){
        // Extras are read from the Intent that started this activity. A missing key gives null,
        // which is passed to register and the last-login setters as is.
        return getIntent().getStringExtra("com.brirevan.watch.register.number");
    }

    private String getAreaCode(){
        return getIntent().getStringExtra("com.brirevan.watch.register.area.code");
    }

    private String getRandCode(){
        return getIntent().getStringExtra("register_rand_code");
    }

    private String getRandCodeId(){
        return getIntent().getStringExtra("register_rand_code_id");
    }

    private String getPassword(){
        // Trimmed, so leading and trailing spaces are never part of the submitted password.
        return registerPsdEt1.getText().toString().trim();
    }

    /**
     * 注册
     */

    private void register() {
        // Same trimmed text as getPassword. Only its length is checked here, not the pattern used
        // for the validity icon, so "123456" is still sent.
        String pwd1 = registerPsdEt1.getText().toString().trim();

        if (StringUtils.isEmptyOrNull(pwd1)) {
            ToastUtil.toastNormal(R.string.please_input_password, 0);
            return;
        }

        // Example: "ab12" has length 4 and is rejected with the format tip, while "ab12cd" has
        // length 6 and passes. Seventeen or more characters are also rejected.
        if ((pwd1.length()<6)||(pwd1.length()>16)) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, 0);
            return;
        }

        // Checked after the local input checks, so input errors are reported even when offline.
        if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastFail(R.string.network_error, 0);
            return;
        }
        // The loading dialog is shown only after every local check passes, so the early returns
        // above leave no dialog to dismiss.
        DialogUtil.showDialog(mLoadingDialog);
        final MobileService mobileService=MobileServiceImpl.getInstance(getApplicationContext());
        mobileService.register(getNumber(),getAreaCode(),getPassword()
                ,getRandCode(),getRandCodeId(),new MobileService.OnLoginListener() {
            @Override
            public void onSuccess(final int count) {
                DialogUtil.dismissDialog(mLoadingDialog);
                userSingInBeh();
                // count, logged as the number of bound watches, decides the destination: above
                // zero goes to the homepage, zero or below goes to the bind screen.
                if (count > 0) {
                    LogUtil.i("绑定手表个数是 ："+count);
                    skipToHomepage();
                } else {
                    skipToRegisterNeedBindActivity();
                }
                // These run after startActivity and finish, which do not stop this callback, so
                // the area code and number are still saved for the next login.
                mobileService.setLastLoginAreaCode(getAreaCode());
                ToastUtil.toastNormal(R.string.register_succuss, 0);
                mobileService.setLastLoginNumber(getNumber());
            }

            @Override
            public void onFailed(CodeWapper code) {

                // A failed registration logs the service out before the error is shown.
                mobileService.loginOut();
                DialogUtil.dismissDialog(mLoadingDialog);
                // Codes 1210 and 1218 share the weak-password message. Any other code is formatted
                // into the generic failure text.
                if (code.code == 1210) {
                    ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, 0);
                } else if (code.code == 1218) {
                    ToastUtil.toastNormal(R.string.sso_modify_password_failed_weakpassword, 0);
                } else {
                    ToastUtil.toastNormal(String.format(getString(R.string.sso_register_password_failed), code.code), 0);
                }

            }
        });
    }

    /**
     * 大数据
     */
    private void userSingInBeh() {
        // Reports the sign-in to BehaviorUtil once the logged-in account loads. Nothing is
        // reported when the account or its mobile id is null.
        MobileServiceImpl.getInstance(this).loadLoginedAsync().b(new BaseSubscriber<MobileAccount>() {

            @Override
            public void onNext(final MobileAccount mobileAccount) {

                if (mobileAccount == null || mobileAccount.getMobileId() == null) {
                    LogUtil.e("mobileAccount is null");
                } else {
                    UserAttr userAttr = new UserAttr();
                    userAttr.setUserId(String.valueOf(mobileAccount.getAuthId()));
                    userAttr.setPhoneNum(mobileAccount.getNumber());
                    BehaviorUtil.userSingIn(RegisterPasswordActivity.this, userAttr);
                }
            }

            @Override
            public void onError(final Throwable e) {
                LogUtil.i("onError = " + e);
                // Logged here and then passed to the base subscriber's own handling.
                super.onError(e);
            }
        });
    }

    private void skipToHomepage() {
        // Both destinations finish this activity, so back navigation does not return to the
        // password form.
        startActivity(new Intent(this, HomepageActivity.class));
        finish();
    }

    private void skipToRegisterNeedBindActivity() {
        startActivity(new Intent(this, RegisterNeedBindActivity.class));
        finish();
    }

    private void skipToLogin(String number) {
        MobileServiceImpl.getInstance(getApplicationContext()).setLastLoginNumber(number);
        AppActivityManager.getInstance().finishAll();
        Event event = new Event();
        event.setType(2);
        EventBus.getDefault().post(event);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case the activity goes away mid-request. It also cancels
        // a keyboard timer that has not fired yet, so it cannot act on a destroyed view.
        DialogUtil.dismissDialog(mLoadingDialog);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Also dismisses pErrDialog, which onDestroy leaves alone.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(pErrDialog);
    }

    /**
     * 当软键盘中的enter/done等按键被点击时的回调
     *
     * @param v       文本框
     * @param actionId 动作
     * @param event    事件
     * @return 是否处理了该事件
     */
    @Override
    public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Done submits exactly like the next button; Next and any other action only log.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                register();
                break;
            default:
                LogUtil.d(TAG, "onEditorAction() unrecognized actionId!");
                break;
        }
        // Always true, so every keyboard action counts as handled, including Next.
        return true;
    }
}
