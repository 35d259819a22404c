/*
 * Lets the user enter a verification code for a number pair taken from the launching intent,
 * checks it through MobileServiceImpl.checkRandCode, and on success opens ApplyResetPwdActivity
 * with the numbers, area code and entered code. A countdown subscription, started when the screen
 * opens and restarted after each successful code re-request through IForgetServiceImpl, hides the
 * request button behind a progress donut until it completes. randCodeId starts from an intent
 * extra and is replaced by any non-empty key from a successful re-request. One loading dialog is
 * shared by both network calls and dismissed in their callbacks, in releaseDialogs and in
 * onDestroy.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.iforget.impl.IForgetServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.register.activity.widget.DonutProgress;
import com.brirevan.watch.view.account.tips.activity.CodeNotReceivedActivity;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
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

public class ApplyVerifyActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private static final String TAG = ApplyVerifyActivity.class.getSimpleName();

    public static final String EXTRA_APPLY_NUMBER = "extra_apply_number";
    public static final String EXTRA_FAMILY_NUMBER = "extra_family_number";
    public static final String EXTRA_RAND_CODE = "extra_rand_code";
    public static final String EXTRA_RAND_CODE_ID = "extra_rand_code_id";
    public static final String EXTRA_AREA_CODE = "extra_area_code";

    /**
     * applyNumber and familyNumber are read from the intent in initData: null when an extra is
     * absent, "" when there is no intent.
     */
    String applyNumber;
    String familyNumber;
    @Bind(R.id.apply_verify_code_et)
    EditText applyVerifyCodeEt;
    @Bind(R.id.apply_verify_code_btn)
    TextView applyVerifyCodeBtn;
    @Bind(R.id.apply_get_verify_donut_progress)
    DonutProgress applyGetVerifyDonutProgress;
    @Bind(R.id.iv_apply_rand_code)
    ImageView ivapplyRandCode;
    @Bind(R.id.apply_verify_next_btn)
    TextView applyVerifyNextBtn;
    @Bind(R.id.family_number_detail_tv)
    TextView mFamilyNumberDetailTv;

    /**
     * Key sent with the entered code to checkRandCode; set from EXTRA_RAND_CODE_ID and overwritten
     * by a non-empty key in dealValidateResult.
     */
    String randCodeId;
    /**
     * Defaults to "86" only when there is no intent; otherwise the extra's value, null if absent.
     * Sent as both area codes in applyNumberValidate.
     */
    String areaCode;
    LoadingDialog mLoadingDialog;
    SmsContent content;

    /**
     * Current countdown; resetCountDown cancels it before starting another, and onDestroy cancels
     * it so no further ticks reach the views.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_verify);
        // Views must be bound before initData, because initData ends with resetCountDown, whose
        // callbacks touch the button and donut; initView in turn needs familyNumber set by
        // initData.
        ButterKnife.bind(this);
        initData();
        initView();
        registerLister();
        autoShowSoftInput();
    }

    private void initView() {
        ivapplyRandCode.setImageResource(R.drawable.register_randcode_selected);

        String tip = String.format(Locale.getDefault(),
                getString(R.string.apply_verify_tip), familyNumber);

        mFamilyNumberDetailTv.setText(tip);

        // Lets the keyboard's Done action submit the code; see onEditorAction.
        applyVerifyCodeEt.setOnEditorActionListener(this);
    }

    private void autoShowSoftInput() {
        final InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard from the subscriber's onNext instead of directly, tied to the
        // chain built with the 500 ms argument; this subscription is not stored, so onDestroy does
        // not cancel it.
        Observable observable = Observable.b(500L, TimeUnit.MILLISECONDS);
        observable.a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(applyVerifyCodeEt, 0);
                        }
                    }
                });
    }

    private void registerLister() {
        applyVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's look follows the text: an empty field shows the disabled
                // background, but the button stays clickable and verifyCode guards empty input
                // itself.
                if (s.length() == 0) {
                    applyVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                } else {
                    applyVerifyNextBtn.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                }
                // Any edit replaces the error image that a failed check set in onFail with the
                // normal one.
                ivapplyRandCode.setImageResource(R.drawable.register_randcode_selected);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, the numbers default to empty, the area code to "86", and randCodeId
        // stays null.
        if (intent == null){
            applyNumber = "";
            familyNumber = "";
            areaCode = "86";
        } else{
            applyNumber = intent.getStringExtra(EXTRA_APPLY_NUMBER);
            familyNumber = intent.getStringExtra(EXTRA_FAMILY_NUMBER);
            randCodeId = intent.getStringExtra(EXTRA_RAND_CODE_ID);
            areaCode = intent.getStringExtra(EXTRA_AREA_CODE);
        }

        // Built once and reused for every request, so showDialog and dismissDialog act on the same
        // instance.
        mLoadingDialog = DialogUtil.makeLoadingDialog(ApplyVerifyActivity.this,
                new LoadingDialogBean(""),false);

        // The countdown starts as soon as the screen opens, so the request button is hidden until
        // it completes.
        resetCountDown();
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.apply_verify_next_btn, R.id.tv_register_verify_not_received, R.id.apply_verify_code_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                back();
                break;
            case R.id.apply_verify_code_btn:
                applyNumberValidate();
                break;
            case R.id.apply_verify_next_btn:
                verifyCode();
                break;
            case R.id.tv_register_verify_not_received:
                ActivityStarter.startActivity(this,
                        CodeNotReceivedActivity.class);
                break;
            default:
                LogUtil.w("click is null response!");
                break;
        }
    }

    private void back() {
        finish();
    }

    /**
     * Passes the entered code under EXTRA_RAND_CODE alongside the three values this screen
     * received.
     */
    private void next() {
        Intent intent = new Intent(ApplyVerifyActivity.this, ApplyResetPwdActivity.class);
        intent.putExtra(EXTRA_APPLY_NUMBER, applyNumber);
        intent.putExtra(EXTRA_FAMILY_NUMBER, familyNumber);
        intent.putExtra(EXTRA_AREA_CODE, areaCode);
        intent.putExtra(EXTRA_RAND_CODE, getUserInput());
        startActivity(intent);
        // Reports event 71 with result 1 for a passed check; onFail reports 2, 3 or 4 under the
        // same id.
        LoginBeh.customEvent(ApplyVerifyActivity.this, 71, 1);
    }

    private void verifyCode() {
        // Trimmed input that StringUtils reports empty only shows a toast, with no dialog or
        // request.
        if (StringUtils.isEmptyOrNull(getUserInput())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
        }else {
            DialogUtil.showDialog(mLoadingDialog);
            // The loading dialog is dismissed at the start of both callbacks before any navigation
            // or toast.
            MobileServiceImpl.getInstance(this).checkRandCode(getUserInput(), randCodeId,
                    new MobileService.OnCheckRandCodeListener() {
                        @Override
                        public void onSuccess(boolean randCode) {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            next();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            ivapplyRandCode.setImageResource(R.drawable.register_randcode_error);
                            int event;
                            // Picks the message and event by code: 1220 shows the expired text,
                            // 1203 the wrong-code text, anything else the ErrorCodeDescribe text.
                            // For code 1203 the toast reads the rand_code_error string followed by
                            // " :1203" and event 3 is sent.
                            if (codeWapper.code == 1220) {
                                event = 2;
                                ToastUtil.toastNormal(getString(R.string.sso_randcode_expired) + " :" + codeWapper.code,
                                        Toast.LENGTH_SHORT);
                            } else if (codeWapper.code == 1203) {
                                event = 3;
                                ToastUtil.toastNormal(getString(R.string.rand_code_error) + " :" + codeWapper.code,
                                        Toast.LENGTH_SHORT);
                            } else {
                                event = 4;
                                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyVerifyActivity.this, codeWapper),
                                        Toast.LENGTH_SHORT);
                            }
                            LoginBeh.customEvent(ApplyVerifyActivity.this, 71, event);
                        }
                    });
        }
    }

    /**
     * Trimmed text of the code field; never null, as it comes from toString.
     */
    private String getUserInput() {
        return applyVerifyCodeEt.getText().toString().trim();
    }

    /**
     * Re-requests a code for the same number pair; the outcome is handled in dealValidateResult.
     */
    private void applyNumberValidate() {

        DialogUtil.showDialog(mLoadingDialog);
        IForgetValidateParam param = new IForgetValidateParam();
        param.setApplyNumber(applyNumber);
        param.setFamilyNumber(familyNumber);
        // The same areaCode is sent as both the getting and the receiving area code.
        param.setGetPassAreaCode(areaCode);
        param.setReceiveAreaCode(areaCode);
        IForgetServiceImpl.getInstance(ApplyVerifyActivity.this)
                .checkForgetNumberValidate(param)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<ValidateResult>() {
                    @Override
                    public void onNext(ValidateResult validateResult) {
                        super.onNext(validateResult);
                        // The dialog is dismissed on both success and HTTP error; the error path
                        // here shows the net_warn toast and leaves the countdown untouched.
                        mLoadingDialog.dismiss();
                        LogUtil.i(TAG, "XYZ-checkForgetNumberValidate success!");
                        dealValidateResult(validateResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        mLoadingDialog.dismiss();
                        LogUtil.i(TAG, "XYZ-checkForgetNumberValidate fail:" +
                                codeWapper.toString());
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void dealValidateResult(ValidateResult validateResult) {
        // Only a code of "1" counts as success; anything else shows the failure toast and starts
        // no new countdown, so the request button stays as it is.
        if (validateResult.getCode().equals("1")) {
            String getRandCodeId = validateResult.getRandCodeKey();
            // An empty key keeps the previous randCodeId, so a later check still uses the earlier
            // id.
            if (!TextUtils.isEmpty(getRandCodeId)) {
                randCodeId = getRandCodeId;
            }
            ToastUtil.toastNormal(R.string.rand_code_request_success, Toast.LENGTH_SHORT);
            resetCountDown();
        } else {
            ToastUtil.toastNormal(R.string.rand_code_request_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog and cancels the countdown, so neither touches this activity
        // after it is gone.
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void resetCountDown() {
        // Cancels any running countdown first; otherwise two would update the same donut with
        // interleaved values.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable.a(0L, 1L, TimeUnit.SECONDS).j(60)
                .a(AndroidSchedulers.a())
                .b(new SafeReferenceSubscriber<ApplyVerifyActivity, Long>(this) {

                    @Override
                    public void doOnCompleted(WeakReference<ApplyVerifyActivity> ref) {
                        ApplyVerifyActivity activity = ref.get();
                        if (activity == null) {
                            return;
                        }
                        // On completion the donut is hidden and the button shown, enabled and
                        // relabelled so the user can request another code.
                        activity.applyGetVerifyDonutProgress.setVisibility(View.GONE);
                        activity.applyVerifyCodeBtn.setVisibility(View.VISIBLE);
                        activity.applyVerifyCodeBtn.setEnabled(true);
                        activity.applyVerifyCodeBtn
                                .setText(ApplyVerifyActivity.this.getString(R.string.get_verify_code));
                    }

                    @Override
                    public void doOnNext(WeakReference<ApplyVerifyActivity> ref, Long aLong) {
                        ApplyVerifyActivity activity = ref.get();
                        if (aLong == null || activity == null) {
                            return;
                        }
                        // The value is shifted by one before display: with a donut max of 60, a
                        // received 0 becomes 1, so progress shows 1 and the remaining text reads
                        // "59".
                        aLong++;
                        activity.applyVerifyCodeBtn.setVisibility(View.GONE);
                        activity.applyGetVerifyDonutProgress.setVisibility(View.VISIBLE);
                        final long timeRemain = activity.applyGetVerifyDonutProgress.getMax() - aLong;
                        activity.applyGetVerifyDonutProgress.setProgress(aLong);
                        activity.applyGetVerifyDonutProgress.setText(String.valueOf(timeRemain));
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE submits the code, but true is returned for every action, so each
        // one is reported as handled.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                verifyCode();
                break;
        }
        return true;
    }
}
