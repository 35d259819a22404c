/*
 * Screen in the forgot-password flow where the user enters a verification code. It reads the phone
 * number, area code and code id passed in, and runs a countdown on a progress view while a code is
 * pending. It lets the user request a new code or check the typed one, and a successful check
 * opens ForgetPasswordActivity with the same extras plus the typed code. onCreate binds views
 * before initData, because initData hands the input field to the SMS observer and starts the
 * countdown that drives the progress view. The EventBus registration, SMS observer, loading dialog
 * and countdown subscription set up here are released in onDestroy.
 */
package com.brirevan.watch.view.account.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.event.Event;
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
 * 忘记密码输入验证码界面
 */
public class ForgetVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private static final String TAG = ForgetVerifyActivity.class.getSimpleName();

    @Bind(R.id.forget_verify_code_et)                     //验证码输入框
    EditText forgetVerifyCodeEt;

    @Bind(R.id.forget_verify_code_btn)                    //获取验证码按钮
    TextView forgetVerifyCodeBtn;

    @Bind(R.id.forget_get_verify_donut_progress)          //进度条
    DonutProgress forgetGetVerifyDonutProgress;

    @Bind(R.id.iv_forget_rand_code)
    ImageView ivForgetRandCode;

    @Bind(R.id.forget_verify_next_btn)                    //下一步按钮
    TextView forgetVerifyNextBtn;

    /**
     * Id of the code request that the server check refers to. It is set from the intent and
     * replaced on every successful new request, so verifyCode sends the latest one.
     */
    String randCodeId;
    /**
     * Holds only the countdown. resetCountDown cancels it before starting another, so two timers
     * never drive the progress view at once.
     */
    private Subscription subscription;

    String areaCode;
    String number;
    LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_verify);
        // Binding must come before initData and initView, which both use the bound views.
        ButterKnife.bind(this);

        initData();
        initView();
        registerLister();
        //默认弹出输入法
        autoShowSoftInput();
    }

    private void initView() {
        // Starts in the normal icon state; a failed check in verifyCode switches it to the error
        // image.
        ivForgetRandCode.setImageResource(R.drawable.register_randcode_selected);
    }

    /**
     * 自动弹出输入法
     */
    private void autoShowSoftInput() {
        // The keyboard request is made in the subscriber's onNext rather than straight away. The
        // null check skips it if the input service is unavailable.
        final InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        Observable.b(500L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(forgetVerifyCodeEt, 0);
                        }
                    }
                });
    }

    /**
     * 注册监听器
     */
    private void registerLister() {
        forgetVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only changes the button's look. With an empty field the button still
                // reaches verifyCode, which rejects empty input with a toast.
                if (s.length() == 0) {
                    forgetVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    forgetVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
                // Any edit puts the icon back from the error image left by a failed check.
                ivForgetRandCode.setImageResource(R.drawable.register_randcode_selected);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keyboard editor actions go to onEditorAction, where Done submits the code.
        forgetVerifyCodeEt.setOnEditorActionListener(this);
    }

    /**
     * 初始化数据,获取上一个界面传递的数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent the area code falls back to "86" and the number is empty.
            // randCodeId stays null until a new code is requested.
            areaCode = "86";
            number = "";
        } else {
            areaCode = intent.getStringExtra("forget.area.code");
            // An empty or missing area-code extra also falls back to "86". The number and code id
            // are taken as given and may be null.
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            number = intent.getStringExtra("forget.number");
            randCodeId = intent.getStringExtra("forget.rand.code.id");
        }

        // The dialog is created up front because getRandCode shows mLoadingDialog without building
        // one.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // Undone in onDestroy. EventBus throws if the same subscriber registers twice, so this
        // must run only once per instance.
        EventBus.getDefault().register(this);
        registerContentObserver();
        // The countdown starts as soon as the screen opens, so the request button stays hidden
        // until it completes.
        resetCountDown();
    }

    /**
     * 注册短信监听器
     */
    private void registerContentObserver() {
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        // Without READ_SMS no observer is registered and content stays null, which onDestroy
        // checks before unregistering.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            content = new SmsContent(this, new Handler(), forgetVerifyCodeEt);
            // Passing true also reports changes under any sub-path of the sms URI. SmsContent is
            // given the input field to act on.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                    true, content);
        }
    }

    SmsContent content;

    /**
     * The generated binder attaches debounced listeners for these four ids, and they all end here.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.forget_verify_next_btn, R.id.forget_verify_code_btn, R.id.tv_register_verify_not_received})
    void onClick(View view) {

        switch (view.getId()) {
            //获取验证码
            case R.id.forget_verify_code_btn:
                // Each of the two action buttons records its own loginEvent before doing its work.
                LoginBeh.loginEvent(ForgetVerifyActivity.this, 49);
                getRandCode();
                break;

            //点击下一步
            case R.id.forget_verify_next_btn:
                LoginBeh.loginEvent(ForgetVerifyActivity.this, 50);
                verifyCode();
                break;

            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.tv_register_verify_not_received:
                ActivityStarter.startActivity(this, CodeNotReceivedActivity.class);
                break;
            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    /**
     * 返回
     */
    private void back() {
        finish();
    }

    /**
     * 下一步
     */
    private void next() {
        // The extras use the same keys that initData reads, plus forget.rand.code for the trimmed
        // input. The next screen thus gets the number, code, code id and area code.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        intent.putExtra("forget.number", number);
        intent.putExtra("forget.rand.code", getUserInput());
        intent.putExtra("forget.rand.code.id", randCodeId);
        intent.putExtra("forget.area.code", areaCode);
        startActivity(intent);
    }

    /**
     * 点击下一步按钮
     */
    private void verifyCode() {
        // Input is trimmed, so a code of only spaces counts as empty and no request is sent.
        if (StringUtils.isEmptyOrNull(getUserInput())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
        } else {
            // A new dialog replaces mLoadingDialog before it is shown, and both callbacks dismiss
            // that same field.
            mLoadingDialog = DialogUtil.makeLoadingDialog(ForgetVerifyActivity.this, new LoadingDialogBean(""), false);
            DialogUtil.showDialog(mLoadingDialog);
            MobileServiceImpl.getInstance(this).checkRandCode(getUserInput(), randCodeId,
                    new MobileService.OnCheckRandCodeListener() {

                        // The boolean argument is not checked; reaching onSuccess alone moves on
                        // to the next screen.
                        @Override
                        public void onSuccess(boolean randCodeIsValid) {
                            //关闭加载框
                            DialogUtil.dismissDialog(mLoadingDialog);
                            //随机码验证成功，进入下一步
                            next();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            //关闭加载框
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // The error icon stays until the user edits the field. Two server
                            // codes get their own messages, and every other code is turned into
                            // text by ErrorCodeDescribe.
                            ivForgetRandCode.setImageResource(R.drawable.register_randcode_error);
                            if (codeWapper.code == 1220) {
                                ToastUtil.toastFail(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                            } else if (codeWapper.code == 1203) {
                                ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetVerifyActivity.this, codeWapper), Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }

    /**
     * 获取当前用户的输入
     */
    private String getUserInput() {
        // Both the empty check and the server check use this, so they see the same trimmed value.
        return forgetVerifyCodeEt.getText().toString().trim();
    }


    private void getRandCode() {

        // Reuses whichever dialog was made last, in initData or in verifyCode.
        DialogUtil.showDialog(mLoadingDialog);
        // locale = zh_CN | en_US ,传递到服务器
        String locale = getResources().getConfiguration().locale.toString();
        MobileServiceImpl.getInstance(this)
                .getRandCode(number, areaCode, locale,
                        2,
                        new MobileService.OnGetRandCodeListener() {

                            @Override
                            public void onSuccess(String randCodeId) {

                                DialogUtil.dismissDialog(mLoadingDialog);
                                ToastUtil.toastNormal(R.string.get_rand_code_success, Toast.LENGTH_SHORT);
                                // The new id overwrites the one from the intent, so a later check
                                // pairs the typed code with this latest request. The countdown
                                // then restarts.
                                ForgetVerifyActivity.this.randCodeId = randCodeId;
                                autoShowSoftInput();
                                resetCountDown();
                            }

                            @Override
                            public void onFail(CodeWapper codeWapper) {

                                DialogUtil.dismissDialog(mLoadingDialog);
                                // For these three codes the numeric code is appended to the
                                // message text; others are described by ErrorCodeDescribe.
                                if (codeWapper.code == 1204) {
                                    ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit) + " :" + codeWapper.code, Toast.LENGTH_SHORT);
                                } else if (codeWapper.code == 1205) {
                                    ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty) + codeWapper.code, Toast.LENGTH_SHORT);
                                } else if (codeWapper.code == 1208) {
                                    ToastUtil.toastNormal(getString(R.string.code_sso_name_invalid) + codeWapper.code, Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetVerifyActivity.this, codeWapper), Toast.LENGTH_SHORT);
                                }
                                // Only the label is reset; the button's visibility is left as the
                                // countdown set it.
                                forgetVerifyCodeBtn.setText(R.string.get_verify_code);
                            }
                        });
    }


    /**
     * 监听Event事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Type 1 finishes this screen; any other type is only logged.
        switch (event.getType()) {
            case 1:
                back();
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initData and resetCountDown set up: the EventBus registration, the SMS
        // observer if permission allowed one, the dialog, and a still-running countdown.
        EventBus.getDefault().unregister(this);
        if (content != null) {
            getContentResolver().unregisterContentObserver(content);
        }
        DialogUtil.dismissDialog(mLoadingDialog);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        // onDestroy dismisses the same dialog, so either path leaves no loading dialog showing.
        DialogUtil.dismissDialog(mLoadingDialog);
    }


    private void resetCountDown() {
        // Cancelling first means a repeat request restarts the countdown instead of running two
        // side by side.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription =
                Observable.a(0L, 1L, TimeUnit.SECONDS).j(60)
                        .a(AndroidSchedulers.a())
                        .b(new SafeReferenceSubscriber<ForgetVerifyActivity, Long>
                                (
                                        this
                                ) {
                            @Override
                            public void doOnCompleted(WeakReference<ForgetVerifyActivity> outThis) {
                                // The subscriber reaches the activity through a WeakReference, so
                                // get() may return null once the activity is gone, and then the UI
                                // update is skipped. On completion the progress view is hidden and
                                // the request button is shown, enabled and relabelled.
                                ForgetVerifyActivity dis = outThis.get();
                                if (dis != null) {
                                    dis.forgetGetVerifyDonutProgress.setVisibility(View.GONE);
                                    dis.forgetVerifyCodeBtn.setVisibility(View.VISIBLE);
                                    dis.forgetVerifyCodeBtn.setEnabled(true);
                                    dis.forgetVerifyCodeBtn.setText(getString(R.string.get_verify_code));
                                }
                            }

                            @Override
                            public void doOnNext(WeakReference<ForgetVerifyActivity> outThis, Long aLong) {
                                ForgetVerifyActivity dis = outThis.get();
                                if (aLong == null || dis == null) {
                                    return;
                                }
                                // Values are shifted by one so the first tick already shows
                                // progress. For example, if getMax() is 60, a value of 0 becomes
                                // 1, progress is set to 1 and the label reads 59.
                                aLong = aLong + 1;

                                // Visibility is set on every tick, which also covers the first
                                // tick after a restart.
                                dis.forgetVerifyCodeBtn.setVisibility(View.GONE);
                                dis.forgetGetVerifyDonutProgress.setVisibility(View.VISIBLE);
                                long time = dis.forgetGetVerifyDonutProgress.getMax() - aLong;
                                dis.forgetGetVerifyDonutProgress.setProgress(aLong);
                                dis.forgetGetVerifyDonutProgress.setText(String.valueOf(time));
                            }
                        });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true for Next and Done marks the action as handled. Any other action returns
        // false so the default handling runs.
        boolean flag = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                // Done submits the code the same way the next button does.
                verifyCode();
                break;
            default:
                flag = false;
                break;
        }

        return flag;
    }
}
