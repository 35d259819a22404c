/*
 * Second registration step: takes the area code, phone number and code id from the launching
 * intent, lets the user request an SMS code and type it in, checks it through MobileServiceImpl,
 * then opens RegisterPasswordActivity with all four values. mRandCodeId is shared state: a
 * successful code request replaces it, and both the check and the next screen use the latest
 * value. The subscription field holds the resend countdown, and each new request restarts it.
 * onDestroy undoes the EventBus registration, the SMS observer and the countdown that initData set
 * up.
 */
package com.brirevan.watch.view.account.register.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.event.Event;
import com.brirevan.watch.view.account.login.activity.ForgetVerifyActivity;
import com.brirevan.watch.view.account.login.activity.SafeReferenceSubscriber;
import com.brirevan.watch.view.account.login.activity.SmsContent;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;
import com.brirevan.watch.view.account.tips.activity.CodeNotReceivedActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 注册验证码页面。
 *
 */
public class RegisterVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private final static String TAG = ForgetVerifyActivity.class.getSimpleName();

    /**
     * Intent extra keys under which skipToPassword hands the entered code and its id to
     * RegisterPasswordActivity.
     */
    public final static String REGISTER_RAND_CODE = "register_rand_code";

    public final static String REGISTER_RAND_CODE_ID = "register_rand_code_id";

    // 注册验证码的输入框
    @Bind(R.id.register_verify_code_et)
    EditText registerVerifyCodeEt;
    // 获取注册验证码的提示按钮
    @Bind(R.id.register_get_verify_code_btn)
    TextView registerGetVerifyCodeBtn;
    // 下一步按钮
    @Bind(R.id.register_verify_next)
    TextView registerVerifyNext;
    // 获取验证码的倒计时进度条
    @Bind(R.id.register_get_verify_donut_progress)
    DonutProgress registerGetVerifyDonutProgress;
    /**
     * Status icon next to the code field: initView and every text edit show the selected image,
     * and a failed check shows the error image.
     */
    @Bind(R.id.iv_register_rand_code)
    ImageView ivRegisterRandCode;
    // 上一页传递过来的区号
    private String areaCode;
    // 上一界面传递过来的手机号
    private String number;
    // 验证码 Id
    private String mRandCodeId;
    // 倒计时 Subscription
    private Subscription subscription;
    // 短信监听
    SmsContent content;
    //Loading Dialog
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must come before ButterKnife.bind so the ids exist,
        // and bind must come before the init calls because they dereference the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        ButterKnife.bind(this);
        initView();
        initData();
        registerLister();
    }

    /**
     * 注册监听事件
     */
    private void registerLister() {
        registerVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            // The Next button only changes its background here and stays clickable when the field
            // is empty; doNext does its own empty check. Any edit also resets the icon, clearing
            // the error image left by a failed check.
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.length() == 0) {
                    registerVerifyNext.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    registerVerifyNext.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
                ivRegisterRandCode.setImageResource(R.drawable.register_randcode_selected);
            }
        });
        // 设置手机键盘的发送、下一步等按钮的监听
        registerVerifyCodeEt.setOnEditorActionListener(this);
    }

    /**
     * initView
     */
    private void initView() {
        ivRegisterRandCode.setImageResource(R.drawable.register_randcode_selected);
    }

    /**
     * initData
     */
    private void initData() {
        // With no intent, mRandCodeId stays null until a code request succeeds. With an intent, a
        // missing number extra leaves number null, but an empty or missing area code falls back to
        // 86.
        Intent intent = getIntent();
        if (intent == null) {
            areaCode = "86";
            number = "";
        } else {
            // 默认为86
            areaCode = intent.getStringExtra("com.brirevan.watch.register.area.code");
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            number = intent.getStringExtra("com.brirevan.watch.register.number");
            mRandCodeId = intent.getStringExtra("com.brirevan.watch.register.rand.code.id");
        }
        // 初始化
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.getting)), false);
        // 初始化倒计时60相关
        resetCountDown();
        // 判断是否有读取短信的权限，如果有就注册观察者模式来监听短信内容自动填写到短信输入框里面
        registerContentObserver();
        // Paired with unregister in onDestroy; onEvent receives Event posts on the main thread
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 注册观察者模式来监听短信内容自动填写到短信输入框里面
     */
    private void registerContentObserver() {
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        // The permission is only checked, never requested, so without READ_SMS the observer is not
        // registered and content stays null, which onDestroy tests before unregistering.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            content = new SmsContent(RegisterVerifyActivity.this, new Handler(), registerVerifyCodeEt);
            //注册短信变化监听
            this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        }
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.register_get_verify_code_btn, R.id.register_verify_next, R.id.tv_register_verify_not_received})
    void onClick(View view) {
        // All four clickable views wired by the view binder arrive here and are told apart by id.
        switch (view.getId()) {
            case R.id.tv_register_verify_not_received:
                ActivityStarter.startActivity(this, CodeNotReceivedActivity.class);
                break;
            case R.id.register_get_verify_code_btn:
                getRandCode();
                LoginBeh.loginEvent(this, 2);
                break;
            case R.id.register_verify_next:
                doNext();
                LoginBeh.loginEvent(this, 1);
                break;
            case R.id.iv_titleBarView_left:
                back();
                break;
            default:
                LogUtil.w("no click operation");
                break;
        }
    }

    /**
     * 返回上一页操作。
     */
    private void back() {
        finish();
    }

    /**
     * 获取验证码。
     */
    private void getRandCode() {
        // The dialog is shown before the asynchronous request, and both branches of
        // getRandCodeListener dismiss it.
        DialogUtil.showDialog(mLoadingDialog);
        Configuration cf = this.getResources().getConfiguration(); //获取设置的配置信息
        // Locale.toString gives language and country joined by an underscore, for example en_US,
        // which is sent with the request.
        String locale = cf.locale.toString();
        MobileServiceImpl.getInstance(getApplicationContext()).getRandCode(number, areaCode, locale, 0, getRandCodeListener);
    }

    /**
     * 获取验证码的回调。
     */
    MobileService.OnGetRandCodeListener getRandCodeListener = new MobileService.OnGetRandCodeListener() {

        // The returned string becomes the new code id for the next check. Then the countdown
        // restarts and the input gets focus and the keyboard.
        @Override
        public void onSuccess(String imageUrl) {
            DialogUtil.dismissDialog(mLoadingDialog);
            mRandCodeId = imageUrl;
            ToastUtil.toastNormal(R.string.get_rand_code_success, 0);
            resetCountDown();
            requestFocus(registerVerifyCodeEt);
        }

        @Override
        public void onFail(CodeWapper codeWapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            // Code 1204 shows the sso_randcode_count_limit text followed by " :" and the code. Any
            // other code appends the number directly to the get_rand_code_fail text.
            if (codeWapper.code == 1204) {
                ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit) + " :" + codeWapper.code, 0);
            } else {
                ToastUtil.toastNormal(getString(R.string.get_rand_code_fail) + codeWapper.code, 0);
            }
            // Only the button text is reset; the countdown started earlier keeps running.
            registerGetVerifyCodeBtn.setText(R.string.get_verify_code);
        }

    };

    /**
     * 打开键盘。
     *
     * @param editText
     */
    private void requestFocus(final EditText editText) {
        // 设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // 请求获得焦点
        editText.requestFocus();
        //调用系统输入法
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //延迟视觉效果
        Observable.b(500L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Long>() {
                    // The keyboard is shown only once this delayed emission arrives, after the
                    // focus request has been handled; a null system service is skipped.
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });
    }

    /**
     * 获取验证码后的下一步操作。
     */
    private void doNext() {
        // The text is trimmed first, so input of only spaces counts as empty. The network check is
        // reached only for non-empty input.
        if (StringUtils.isEmptyOrNull(getEtRandCode())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, 0);
        } else {
            if (!NetStatusUtil.isConnectToNet(getApplicationContext())) {
                ToastUtil.toastFail(R.string.network_error, 0);
                return;
            }
            verifyCode();
        }
    }

    /**
     * 获取验证码输入框内的内容。
     *
     * @return 验证码
     */
    private String getEtRandCode() {
        return registerVerifyCodeEt.getText().toString().trim();
    }

    /**
     * 请求验证码接口。
     */
    private void verifyCode() {
        // Sends the trimmed input with whatever mRandCodeId holds now, either from the intent or
        // from the latest successful request. No loading dialog is shown for this call.
        MobileServiceImpl.getInstance(getApplicationContext()).checkRandCode(getEtRandCode(), mRandCodeId, new MobileService.OnCheckRandCodeListener() {
            @Override
            public void onSuccess(boolean data) {
                // This screen is not finished here, so pressing back on the password screen
                // returns to it.
                skipToPassword();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // The error icon stays until the next text change switches it back.
                ivRegisterRandCode.setImageResource(R.drawable.register_randcode_error);
                if (codeWapper.code == 1220) {
                    ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), 0);
                } else if (codeWapper.code == 1203) {
                    // 验证码不正确
                    ToastUtil.toastNormal(getString(R.string.rand_code_error), 0);
                } else {
                    // Codes other than 1220 and 1203 use the general text from ErrorCodeDescribe.
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterVerifyActivity.this, codeWapper), 0);
                }
            }
        });
    }

    /**
     * 验证码通过跳转到密码输入页面。
     */
    private void skipToPassword() {
        // The number and area code use the same extra keys that initData reads, so the next screen
        // receives the values this one was given.
        Intent intent = new Intent(this, RegisterPasswordActivity.class);
        intent.putExtra("com.brirevan.watch.register.number", number);
        intent.putExtra("com.brirevan.watch.register.area.code", areaCode);
        intent.putExtra(REGISTER_RAND_CODE, getEtRandCode());
        intent.putExtra(REGISTER_RAND_CODE_ID, mRandCodeId);
        startActivity(intent);
    }

    /**
     * Cleans up everything initData set up. Stopping the countdown keeps its callbacks from
     * touching views after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        if (content != null) {
            getContentResolver().unregisterContentObserver(content);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 监听 Event 事件，收到关闭事件时结束本页面。
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Only type 2 closes this screen; other event types are logged and ignored.
        switch (event.getType()) {
            case 2:
                back();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 获取验证码不同的时间显示。<br>
     * 初始状态 -> 60秒内 -> 60秒后 -> 60秒内 <br>
     */
    private void resetCountDown() {
        // The running countdown is stopped first so that only one subscription drives the button
        // and progress views, and each call restarts from zero.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // SafeReferenceSubscriber holds the activity through a WeakReference and passes it to each
        // callback, which returns early if the activity has been collected.
        subscription = Observable.a(0L, 1L, TimeUnit.SECONDS)
                .j(60)
                .a(AndroidSchedulers.a())
                .b(new SafeReferenceSubscriber<RegisterVerifyActivity, Long>(this) {

                    @Override
                    public void doOnCompleted(WeakReference<RegisterVerifyActivity> ref) {
                        // On completion the progress ring is hidden and the button is shown again,
                        // enabled, with its default text, so another code can be requested.
                        RegisterVerifyActivity outer = ref.get();
                        if (outer != null) {
                            outer.registerGetVerifyDonutProgress.setVisibility(View.GONE);
                            registerGetVerifyCodeBtn.setVisibility(View.VISIBLE);
                            registerGetVerifyCodeBtn.setEnabled(true);
                            registerGetVerifyCodeBtn.setText(getString(R.string.get_verify_code));
                        }
                    }

                    @Override
                    public void doOnNext(WeakReference<RegisterVerifyActivity> ref, Long aLong) {
                        RegisterVerifyActivity outer = ref.get();
                        if (null == aLong || outer == null) {
                            return;
                        }
                        // The tick value counts from zero, so one is added. For example, if
                        // getMax() returns 60 and the tick is 0, progress becomes 1 and the label
                        // reads 59.
                        long secondCount = aLong + 1L;
                        registerGetVerifyCodeBtn.setVisibility(View.GONE);
                        registerGetVerifyDonutProgress.setVisibility(View.VISIBLE);
                        long remainingTime = ((long) registerGetVerifyDonutProgress.getMax() ) - secondCount;
                        registerGetVerifyDonutProgress.setProgress(secondCount);
                        String text = String.valueOf(remainingTime);
                        registerGetVerifyDonutProgress.setText(text);
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done key runs the same check as tapping Next. Next is only logged.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // 完成
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                doNext();
                break;
            case EditorInfo.IME_ACTION_NEXT:
                // 下一步
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            default:
                LogUtil.d(TAG, "onEditorAction() unrecognized actionId!");
                break;
        }
        // Returning true for every action marks it as handled, so the input method's default
        // behaviour for that key does not run.
        return true;
    }
}
