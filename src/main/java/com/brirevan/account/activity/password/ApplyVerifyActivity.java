/*
 * Runs the code-entry step of password recovery: the user types a verification code tied to an
 * applying number and a family number, and on success moves to the reset-password screen. On
 * creation it reads the numbers, both area codes and a code id from the launching intent, starts a
 * 60-second countdown that hides the get-code button, and raises the soft keyboard after half a
 * second. Tapping the get-code button asks the forget-password service for a new code; success may
 * replace the stored code id and restarts the countdown. Tapping next or pressing Done checks the
 * typed code against the current id and, if it passes, forwards all the values plus the code to
 * ApplyResetPwdActivity. The single countdown subscription is shared by startCountdown and
 * onDestroy, and each cancels it before replacing it or leaving.
 */
package com.brirevan.account.activity.password;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.brirevan.account.activity.country.utils.PhoneClickableSpan;
import com.brirevan.account.bean.iforget.IForgetValidateParam;
import com.brirevan.account.bean.iforget.ValidateResult;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.account.service.iforget.IForgetServiceImpl;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.view.DonutProgress;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.http.SafeReferenceSubscriber;
import com.brirevan.common.titlebarview.LargeTitleBarView;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.callback.OnCheckRandCodeListener;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the click listener for the four tappable views wired in onCreate and as the
 * editor-action listener for the code field.
 */
public class ApplyVerifyActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final String TAG = ApplyVerifyActivity.class.getSimpleName();

    /**
     * next() reuses these same keys when it launches ApplyResetPwdActivity, so both screens read
     * the values under one set of names.
     */
    public static final String EXTRA_APPLY_NUMBER = "extra_apply_number";
    public static final String EXTRA_FAMILY_NUMBER = "extra_family_number";
    public static final String EXTRA_RAND_CODE_ID = "extra_rand_code_id";
    public static final String EXTRA_AREA_CODE_GETPASS = "extra_area_code_getpass";
    public static final String EXTRA_AREA_CODE_RECEIVE = "extra_area_code_receive";

    /**
     * This key is only written here: it carries the trimmed typed code to the reset screen.
     */
    public static final String EXTRA_RAND_CODE = "extra_rand_code";

    private String applyNumber;
    private String familyNumber;
    /**
     * Stays null when there is no intent; a successful code request replaces it only with a
     * non-empty key.
     */
    private String randCodeId;

    private String getPassAreaCode;
    private String receiveAreaCode;

    /**
     * Created once in initData and reused by both network calls; onDestroy and releaseDialogs
     * dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    LargeTitleBarView titleBar;
    EditText verifyCodeEdit;
    DonutProgress donutProgress;
    TextView verifyCodeButton;
    TextView nextButton;

    /**
     * The countdown that is currently running; it is null until initData starts the first one.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_verify);

        titleBar = findViewById(R.id.titleBar_apply_verify_top);
        verifyCodeEdit = findViewById(R.id.apply_verify_code_et);
        verifyCodeButton = findViewById(R.id.apply_verify_code_btn);
        donutProgress = findViewById(R.id.apply_get_verify_donut_progress);
        nextButton = findViewById(R.id.apply_verify_next_btn);
        verifyCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_register_verify_not_received).setOnClickListener(this);
        // initData must run before initView, because initView builds its clickable subtitle from
        // familyNumber.
        initData();
        initView();

        setupTextWatcher();
        showKeyboardDelayed();
    }

    private void initView() {
        PhoneClickableSpan clickableSpan = new PhoneClickableSpan() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the family number already filled in and does
                // not place the call itself.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + familyNumber));
                intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCall);
            }
        };

        String subtitle = String.format(Locale.getDefault(), getString(R.string.apply_verify_tip), familyNumber);
        SpannableString spanStr = new SpannableString(subtitle);
        // The span starts at the first place the number appears in the formatted tip and covers
        // exactly its length, so only the digits are tappable.
        int start = subtitle.indexOf(familyNumber);
        spanStr.setSpan(clickableSpan, start, (start + familyNumber.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleBar.setClickableSubtitle(spanStr);

        verifyCodeEdit.setOnEditorActionListener(this);
    }

    private void showKeyboardDelayed() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Waits 500 ms, then shows the keyboard on the main thread; the null check covers a
        // missing input-method service.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(verifyCodeEdit, 0);
                        }
                    }
                });
    }

    private void setupTextWatcher() {
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes here; clicks stay enabled, so verifyRandCode runs
                // its own empty-input check.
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
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, both numbers are empty, both area codes take the default and randCodeId
        // stays null.
        if (intent == null) {
            applyNumber = "";
            familyNumber = "";
            getPassAreaCode = AreaCodeUtil.getDefaultAreaCode();
            receiveAreaCode = AreaCodeUtil.getDefaultAreaCode();
        } else {
            applyNumber = intent.getStringExtra(EXTRA_APPLY_NUMBER);
            familyNumber = intent.getStringExtra(EXTRA_FAMILY_NUMBER);
            randCodeId = intent.getStringExtra(EXTRA_RAND_CODE_ID);

            getPassAreaCode = intent.getStringExtra(EXTRA_AREA_CODE_GETPASS);
            receiveAreaCode = intent.getStringExtra(EXTRA_AREA_CODE_RECEIVE);
        }
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        // The first 60-second countdown starts as soon as the screen opens, so the get-code button
        // is hidden until it finishes.
        startCountdown();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            back();
        } else if (id == R.id.apply_verify_code_btn) {
            requestVerifyCode();
        } else if (id == R.id.apply_verify_next_btn) {
            verifyRandCode();
        } else if (id == R.id.tv_register_verify_not_received) {
            // Opens a web help page through H5Api; getH5Url picks one of the two addresses given
            // for entry 72.
            H5Api.startCommonH5Activity(ApplyVerifyActivity.this, H5Api.getH5Url(
                    getApplicationContext(),
                    72,
                    "https://static.watch.example/watch/feedback_v4/indentifyCode.html",
                    "https://static.watch.example/watch/grey/feedback_v4/indentifyCode.html"));
        } else {
            // Reached only for a view id that matches none of the four listened views.
            LogUtil.w("click is null response!");
        }
    }

    private void back() {
        finish();
    }

    /**
     * Passes along every value this screen holds, plus the current typed code; this activity is
     * not finished, so back returns here.
     */
    private void next() {
        Intent intent = new Intent(ApplyVerifyActivity.this, ApplyResetPwdActivity.class);
        intent.putExtra(EXTRA_APPLY_NUMBER, applyNumber);
        intent.putExtra(EXTRA_FAMILY_NUMBER, familyNumber);
        intent.putExtra(EXTRA_AREA_CODE_GETPASS, getPassAreaCode);
        intent.putExtra(EXTRA_AREA_CODE_RECEIVE, receiveAreaCode);
        intent.putExtra(EXTRA_RAND_CODE, getRandCode());
        startActivity(intent);
        // Records event 71 with result 1 once the reset screen has been started.
        LoginBeh.recordForgetPwdEvent(ApplyVerifyActivity.this, 71, 1);
    }

    private void verifyRandCode() {
        // Rejects an empty or whitespace-only code before any dialog or network call.
        if (StringUtils.isEmptyOrNull(getRandCode())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is shown before the asynchronous check, and both callbacks below dismiss it.
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this)
                .checkRandCode(getRandCode(), randCodeId, new OnCheckRandCodeListener() {
                    @Override
                    public void onSuccess(boolean b) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        next();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // The error type defaults to 4 for any unmatched code; 1220 gives 2 and
                        // 1203 gives 3. For example, code 1203 shows the wrong-code toast and
                        // records event 71 with type 3.
                        int errorType = 4;
                        DialogUtil.dismissDialog(mLoadingDialog);
                        if (codeWapper.code == 1220) {
                            ToastUtil.toastNormal(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
                            errorType = 2;
                        } else if (codeWapper.code == 1203) {
                            ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
                            errorType = 3;
                        } else {
                            // Any other code falls back to ErrorCodeDescribe for its message.
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyVerifyActivity.this, codeWapper), Toast.LENGTH_SHORT);
                        }
                        LoginBeh.recordForgetPwdEvent(ApplyVerifyActivity.this, 71, errorType);
                    }
                });
    }

    private String getRandCode() {
        // The text is trimmed, so " 1234 " is sent as "1234" and input made only of spaces counts
        // as empty.
        return verifyCodeEdit.getText().toString().trim();
    }

    /**
     * The request carries the two numbers and both area codes but not the current code id; a new
     * id may come back in the result.
     */
    private void requestVerifyCode() {
        DialogUtil.showDialog(mLoadingDialog);
        IForgetValidateParam param = new IForgetValidateParam();
        param.setApplyNumber(applyNumber);
        param.setFamilyNumber(familyNumber);
        param.setGetPassAreaCode(getPassAreaCode);
        param.setReceiveAreaCode(receiveAreaCode);

        new IForgetServiceImpl(this).checkForgetNumberValidate(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ValidateResult>() {
                    @Override
                    public void onNext(ValidateResult result) {
                        // The base handler runs first, then the dialog is dismissed, before the
                        // result is acted on.
                        super.onNext(result);
                        mLoadingDialog.dismiss();
                        LogUtil.i(TAG, "HXQ-checkForgetNumberValidate success!");
                        handleValidateResult(result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        mLoadingDialog.dismiss();
                        LogUtil.i(TAG, "HXQ-checkForgetNumberValidate fail:" + codeWapper.toString());
                        // Every HTTP error shows the same network warning whatever the code, and
                        // the countdown is not restarted, so the get-code button stays usable.
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 处理随机验证码请求结果
     */
    private void handleValidateResult(ValidateResult result) {
        // Only code "1" counts as success. An empty key keeps the previous randCodeId, so the old
        // id is still used when checking the code.
        if (result.getCode().equals("1")) {
            String randCodeKey = result.getRandCodeKey();
            if (!TextUtils.isEmpty(randCodeKey)) {
                randCodeId = randCodeKey;
            }
            startCountdown();
        } else {
            // On failure the countdown is left alone and only a toast is shown.
            ToastUtil.toastNormal(R.string.rand_code_request_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        // Cancelling here stops further ticks from reaching views after the activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void startCountdown() {
        // Cancelling any earlier countdown keeps one timer driving the progress view; without it,
        // two timers would tick over each other after a resend.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // interval(0, 1 s) emits 0, 1, 2, and so on, the first one at once, and take(60) stops
        // after value 59 and then completes.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber<ApplyVerifyActivity, Long>(this) {
                    @Override
                    public void doOnNext(WeakReference<ApplyVerifyActivity> wr, Long aLong) {
                        updateCountdown(wr, aLong);
                    }

                    @Override
                    public void doOnCompleted(WeakReference<ApplyVerifyActivity> wr) {
                        // The weak reference lets a late completion do nothing once the activity
                        // is gone.
                        ApplyVerifyActivity activity = wr.get();
                        if (null == activity) {
                            return;
                        }
                        activity.donutProgress.setVisibility(View.GONE);
                        activity.verifyCodeButton.setVisibility(View.VISIBLE);
                        activity.verifyCodeButton.setEnabled(true);
                        // Restores the button label, since the button is the only way to request
                        // another code.
                        activity.verifyCodeButton.setText(getString(R.string.get_verify_code));
                    }

                    public void updateCountdown(WeakReference<ApplyVerifyActivity> wr, Long second) {
                        ApplyVerifyActivity activity = wr.get();
                        if (second == null || activity == null) {
                            return;
                        }
                        // Shifting by one makes the first tick show progress. With a maximum of
                        // 60, value 0 shows progress 1 and label 59, and value 59 shows progress
                        // 60 and label 0.
                        second = second + 1;
                        activity.verifyCodeButton.setVisibility(View.GONE);
                        activity.donutProgress.setVisibility(View.VISIBLE);
                        long time = activity.donutProgress.getMax() - second;
                        activity.donutProgress.setProgress(second);
                        activity.donutProgress.setText("" + time + "");
                    }
                });
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Only the Done action checks the code, but true is returned for every action, so the
        // system never runs its default handling for this field.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            verifyRandCode();
        }
        return true;
    }
}
