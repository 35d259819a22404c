/*
 * Second step of the forgotten-password flow: reads the number, area code and code id from Intent
 * extras, lets the user request a new SMS code, and checks the typed code with MobileServiceImpl
 * before opening ForgetPasswordActivity. randCodeId is shared state: it starts from the extras, is
 * replaced on each successful resend, is sent with the check and is forwarded to the next screen.
 * A 60-tick countdown hides the get-code button on entry and after each resend. If READ_SMS is
 * granted, a SmsContent observer watches the SMS provider and is given codeEdit. The activity
 * registers on EventBus and finishes when the type-1 RegisterEvent posted after a successful reset
 * arrives; onDestroy undoes the registrations and the countdown.
 */
package com.brirevan.account.activity.password;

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
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.event.RegisterEvent;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.view.DonutProgress;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.SafeReferenceSubscriber;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.callback.OnCheckRandCodeListener;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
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
 * @Description 忘记密码-请输入验证码
 */
public class ForgetVerifyActivity extends BaseActivity implements View.OnClickListener, android.widget.TextView.OnEditorActionListener {
    private static final String TAG = "ForgetVerifyActivity";

    /**
     * 进度条,验证码输入框，获取验证码按钮, 下一步按钮
     */
    DonutProgress donutProgress;//圆形进度条
    EditText codeEdit;//验证码输入框
    TextView getCodeButton;//获取按钮
    TextView nextButton;//下一步的按钮
    /**
     * Stays null unless READ_SMS was granted, which is why onDestroy checks it before
     * unregistering.
     */
    SmsContent smsObserver;//短信监听的监听器

    /**
     * 获取验证码的必要参数：手机号码，国家区号
     */
    String areaCode;//路由过来的国家区号
    String number;//路由过来的国家手机号
    /**
     * Null when no Intent was delivered, or when the extra is absent, until a resend succeeds.
     */
    String randCodeId;//短信验证码返回的id

    /**
     * Built with empty text in initData and rebuilt on each verifyRandCode call; requestRandCode
     * shows whichever instance is current.
     */
    LoadingDialog mLoadingDialog;

    /**
     * Holds the countdown subscription so a resend can cancel the old one and onDestroy can stop
     * it.
     */
    private Subscription subscription;//释放资源用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_verify);
        // initView must come before initData, because startCountdown and SmsContent use views
        // found there.
        initView();
        initData();
        addCodeWatcher();
        showKeyboard();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        codeEdit = (EditText) findViewById(R.id.forget_verify_code_et);
        getCodeButton = (TextView) findViewById(R.id.forget_verify_code_btn);
        donutProgress = (DonutProgress) findViewById(R.id.forget_get_verify_donut_progress);
        nextButton = (TextView) findViewById(R.id.forget_verify_next_btn);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.tv_register_verify_not_received).setOnClickListener(this);

    }

    private void showKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Same 500 ms delay as in the reset screen, so the keyboard request arrives after the
        // window has focus.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(codeEdit, 0);
                        }
                    }
                });

    }

    /**
     * 设置验证码输入框的监听器
     */
    private void addCodeWatcher() {
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background reflects an empty code; verifyRandCode still checks for
                // emptiness itself.
                if (s.length() == 0) {
                    nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The activity handles the field's editor actions in onEditorAction.
        codeEdit.setOnEditorActionListener(this);
    }

    /**
     * 初始化数据,获取路由传递的必要参数，启动验证码倒计数
     */
    private void initData() {
        Intent intent = getIntent();
        // Without an Intent the number is empty and the default area code is used.
        if (intent == null) {
            areaCode = AreaCodeUtil.getDefaultAreaCode();
            number = "";
        } else {
            areaCode = intent.getStringExtra("forget.area.code");
            // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = AreaCodeUtil.getDefaultAreaCode();
            }
            number = intent.getStringExtra("forget.number");
            randCodeId = intent.getStringExtra("forget.rand.code.id");
        }
        mLoadingDialog = DialogUtil.makeLoadingDialog(ForgetVerifyActivity.this, new LoadingDialogBean(""), false);
        // Registered here and unregistered in onDestroy, so the activity receives RegisterEvent
        // only while it exists.
        EventBus.getDefault().register(this);
        registerSmsObserver();
        //验证码倒计数
        startCountdown();
    }

    /**
     * 监听短信验证
     */
    private void registerSmsObserver() {
        /**
         * 注册短信监听
         */
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        // Without READ_SMS no observer is registered and the user types the code by hand.
        if (ContextCompat.checkSelfPermission(ForgetVerifyActivity.this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            // new Handler() binds to the main looper, since this runs during onCreate on the main
            // thread.
            smsObserver = new SmsContent(ForgetVerifyActivity.this, new Handler(), codeEdit);
            //监听短信数据库的变化，如果有新短信到来，则触发onChange()
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.forget_verify_code_btn) {
            // Records the fixed event 49 before sending the request; the next button records 50.
            LoginBeh.recordLoginEvent(ForgetVerifyActivity.this, 49);

            requestRandCode();
        } else if (id == R.id.forget_verify_next_btn) {
            LoginBeh.recordLoginEvent(ForgetVerifyActivity.this, 50);

            verifyRandCode();
        } else if (id == R.id.tv_register_verify_not_received) {
            // Opens a help page in H5Api's web activity; getH5Url picks between the two given
            // addresses with id 72.
            H5Api.startCommonH5Activity(ForgetVerifyActivity.this,
                  H5Api.getH5Url(getApplicationContext(), 72,"https://static.example/watch/feedback_v4/indentifyCode.html","https://static.example/watch/grey/feedback_v4/indentifyCode.html"));
        } else {
            LogUtil.w("click is null response!");
        }
    }

    /**
     * 返回
     */
    private void back() {
        finish();
    }

    /**
     * 去到忘记密码-设置新密码界面
     */
    private void next() {
        // Extra keys must match the getters in ForgetPasswordActivity.
        Intent intent = new Intent(ForgetVerifyActivity.this, ForgetPasswordActivity.class);
        intent.putExtra("forget.number", number);
        // The code is read again from the field when navigating, trimmed as in getRandCodeInput.
        intent.putExtra("forget.rand.code", getRandCodeInput());
        intent.putExtra("forget.rand.code.id", randCodeId);
        intent.putExtra("forget.area.code", areaCode);
        startActivity(intent);
    }

    //验证验证码
    private void verifyRandCode() { //校验验证码是否正确
        // Empty means empty after trimming, so a field of spaces is treated as empty.
        if (StringUtils.isEmptyOrNull(getRandCodeInput())) {
            //验证码为空
            ToastUtil.toastNormal(R.string.please_input_rand_code, ToastUtil.LENGTH_SHORT);
        } else {
            mLoadingDialog = DialogUtil.makeLoadingDialog(ForgetVerifyActivity.this, new LoadingDialogBean(""), false);
            DialogUtil.showDialog(mLoadingDialog);
            // Sends the typed code with the current randCodeId; on success the dialog closes and
            // next() opens the password screen.
            MobileServiceImpl.getInstance(ForgetVerifyActivity.this).checkRandCode(getRandCodeInput(), randCodeId, new OnCheckRandCodeListener() {
                @Override
                public void onSuccess(boolean verify) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    next();
                }

                @Override
                public void onFail(CodeWapper errorCode) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // Code 1220 shows the expired message and 1203 the wrong-code message; any
                    // other code gets ErrorCodeDescribe's text.
                    if (errorCode.code == 1220) {
                        ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), ToastUtil.LENGTH_SHORT);

                    }else if (errorCode.code == 1203) {
                        ToastUtil.toastNormal(getString(R.string.rand_code_error), ToastUtil.LENGTH_SHORT);

                    } else {
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetVerifyActivity.this, errorCode), ToastUtil.LENGTH_SHORT);
                    }

                }
            });
        }
    }

    /**
     * 获取用户输入的验证码
     *
     * @return 用户输入的验证码
     */
    private String getRandCodeInput() {
        return codeEdit.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    private void requestRandCode() {
        DialogUtil.showDialog(mLoadingDialog);
        String language = SystemLanguageUtil.getLocalLanguageAndCountry(ForgetVerifyActivity.this);
        // The language comes from the system locale; the argument 2 is passed as it stands.
        MobileServiceImpl.getInstance(ForgetVerifyActivity.this).getRandCode(number, areaCode, language
                , 2, new OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String randId) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The new id replaces the old one, so a later check is paired with the
                        // newest code.
                        randCodeId = randId;
                        showKeyboard();
                        //验证码倒计数
                        startCountdown();
                    }

                    public void onFail(CodeWapper errorCode) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // Codes 1204, 1205 and 1208 each map to their own string; any other code
                        // gets ErrorCodeDescribe's text.
                        if (errorCode.code == 1204) {
                            ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit), ToastUtil.LENGTH_SHORT);
                        }else if (errorCode.code == 1205) {
                            ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty), ToastUtil.LENGTH_SHORT);
                        }else if (errorCode.code == 1208) {
                            ToastUtil.toastNormal(getString(R.string.code_sso_name_invalid), ToastUtil.LENGTH_SHORT);

                        }else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetVerifyActivity.this, errorCode), ToastUtil.LENGTH_SHORT);
                        }
                        // On failure the button text is reset; the countdown is not restarted.
                        getCodeButton.setText(R.string.get_verify_code);

                    }
                });

    }

    /**
     * EventBus自定义接收消息
     * 收到关闭事件后关闭界面，防止多页面重复存在问题
     *
     * @param registerEvent 消息主体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterEvent registerEvent) {
        // Type 1 finishes this screen; any other type is only logged.
        switch (registerEvent.getType()) {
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
        // Unregistering stops event delivery to the destroyed instance; the SMS observer and
        // countdown are released as well.
        EventBus.getDefault().unregister(this);
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        DialogUtil.dismissDialog(mLoadingDialog);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }


    /**
     * @Description 验证码倒计数, 60秒倒计数完成后Observable会执行onCompleted()函数, 这时重新显示获取验证码按钮
     */
    private void startCountdown() {
        // Cancels a running countdown first, so two timers never update the same views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // interval(0, 1s) emits 0 at once and then one value per second; take(60) stops after 60
        // values (0 to 59) and then completes. SafeReferenceSubscriber holds the activity only
        // weakly.
        subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<ForgetVerifyActivity, Object>(this) {
                    @Override
                    public void doOnNext(WeakReference<ForgetVerifyActivity> weakReference, Object obj) {
                        updateCountdown(weakReference, (Long) obj);
                    }

                    @Override
                    public void doOnCompleted(WeakReference<ForgetVerifyActivity> weakReference) {
                        // The weak reference is empty once the activity has been collected, so the
                        // views are touched only when it is still set.
                        ForgetVerifyActivity target = weakReference.get();
                        if (null != target) {
                            target.donutProgress.setVisibility(View.GONE);
                            target.getCodeButton.setVisibility(View.VISIBLE);
                            target.getCodeButton.setEnabled(true);  //重新启用获取验证码按钮
                            target.getCodeButton.setText(getString(R.string.get_verify_code));
                        }
                    }

                    public void updateCountdown(WeakReference<ForgetVerifyActivity> weakReference, Long aLong) {
                        ForgetVerifyActivity target = weakReference.get();
                        if (null != aLong && null != target) {
                            // Values are shifted by one so progress runs from 1 to 60. E.g. with a
                            // max of 60, the first tick (0) sets progress 1 and shows 59, and the
                            // last tick (59) sets 60 and shows 0.
                            Long current = aLong + 1;
                            target.getCodeButton.setVisibility(View.GONE);
                            target.donutProgress.setVisibility(View.VISIBLE);
                            long remain = target.donutProgress.getMax() - current;
                            target.donutProgress.setProgress(current);
                            target.donutProgress.setText(String.valueOf(remain));
                        }
                    }
                });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // NEXT is consumed without doing anything, DONE submits the code, and returning false for
        // other actions leaves them to the default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                return true;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                verifyRandCode();
                return true;
            default:
                return false;
        }
    }
}
