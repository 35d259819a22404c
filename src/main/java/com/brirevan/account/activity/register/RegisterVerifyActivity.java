/*
 * Drives the registration step where the user receives and enters an SMS verification code for a
 * phone number and area code taken from the launching intent. On entry a 60-second countdown
 * replaces the request button, and an SMS content observer is attached if READ_SMS is granted.
 * Requesting a code stores the returned randCodeId and restarts the countdown. Submitting checks
 * the trimmed input with the server using that id, then forwards number, area code, code and id to
 * RegisterPasswordActivity. A RegisterEvent of type 2 received over EventBus finishes the screen,
 * and onDestroy releases the dialog, bus registration, observer and countdown.
 */
package com.brirevan.account.activity.register;

import android.Manifest;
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
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.password.SmsContent;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.event.RegisterEvent;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.view.DonutProgress;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.SafeReferenceSubscriber;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.NetworkUtil;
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
 * 注册获取验证码界面
 */
public class RegisterVerifyActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "RegisterVerifyActivity";

    /**
     * Public so the next activity can read the entered code under the same key that
     * goToRegisterPassword writes.
     */
    public static final String EXTRA_RAND_CODE = "register_rand_code";

    public static final String EXTRA_RAND_CODE_ID = "register_rand_code_id";

    TextView getCodeButton;

    TextView nextButton;
    /**
     * Only non-null when READ_SMS was granted at creation, which is why onDestroy checks it before
     * unregistering.
     */
    SmsContent smsObserver;

    EditText codeEditText;

    DonutProgress donutProgress;

    LoadingDialog mLoadingDialog;

    private String number;

    private String areaCode;

    /**
     * Comes from the intent at first and is replaced on each successful code request;
     * checkRandCode needs it to match the entered code, and it is forwarded unchanged to the
     * password screen.
     */
    private String randCodeId;


    /**
     * Handle to the running countdown; startCountdown cancels any previous one before replacing
     * it, so at most one timer drives the views.
     */
    private Subscription subscription;

    /**
     * 手机验证码获取后的回调
     */
    OnGetRandCodeListener randCodeListener = new OnGetRandCodeListener() {
        @Override
        public void onSuccess(String mRandCodeId) {
            DialogUtil.dismissDialog(mLoadingDialog);
            randCodeId = mRandCodeId;
            // Restarts the 60-second countdown for the new code, hiding the request button until
            // it completes.
            startCountdown();
            focusAndShowKeyboard(codeEditText);
        }

        @Override
        public void onFail(CodeWapper wapper) {
            DialogUtil.dismissDialog(mLoadingDialog);
            if (wapper.code == 1204) { // 获取验证码次数过多
                ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit), Toast.LENGTH_SHORT);
            } else {
                // Codes other than 1204 get the generic failure text with the numeric code
                // appended, e.g. the text followed by 500 for a code of 500.
                ToastUtil.toastNormal(getString(R.string.get_rand_code_fail) + wapper.code, Toast.LENGTH_SHORT);
            }
            getCodeButton.setText(R.string.get_verify_code);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        // Views must be bound before initData, because startCountdown and registerSmsObserver both
        // use codeEditText, getCodeButton and donutProgress.
        initView();
        initData();
        initListeners();
    }

    private void initView() {
        codeEditText = (EditText) findViewById(R.id.register_verify_code_et);
        getCodeButton = findViewById(R.id.register_get_verify_code_btn);
        nextButton =  findViewById(R.id.register_verify_next);
        donutProgress = findViewById(R.id.register_get_verify_donut_progress);

        getCodeButton.setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_register_verify_not_received).setOnClickListener(this);
        codeEditText.setOnClickListener(this);

    }

    private void initListeners() {
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes with emptiness; the button stays clickable, and
                // submitVerifyCode rejects empty input itself.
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
        codeEditText.setOnEditorActionListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent the number is empty and randCodeId stays null; a missing or empty area
        // code extra falls back to the default as well.
        if (intent == null) {
            areaCode = AreaCodeUtil.getDefaultAreaCode();
            number = "";
        } else {
            areaCode = intent.getStringExtra("com.brirevan.watch.register.area.code");
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = AreaCodeUtil.getDefaultAreaCode();
            }
            number = intent.getStringExtra("com.brirevan.watch.register.number");
            randCodeId = intent.getStringExtra("com.brirevan.watch.register.rand.code.id");
        }

        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(getResources().getString(R.string.getting)), false);

        // The countdown starts immediately on entry, so the request button is hidden for the first
        // 60 seconds.
        startCountdown();

        registerSmsObserver();

        // Paired with the unregister in onDestroy; leaving it out of either place would break
        // onEvent delivery or keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void registerSmsObserver() {
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");

        // Without READ_SMS no observer is registered and the user types the code by hand.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            // 获得了所需要的权限
            smsObserver = new SmsContent(this, new Handler(), codeEditText);
            Uri uri = Uri.parse("content://sms/");
            getContentResolver().registerContentObserver(uri, true, smsObserver);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.register_verify_code_et) {
            // The event ids passed to recordRegisterEvent differ per control; the code field tap
            // is the only one that also sends the number.
            LoginBeh.recordRegisterEvent(this, 8, number);
        } else if (vId == R.id.iv_titleBarView_left) {
            back();
        } else if (vId == R.id.register_get_verify_code_btn) {
            requestVerifyCode();
            LoginBeh.recordRegisterEvent(this, 2, null);
        } else if (vId == R.id.register_verify_next) {
            submitVerifyCode();
            LoginBeh.recordRegisterEvent(this, 1, null);
        } else if (vId == R.id.tv_register_verify_not_received) {
            LoginBeh.recordRegisterEvent(this, 10, null);
            H5Api.startCommonH5Activity(this, H5Api.getH5Url(getApplicationContext(), 72,
                    "https://static.app.example/watch/feedback_v4/indentifyCode.html",
                    "https://static.app.example/watch/grey/feedback_v4/indentifyCode.html"));

        } else {
            LogUtil.w("no click operation");
        }
    }


    // --------------------------------------------验证码-----------------------------------------------------

    /**
     * 返回
     */
    private void back() {
        finish();
    }

    /**
     * 向服务器请求验证码,如果获取成功,开始倒计时;如果获取失败, UI显示无验证码状态(可点击)
     */
    private void requestVerifyCode() {
        DialogUtil.showDialog(mLoadingDialog);

        String language = SystemLanguageUtil.getLocalLanguageAndCountry(this);

        MobileServiceImpl.getInstance(this)
                .getRandCode(number, areaCode, language,
                        0, randCodeListener);
    }

    /**
     * 弹出键盘
     */
    private void focusAndShowKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final InputMethodManager inputManger =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The keyboard is shown after a 500 ms timer on the main thread rather than right after
        // requestFocus; this subscription is not stored, so onDestroy does not cancel it.
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManger != null) {
                            inputManger.showSoftInput(editText, 0);
                        }
                    }
                });
    }



    /**
     * 检查用户输入的验证码
     */
    private void submitVerifyCode() {
        String randCode = getInputRandCode();
        if (StringUtils.isEmptyOrNull(randCode)) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
        } else if (!NetworkUtil.isConnectToNet(getApplicationContext())) {
            ToastUtil.toastNormal(R.string.network_error, Toast.LENGTH_SHORT);
        } else {
            verifyRandCode();
        }
    }

    private String getInputRandCode() {
        // Trimming means a code typed with surrounding spaces is sent without them; verifyRandCode
        // and goToRegisterPassword call this again, so they read the field as it is at that
        // moment.
        return codeEditText.getText().toString().trim();
    }

    private void verifyRandCode() {
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this)
                .checkRandCode(getInputRandCode(), randCodeId, new OnCheckRandCodeListener() {
                    @Override
                    public void onSuccess(boolean isSuccess) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        goToRegisterPassword();
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // 1220 shows sso_randcode_expired, 1203 shows rand_code_error, and every
                        // other code is turned into text by ErrorCodeDescribe.
                        if (wapper.code == 1220) {
                            ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                        } else if (wapper.code == 1203) {
                            ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterVerifyActivity.this, wapper), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void goToRegisterPassword() {
        LoginBeh.recordRegisterEvent(this, 9, null);
        Intent intent = new Intent(this, RegisterPasswordActivity.class);
        // The number and area code go under the same extra keys initData reads, and the code and
        // id under the public constants.
        intent.putExtra("com.brirevan.watch.register.number", number);
        intent.putExtra("com.brirevan.watch.register.area.code", areaCode);
        intent.putExtra(EXTRA_RAND_CODE, getInputRandCode());
        intent.putExtra(EXTRA_RAND_CODE_ID, randCodeId);
        // This activity is not finished here, so it stays on the back stack until a type-2
        // RegisterEvent or the back button closes it.
        startActivity(intent
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        // Stops the countdown so no further ticks reach the views of a destroyed activity.
        if ((subscription!=null) && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }

    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }


    // ===========================================[EventBus响应]========================================


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegisterEvent registerEvent) {
        // 只处理返回事件
        if (registerEvent.getType() != 2) {
            // Any type other than 2 is only logged.
            LogUtil.i("undefined type");
        } else {
            back();
        }
    }

    /**
     * 开始获取验证码倒计时
     */
    private void startCountdown() {
        if ((subscription!=null) && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }

        // interval(0, 1, SECONDS) emits 0, 1, 2 and so on, starting immediately, and take(60)
        // stops after the 60th emission (value 59), about 59 seconds later, at which point
        // doOnCompleted runs.
        subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<RegisterVerifyActivity, Object>(this) {
                    @Override
                    public void doOnNext(WeakReference<RegisterVerifyActivity> ref, Object o) {
                        updateCountdown(ref, (Long) o);
                    }

                    @Override
                    public void doOnCompleted(WeakReference<RegisterVerifyActivity> ref) {
                        RegisterVerifyActivity registerVerifyActivity = ref.get();
                        if (registerVerifyActivity != null) {
                            // Completion restores the clickable request button with its default
                            // text and hides the progress ring.
                            registerVerifyActivity.donutProgress.setVisibility(View.GONE);

                            registerVerifyActivity.getCodeButton.setVisibility(View.VISIBLE);
                            registerVerifyActivity.getCodeButton.setEnabled(true);
                            registerVerifyActivity.getCodeButton.setText(
                                    RegisterVerifyActivity.this.getString(R.string.get_verify_code));
                        }
                    }

                    public void updateCountdown(WeakReference<RegisterVerifyActivity> ref, Long second) {
                        RegisterVerifyActivity registerVerifyActivity = ref.get();
                        if (second != null && registerVerifyActivity != null) {
                            // Shifts the zero-based tick so progress runs 1 to 60; with a max of
                            // 60 the first tick shows 59 and the last shows 0.
                            Long sec = second + 1; // 修正倒计时
                            registerVerifyActivity.getCodeButton.setVisibility(View.GONE);

                            registerVerifyActivity.donutProgress.setVisibility(View.VISIBLE);
                            // The label shows the remaining seconds while the ring's progress
                            // shows the elapsed ones.
                            long value = registerVerifyActivity.donutProgress.getMax() - sec;
                            registerVerifyActivity.donutProgress.setProgress(sec);
                            String text = String.valueOf(value);
                            registerVerifyActivity.donutProgress.setText(text);
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE submits the code; NEXT and other actions are just logged.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT: {
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;
            }
            case EditorInfo.IME_ACTION_DONE: {
                // 提交验证码
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                submitVerifyCode();
                break;
            }
            default:
                LogUtil.d(TAG, "onEditorAction() unrecognized actionId!");
        }
        // Returning true for every action consumes it, so the keyboard never performs its own
        // default handling for this field.
        return true;
    }
}
