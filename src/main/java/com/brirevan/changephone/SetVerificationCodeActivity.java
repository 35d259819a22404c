/*
 * Runs the screen where the user types an SMS verification code while changing a phone number.
 * onCreate reads the intent extras into fields, binds the views, attaches listeners, watches the
 * SMS store so an arriving code can fill the input, then opens the keyboard and starts a 60-second
 * resend countdown. The resend button either verifies the family number first or asks the server
 * for a new code, and both paths restart the countdown on success. Submitting sends the stored key
 * plus the typed code, and on success forwards the check result to the new-number or new-password
 * screen, chosen by the intent flags. One loading dialog is shown around each request; the SMS
 * observer and countdown subscription are released in onDestroy.
 */
package com.brirevan.changephone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckRandCodePhoneResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.account.R;
import com.brirevan.account.view.DonutProgress;
import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.changephone.service.impl.ChangePhoneServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.LargeTitleBarView;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.RxLifeManager;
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

public class SetVerificationCodeActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private final static String TAG = "SetVerificationCodeActivity";
    private TextView verifyCodeButton;
    private TextView commitCodeButton;
    private EditText codeEditText;
    private ImageView clearIcon;
    private RequestBiz requestBiz;
    /**
     * Static, so the default area code is looked up once when the class is loaded and shared by
     * every instance.
     */
    private final static String defaultAreaCode = AreaCodeUtil.getDefaultAreaCode();
    private String newPhoneNumber;
    private String newCountryAreaCode;
    private String oldCountryAreaName;
    private String oldPhoneNumber;
    /**
     * The default is only a starting value; initData overwrites it from the intent, and a missing
     * extra leaves it null.
     */
    private String oldCountryAreaCode = defaultAreaCode;
    /**
     * Key from the earlier code request; it is sent together with the typed code when checking.
     */
    private String randCodeKey;
    /**
     * Starts as the intent's check result and is replaced by the server's data after a successful
     * check; it is passed on to the next screen.
     */
    private String checkCode;
    /**
     * Stays null when READ_SMS is not granted, which is why onDestroy checks it before
     * unregistering.
     */
    private SmsContent smsObserver;
    private DonutProgress progress;
    /**
     * Holds the running countdown so that starting a new one, or destroying the activity, can
     * cancel it; at most one countdown is active.
     */
    private Subscription subscription;
    private LargeTitleBarView titleBar;
    private TextView receiveCodeFailView;
    /**亲情号码认证标识*/
    private boolean fromFamilyPhone = false;

    private boolean fromNewPhone = false;
    /**
     * Together with fromNewPhone and fromFamilyPhone, selects which phone number gets the code,
     * which code type is requested and which screen follows a successful check.
     */
    private boolean fromPhoneRandCode = false;

    /**
     * Created once in initData and reused for every request; each response callback dismisses it
     * before handling the result.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_verfication_code);

        // Must run before initView, because updateSubtitle and the fail-link text read the phone
        // numbers and flags set here.
        initData();

        initView();

        // Runs after initView because the listeners need codeEditText, clearIcon and
        // commitCodeButton to be bound.
        setupListeners();

        // Auto-fill works only when READ_SMS is already granted; otherwise the user types the code
        // by hand.
        registerSmsObserver();

        showKeyboard();
        startCountdown();
        // Runs after the TextWatcher is attached, so the empty text goes through onTextChanged and
        // leaves the commit button in its disabled style with the clear icon hidden.
        codeEditText.setText("");
    }

    private void initData() {
        LogUtil.d(TAG, "initData");
        newPhoneNumber = this.getIntent().getStringExtra("NewPhoneNumber");
        oldCountryAreaCode = this.getIntent().getStringExtra("OldCountryAreaCode");
        oldCountryAreaName = this.getIntent().getStringExtra("OldCountryAreaName");
        // The extra key is "randCodeId", but the value is kept as randCodeKey and sent with the
        // typed code in commitCode.
        randCodeKey = this.getIntent().getStringExtra("randCodeId");
        LogUtil.d(TAG, "strNewPhoneNumber:" + newPhoneNumber + ",randCodeKey:" + randCodeKey);
        LogUtil.d(TAG, "oldCountryAreaCode:" + oldCountryAreaCode + ",oldCountryAreaName:" + oldCountryAreaName);

        newCountryAreaCode = this.getIntent().getStringExtra("NewCountryAreaCode");
        LogUtil.d(TAG, "initData newCountryAreaCode:" + newCountryAreaCode);

        oldPhoneNumber = this.getIntent().getStringExtra("OldPhoneNumber");
        LogUtil.d(TAG, "initData strOldPhoneNumber:" + oldPhoneNumber);

        fromFamilyPhone = getIntent().getBooleanExtra("FromFamilyPhone", false);
        fromNewPhone = getIntent().getBooleanExtra("FromNewPhonePhone", false);
        fromPhoneRandCode=getIntent().getBooleanExtra("FromPhoneRandCode",false);
        LogUtil.d(TAG, "initData isFromFamilyPhoneView:" + fromFamilyPhone + ",isFromNewPhoneView:"+fromNewPhone+",isFromPhoneRandCode:"+fromPhoneRandCode);

        // May be absent, leaving checkCode null until a successful check returns data.
        checkCode = getIntent().getStringExtra("CheckRandCode_ResultData");
        LogUtil.d(TAG, "checkCode:" + checkCode);
        requestBiz = new RequestBiz(this);

        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only replaces the intent returned by getIntent; the fields read in initData keep the
        // values from the first intent.
        this.setIntent(intent);
        LogUtil.d(TAG, "onNewIntent");
    }

    private void initView() {

        titleBar = (LargeTitleBarView) findViewById(R.id.titleBar_code_top);
        commitCodeButton = (TextView) findViewById(R.id.tv_commit_code);
        receiveCodeFailView = (TextView) findViewById(R.id.tv_receive_code_fail);
        verifyCodeButton = (TextView) findViewById(R.id.tv_verify_code_btn);
        codeEditText = (EditText) findViewById(R.id.et_verification_code);

        progress = (DonutProgress) findViewById(R.id.verify_donut_progress);
        // Shown at once because the countdown starts as the screen opens; the resend button stays
        // hidden until the countdown completes.
        progress.setVisibility(View.VISIBLE);

        clearIcon = (ImageView) findViewById(R.id.iv_verification_code_clear);
        clearIcon.setOnClickListener(this);
        findViewById(R.id.tv_commit_code).setOnClickListener(this);
        findViewById(R.id.tv_receive_code_fail).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_verify_code_btn).setOnClickListener(this);
        updateSubtitle();
        // Family-number verification shows its own help text on the receive-failure link.
        if (fromFamilyPhone) {
            receiveCodeFailView
                    .setText(getResources().getString(R.string.verification_code_receive_family_fail));
        } else {

            receiveCodeFailView.setText(
                    getResources().getString(R.string.verification_code_receive_fail));
        }

        showKeyboard();
        startCountdown();
        codeEditText.setText("");
    }

    private void updateSubtitle() {
        String strNewPhoneNumber;
        // Picks whose number appears in the subtitle: the new number after a change or on first
        // family verification, otherwise the old number.
        if (fromNewPhone || fromFamilyPhone) {
            //fromNewPhone 表示更换新号码后的判断
            //fromFamilyPhone 表示亲情号码第一次验证的判断，属于更换新号码之前
            strNewPhoneNumber = newPhoneNumber;
        } else {
            //表示更换新号码之前的第一次判断
            strNewPhoneNumber = oldPhoneNumber;
        }
        String strNewPhoneTemp = getResources().getString(R.string.input_code_hint1);
        String text = strNewPhoneTemp + strNewPhoneNumber + getResources()
                .getString(R.string.input_code_hint2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Colors only the phone number. For example, with a hint1 of 5 characters and an 11-digit
        // number, the span covers indices 5 to 16, and hint2 keeps the default color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.color_text_black)), strNewPhoneTemp.length(),
                (strNewPhoneTemp + strNewPhoneNumber).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleBar.setSubtitle(spannableStringBuilder);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsObserver != null) {
            // Unregisters the observer so SMS changes stop writing into this destroyed activity's
            // input.
            getContentResolver().unregisterContentObserver(smsObserver);
        }

        DialogUtil.dismissDialog(mLoadingDialog);
        // Stops the countdown so its callbacks do not keep running after the screen is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Waits 500 ms, then calls showSoftInput on the main thread; a missing InputMethodManager
        // is skipped.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {

                                if (null != inputManager) {
                                    inputManager.showSoftInput(codeEditText, 0);
                                }
                            }
                        });
    }

    private void setupListeners() {
        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty input shows the disabled button style and hides the clear icon.
                // commitCode still checks for empty input itself, because only the background
                // changes here.
                if (s.length() == 0) {
                    commitCodeButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                    clearIcon.setVisibility(View.GONE);
                } else {
                    commitCodeButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon appears only while the field has focus and holds non-blank text;
                // losing focus always hides it.
                if (hasFocus) {
                    setVisibleIfNotEmpty(getInputCode(), clearIcon);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setVisibleIfNotEmpty(String str, ImageView clearView) {
        // str must not be null; getInputCode always returns a string.
        if (str.length() > 0) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    /**
     * 注册短信监听
     */
    private void registerSmsObserver() {
        // 注册短信的监听，以获取验证码
        LogUtil.d(TAG, " registerContentObserver() 注册短信监听");
        int permission = ContextCompat.checkSelfPermission(SetVerificationCodeActivity.this,
                Manifest.permission.READ_SMS);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, " registerContentObserver() 注册短信监听 获得了短信权限");
            smsObserver = new SmsContent(this, new Handler(), codeEditText);
            // With notifyForDescendants set to true, changes anywhere under the SMS provider,
            // including the inbox, reach SmsContent.onChange.
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,
                    smsObserver);
        }
    }

    private String getInputCode() {
        // Trimmed, so input made only of spaces counts as empty and leading or trailing spaces are
        // never sent.
        return codeEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            this.finish();
        } else if (id == R.id.tv_commit_code) {
            commitCode();
        } else if (id == R.id.tv_receive_code_fail) {
            ChangePhoneBeh.recordEvent(this, 16, "");
            // Records the event, then opens the help page for codes that do not arrive, resolving
            // the URL through H5Api.
            H5Api.startCommonH5Activity(this,H5Api.getH5Url(getApplicationContext(), 72,
                    "https://static.vendor.example/watch/feedback_v4/indentifyCode.html",
                    "https://static.vendor.example/watch/grey/feedback_v4/indentifyCode.html"));
        } else if (id == R.id.tv_verify_code_btn) {

            // Clears any earlier code before a new one is requested, so an old code is not
            // submitted by mistake.
            codeEditText.setText("");
            /*家圈第一次验证需要验证完亲情号*/
            if (fromFamilyPhone) {
                // On first family verification the family number is checked before the countdown
                // restarts; other flows request a new SMS code directly.
                verifyFamilyNumber();
            } else{
                requestRandCode();
            }
        } else if (id == R.id.iv_verification_code_clear) {
            codeEditText.setText("");
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            LogUtil.i(TAG, "onKeyDown KEYCODE_BACK");
            // Finishes the screen, then still passes the key to the superclass.
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void commitCode() {
        // Blank input stops here with a toast, so no request is sent and no dialog is shown.
        if (TextUtils.isEmpty(getInputCode())) {
            ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
            return;
        }
        if (newCountryAreaCode == null) {
            // Gives a default area code when none was passed, so the new-password screen receives
            // a non-null value.
            newCountryAreaCode = defaultAreaCode;
        }

        DialogUtil.showDialog(mLoadingDialog);
        requestBiz.checkRandCodePhone(new UICallBack<CheckRandCodePhoneResponse>() {

            @Override
            public void callInMain(final ResponseResult responseResult) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // A failed transport result shows the generic verification-failure toast; server
                // error codes are handled in showCommitError.
                if (!responseResult.isSuccess()) {
                    showCommitError(null);
                } else {
                    final CheckRandCodePhoneResponse result = (CheckRandCodePhoneResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(result.code);
                    LogUtil.d(TAG, "responseResult:" + result.toString());
                    // A null data field keeps the earlier checkCode, which may be the value that
                    // arrived in the intent.
                    if (null != result.data) {
                        checkCode = result.data;
                    }
                    LogUtil.d(TAG, "checkCode:" + checkCode);

                    // A converted code of 1000 is the only case that moves on; any other code goes
                    // to showCommitError.
                    if (codeWapper.code == 1000) {

                        Intent intent;
                        LogUtil.d(TAG, "isFromFamilyPhoneView:" + fromFamilyPhone);
                        LogUtil.d(TAG, "isFromPhoneRandCode:" + fromPhoneRandCode);
                        // Family verification and old-number verification both lead to entering a
                        // new number. Otherwise the new number is already confirmed and the flow
                        // goes to the password step with both numbers and area codes.
                        if (fromFamilyPhone || fromPhoneRandCode) {
                            intent = new Intent(SetVerificationCodeActivity.this, SetNewPhoneNumberActivity.class);
                            intent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                            intent.putExtra("OldCountryAreaName", oldCountryAreaName);
                            intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                            intent.putExtra("CheckRandCode_ResultData", checkCode);
                            /*开始设置新号码的页面*/
                            startActivity(intent);
                        } else {
                            //第三步 输入新密码
                            intent = new Intent(SetVerificationCodeActivity.this, SetNewPasswordActivity.class);
                            intent.putExtra("NewPhoneNumber", newPhoneNumber);
                            intent.putExtra("OldPhoneNumber", oldPhoneNumber);

                            intent.putExtra("OldCountryAreaCode", oldCountryAreaCode);
                            intent.putExtra("NewCountryAreaCode", newCountryAreaCode);
                            intent.putExtra("CheckRandCode_ResultData", checkCode);
                            startActivity(intent);
                        }

                    } else {
                        showCommitError(codeWapper);
                    }

                }
            }
        }, randCodeKey, getInputCode(), 3000,
                3000, 11);
    }

    private void showCommitError(CodeWapper codeWapper) {

        // A null wrapper means the request itself failed, and the generic verification-failure
        // message is shown.
        if (null == codeWapper) {
            ToastUtil.toastNormal(getString(R.string.sso_randcode_verfication_fail), Toast.LENGTH_SHORT);
            return;
        }

        // 1220 shows the expired-code message and 1203 the wrong-code message; any other code uses
        // the text from ErrorCodeDescribe.
        if (codeWapper.code == 1220) {
            ToastUtil.toastFail(getString(R.string.sso_randcode_expired), Toast.LENGTH_SHORT);
        } else if(codeWapper.code == 1203){
            ToastUtil.toastNormal(getString(R.string.rand_code_error), Toast.LENGTH_SHORT);
        }
        else{
            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this,codeWapper),
                    Toast.LENGTH_SHORT);
        }
    }

    private void requestRandCode() {
        int codeType;
        String phoneNumber;

        // Code type 1 is requested after a number change and 4 otherwise; the values go to the
        // server unchanged.
        if(fromNewPhone){
            codeType = 1;
        }else{
            codeType = 4;
        }
        LogUtil.d(TAG, "isFromPhoneRandCode:" +fromPhoneRandCode);
        // A code for old-number verification goes to the old number; every other case sends it to
        // the new number.
        if (fromPhoneRandCode) {
            LogUtil.d(TAG,"strOldPhoneNumber:" +oldPhoneNumber);
            phoneNumber = oldPhoneNumber;
        }else{
            LogUtil.d(TAG,"strNewPhoneNumber:" +newPhoneNumber);
            phoneNumber = newPhoneNumber;
        }

        LogUtil.d(TAG,"codeType:" +codeType+",phoneNumber:"+phoneNumber);
        DialogUtil.showDialog(mLoadingDialog);
        Locale locale = getResources().getConfiguration().locale;
        // Locale.toString gives forms such as "en_US", which are sent as the language for the SMS.
        String language = locale.toString();

        // The area code sent is the old one for old-number verification, or when no new area code
        // was passed; otherwise it is the new one.
        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {

            @Override
            public void callInMain(ResponseResult responseResult) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // On transport failure the button text goes back to the get-code label, so the
                // user can try again.
                if (!responseResult.isSuccess()) {
                    showRandCodeError(null);
                    /*设置按钮倒计时结束时的样式，有亲情号码还原为获取验证码*/
                    verifyCodeButton.setText(R.string.get_verify_code);
                } else {
                    GetRandCodeResponse result = (GetRandCodeResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(result.code);

                    LogUtil.d(TAG, result.toString());

                    // Only a converted code of 1000 restarts the countdown and reopens the
                    // keyboard; other codes show an error and leave the resend button as it was.
                    if (codeWapper.code == 1000) {
                        showKeyboard();
                        startCountdown();
                    } else {
                        showRandCodeError(codeWapper);
                    }
                }

            }
        }, phoneNumber, (fromPhoneRandCode || newCountryAreaCode == null) ? oldCountryAreaCode : newCountryAreaCode, language,
                codeType, 3000,
                3000, 11);

    }

    /**
     * 亲情号码验证，对新家圈用户才有的
     */
    private void verifyFamilyNumber(){

        // Both area codes are set to the old area code; the old number is the account and the new
        // number is the family member to verify.
        VerifyAppNumber appNumber = new VerifyAppNumber();
        appNumber.setAreaCode(oldCountryAreaCode);
        appNumber.setNumber(oldPhoneNumber);
        appNumber.setFamilyMemberAreaCode(oldCountryAreaCode);
        appNumber.setFamilyMemberNumber(newPhoneNumber);
        Observable<VerifyAppNumberResult> verifyAppNumberResultObservable =
                ChangePhoneServiceImpl.getService(getApplicationContext()).
                        verifyFamilyNumberAsync(appNumber);
        // Tied to this screen's destroy event through RxLifeManager, then observed on the main
        // thread, because onNext and onHttpError touch views and show toasts.
        verifyAppNumberResultObservable.compose(RxLifeManager.getInstance().
                bindLifeEvent(TAG,"on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                VerifyAppNumberResult data = (VerifyAppNumberResult) o;
                                super.onNext(data);
                                LogUtil.d("verifyFamilyNumber data：" + data);
                                // Only a result code of 1 restarts the countdown. A null result or
                                // any other code is logged and nothing more happens.
                                if (data != null && data.getCode() == 1) /*验证成功：1*/{
                                    /*按钮消失，并继续倒计时*/
                                    showKeyboard();
                                    startCountdown();
                                }
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                                super.onHttpError(e, wapper);
                                LogUtil.e("verifyFamilyNumber fail:" + wapper);
                                // HTTP or business failures show the same message as a failed code
                                // request.
                                ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail),
                                        Toast.LENGTH_SHORT);
                            }
                        });
    }

    private void showRandCodeError(CodeWapper codeWapper) {
        if (null == codeWapper) {
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_fail),
                    Toast.LENGTH_SHORT);
            return;
        }

        // Codes 1204, 1205 and 1208 each map to their own message string.
        if (codeWapper.code == 1204) {
            ToastUtil.toastNormal(getString(R.string.sso_randcode_count_limit),
                    Toast.LENGTH_SHORT);
        }else if (codeWapper.code == 1205) {
            ToastUtil.toastNormal(getString(R.string.code_sso_name_is_empty),
                    Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1208) {
            ToastUtil.toastNormal(getString(R.string.code_sso_name_invalid),
                    Toast.LENGTH_SHORT);
        } else if (codeWapper.code == 1217 || codeWapper.code == 1202 || codeWapper.code == 1006 || codeWapper.code == 1001) {
            // These four codes append the number to the server-failure text; for example, 1202
            // shows that text followed by "1202".
            ToastUtil.toastNormal(getString(R.string.code_sso_rand_code_server_fail)+codeWapper.code,
                    Toast.LENGTH_SHORT);
        }else {
            // Any other code, including unknown ones, falls back to the text from
            // ErrorCodeDescribe.
            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(this,codeWapper),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 发送验证码后重新发送验证码的倒计时显示
     */
    private void startCountdown() {

        // Cancels the running countdown first, so a resend restarts from the beginning instead of
        // running two countdowns that overwrite the same views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Emits 0 through 59 at one-second intervals, starting at once, so the countdown lasts
        // about 60 seconds. The subscriber receives this activity and reaches it again only
        // through a WeakReference.
        subscription = rx.Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeReferenceSubscriber(this) {
                    @Override
                    public void doOnNext(WeakReference weakRef, Object o) {
                        updateCountdown(weakRef, (Long) o);
                    }

                    @Override
                    public void doOnCompleted(WeakReference weakRef) {
                        // When the 60 ticks are done, the progress ring is hidden and the resend
                        // button is shown and enabled with the get-code label. A collected
                        // activity is skipped.
                        SetVerificationCodeActivity activity = (SetVerificationCodeActivity) weakRef.get();
                        if (null != activity) {
                            activity.progress.setVisibility(View.GONE);

                            activity.verifyCodeButton.setVisibility(View.VISIBLE);
                            activity.verifyCodeButton.setEnabled(true);
                            activity.verifyCodeButton.setText(getString(R.string.get_verify_code));

                        }
                    }

                    private void updateCountdown(WeakReference<SetVerificationCodeActivity> weakRef, Long time) {
                        SetVerificationCodeActivity activity = weakRef.get();
                        if (null != time && null != activity) {
                            // Shifts the tick to 1..60, so the first tick shows one step of
                            // progress. With a max of 60, the text reads 59 at the first tick and
                            // 0 at the last.
                            Long l = time + 1;
                            activity.verifyCodeButton.setVisibility(View.GONE);
                            activity.progress.setVisibility(View.VISIBLE);

                            long value = activity.progress.getMax() - l;
                            activity.progress.setProgress(l.longValue());
                            activity.progress.setText(String.valueOf(value));
                        }
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action submits the code the same way the commit button does. Next is only
        // logged, and any other action returns false to leave default handling in place.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_NEXT");
                break;

            case EditorInfo.IME_ACTION_DONE:
                LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
                commitCode();
                break;

            default:
                return false;
        }
        return true;
    }

}
