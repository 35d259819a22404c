/*
 * Asks the user to re-enter the account password before changing the phone number, checks it
 * through RequestBiz, and on acceptance opens SetNewPhoneNumberActivity. onCreate reads the
 * current number, area code and area name from the intent and builds one reusable loading dialog.
 * It then wires the views and listeners and schedules the soft keyboard to open after 500 ms
 * through an Rx timer, which onDestroy cancels. A Next click is debounced, records a behaviour
 * event, rejects an empty password, and shows the loading dialog while the request runs. The
 * callback dismisses the dialog and either navigates onward or shows a toast.
 */
package com.brirevan.changephone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyUserPowerResponse;
import com.brirevan.account.R;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.brirevan.widget.phone.listitem.normal.GlobalNormalListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "InputPasswordActivity";
    private static final String defaultAreaCode = AreaCodeUtil.getDefaultAreaCode();
    private TextView nextButton;
    private ImageView visibilityIcon;
    private BasicsEditText passwordEdit;
    private EditText editText;
    private GlobalEditListItem passwordItem;
    private GlobalNormalListItem accountItem;
    private TextWatcher passwordWatcher;
    int type;
    /**
     * The initializer is replaced in onCreate by the intent extra, which may be null. Unlike the
     * family-phone screen, no fallback is applied before the request.
     */
    private String oldAreaCode = defaultAreaCode;
    private String oldAreaName;
    private String oldPhoneNumber;
    /**
     * Starts false, matching the masked field. togglePasswordVisibility flips it together with the
     * transformation method and the eye icon.
     */
    private boolean passwordVisible = false;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the delayed-keyboard timer so that onDestroy can cancel it.
     */
    private Subscription subscription;
    private RequestBiz requestBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);
        requestBiz = new RequestBiz(this);
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        oldAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        oldAreaName = getIntent().getStringExtra("OldCountryAreaName");
        LogUtil.i(TAG,"strOldPhoneNumber:"+oldPhoneNumber+",oldAreaCode:"+oldAreaCode+",oldAreaName:"+oldAreaName);
        type = getIntent().getIntExtra("ChangePhoneType", 0);
        // Created once and reused for every verification attempt. releaseDialogs dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,new LoadingDialogBean(""),false);
        initView();//初始化各项控件
        initListeners();
        // Depends on initView having set editText to the inner EditText. Calling it earlier would
        // pass null.
        showKeyboardDelayed(editText);
    }

    private void initView() {
        passwordItem = (GlobalEditListItem) findViewById(R.id.rl_input_current_password);
        // The item's right image serves as the show/hide password toggle.
        visibilityIcon = passwordItem.getRightImage();
        passwordEdit = passwordItem.getBasicsEdit();
        editText = passwordEdit.getEdit();
        nextButton = (TextView) findViewById(R.id.tv_password_next_step);
        accountItem = (GlobalNormalListItem) findViewById(R.id.rl_password_account);
        findViewById(R.id.tv_password_next_step).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        visibilityIcon.setOnClickListener(visibilityClickListener);
        accountItem.setContent1Text(oldPhoneNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume runs well before the 500 ms timer fires, so the keyboard is
        // hidden here and then opened by that timer. Returning from a later screen only hides it.
        passwordEdit.clearFocus();
        passwordEdit.setSelected(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending timer, so showSoftInput is not called after the activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            this.finish();
        } else if (id == R.id.tv_password_next_step) {
            // Clicks that isFastDoubleClick(1000) reports as repeats are dropped before the event
            // is recorded, so one tap cannot start two verification requests.
            if (BusinessUtil.isFastDoubleClick(1000)) {
                LogUtil.e(TAG,"is fast double click,return.");
                return;
            }
            ChangePhoneBeh.recordEvent(this, 6, "");
            LogUtil.d(TAG, "onClick tv_password_next_step verifyPassword");
            verifyPassword();
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    private View.OnClickListener visibilityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            togglePasswordVisibility();
        }
    };

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            // PasswordTransformationMethod masks the characters and
            // HideReturnsTransformationMethod shows them as plain text. Swapping the method resets
            // the caret, so both branches move it back to the end of the text.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            visibilityIcon.setImageResource(R.drawable.login_password_eye_close);
            passwordVisible = false;
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            visibilityIcon.setImageResource(R.drawable.login_password_eye_open);
            passwordVisible = true;
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }

    private void showKeyboardDelayed(final EditText editText) {
        // The field is made focusable and focused first, so that showSoftInput has a focused view
        // to attach the keyboard to once the timer fires.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Waits 500 ms and then observes on the main thread, because the input method manager must
        // be called from the UI thread.
        subscription = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Long>() {

            @Override
            public void onNext(Long aLong) {
                if (inputManager != null) {
                    inputManager.showSoftInput(editText, 0);
                }
            }
        });
    }

    private void initListeners() {
        passwordWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes and the view stays clickable. An all-space password
                // looks disabled and is still rejected by checkPasswordInput.
                int length = s.length();
                if (length == 0) {
                    updateNextButton(false);
                }else {
                    updateNextButton(getPassword().length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //行为事件 输入旧密码
                if (hasFocus) {
                    // Recorded on every gain of focus, so refocusing the field logs the event
                    // again.
                    ChangePhoneBeh.recordEvent(InputPasswordActivity.this, 1, null);
                }
            }
        });
    }

    private String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    private void updateNextButton(boolean enabled){
        if (enabled) {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            nextButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    private boolean checkPasswordInput() {
        // Uses the trimmed text, so leading and trailing spaces are neither counted here nor sent
        // to the server.
        String strPassword = getPassword();
        if (TextUtils.isEmpty(strPassword)) {
            LogUtil.d("empty password");
            ToastUtil.toastNormal(R.string.input_password_null_tip,Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    private void verifyPassword() {
        LogUtil.d(TAG, "verifyPassword");
        if (checkPasswordInput()) {
            // Shown before the request starts. The callback dismisses it first, on every path.
            DialogUtil.showDialog(mLoadingDialog);
            requestBiz.verifyUserPowerById(new UICallBack<VerifyUserPowerResponse>() {
                @Override
                public void callInMain(ResponseResult result) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // Any unsuccessful response gets the same network-error toast, regardless of
                    // its cause.
                    if(!result.isSuccess()){
                        ToastUtil.toastNormal(R.string.server_error_net_tip,Toast.LENGTH_SHORT);
                        LogUtil.w("verify Password  fail!");
                        return;
                    }
                    VerifyUserPowerResponse verifyUserPowerResponse = (VerifyUserPowerResponse) result;
                    // The SSO response code is mapped to a CodeWapper. Only 1000 continues; every
                    // other code is turned into a localized message by ErrorCodeDescribe.
                    CodeWapper wapper = ErrorCode.SSOConvert.toCode(verifyUserPowerResponse.code);
                    LogUtil.d(TAG, "VerifyUserPowerResponse:" + verifyUserPowerResponse.toString());
                    String strResult = verifyUserPowerResponse.data;
                    if (wapper.code == 1000) {
                        Intent intent = new Intent(InputPasswordActivity.this, SetNewPhoneNumberActivity.class);
                        intent.putExtra("OldCountryAreaCode", oldAreaCode);
                        intent.putExtra("OldCountryAreaName", oldAreaName);
                        intent.putExtra("OldPhoneNumber", oldPhoneNumber);
                        // The response data string is forwarded unchanged so that the next screen
                        // can use it.
                        intent.putExtra("CheckRandCode_ResultData", strResult);
                        startActivity(intent);
                    } else {
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(InputPasswordActivity.this, wapper),Toast.LENGTH_SHORT);
                    }
                }
            }, 11, oldPhoneNumber, getPassword(),
                               oldAreaCode, 3000, 3000);
        } else {
            LogUtil.i("verify Password fail");
        }
    }

}
