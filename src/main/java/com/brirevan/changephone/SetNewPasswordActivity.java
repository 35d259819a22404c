/*
 * Lets the user finish a phone-number change by entering a new password and sending it with the
 * old and new numbers. onCreate reads the numbers, area codes and verification result from the
 * launching Intent. It then wires the listeners and schedules the soft keyboard to open. Tapping
 * the commit button or pressing the keyboard's Done key both go through submitNewPassword. That
 * method checks the password, shows the shared loading dialog and picks one of two request forms,
 * depending on whether a stored account has an auth id. modifyCallBack closes that dialog and, on
 * a 1000 code, saves the new number and opens ChangeSuccessActivity.
 */
package com.brirevan.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.evmerel.secureunisignon.common.response.ModifyUserPhoneResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.account.R;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.MobileAccount;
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

/**
 * 设置新密码
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "SetNewPasswordActivity";

    // 账户新密码视图
    private GlobalEditListItem passwordItem;
    /**
     * Read-only row that shows the new phone number, filled in initData.
     */
    private GlobalNormalListItem accountItem;

    private RequestBiz requestBiz;
    // 提交按钮视图
    private TextView commitButton;

    /**
     * Tracks which transformation togglePasswordVisibility last applied; each toggle flips it
     * together with the eye icon.
     */
    private boolean passwordVisible = false;// 显示密码
    private BasicsEditText passwordEdit;
    private EditText editText;
    private ImageView eyeIcon;
    private TextWatcher passwordWatcher;// 密码输入内容监听器

    /**
     * The four number and area-code fields come only from Intent extras in initData. They are null
     * when the caller omitted an extra, and they are passed unchanged into the modify request.
     */
    private String newPhoneNumber;// 新手机号码
    private String newCountryAreaCode;// 新国家地区号码
    private String oldPhoneNumber;// 老手机号码
    private String oldCountryAreaCode;// 老国家地区号码
    // 校验验证码成功时返回的数据
    private String checkCode;
    /**
     * Holds the delayed keyboard timer from focusAndShowKeyboard so onDestroy can cancel it before
     * it touches a destroyed view.
     */
    private Subscription subscription;
    /**
     * Shared by submitNewPassword, which shows it, and by modifyCallBack and releaseDialogs, which
     * dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 密码输入框眼睛图标点击事件监听器
     */
    private View.OnClickListener eyeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            togglePasswordVisibility();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        initView();
        initData();
        // initListeners must run after initView, because it attaches to the views that initView
        // looks up.
        initListeners();

        focusAndShowKeyboard(editText);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        commitButton = (TextView) findViewById(R.id.tv_commit_next);
        accountItem = (GlobalNormalListItem) findView(R.id.rl_new_password_account);
        passwordItem = (GlobalEditListItem) findView(R.id.rl_input_password);
        eyeIcon = passwordItem.getRightImage();
        passwordEdit = passwordItem.getBasicsEdit();
        editText = passwordEdit.getEdit();
        // Built once here and reused for every submission, so repeated submits show and dismiss
        // the same dialog instance.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""),false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears focus and hides the keyboard on every resume. On the first launch, the 500 ms
        // timer started in onCreate usually fires after this point and opens the keyboard again.
        passwordEdit.clearFocus();
        passwordEdit.setSelected(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //强制隐藏键盘
        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending keyboard timer so its onNext cannot run against this finished Activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        newPhoneNumber = getIntent().getStringExtra("NewPhoneNumber");
        newCountryAreaCode = getIntent().getStringExtra("NewCountryAreaCode");
        LogUtil.d(TAG, "strNewPhoneNumber:" + newPhoneNumber + ",newCountryAreaCode:" + newCountryAreaCode);
        oldPhoneNumber = getIntent().getStringExtra("OldPhoneNumber");
        LogUtil.d(TAG, "strOldPhoneNumber:" + oldPhoneNumber);
        oldCountryAreaCode = getIntent().getStringExtra("OldCountryAreaCode");
        LogUtil.d(TAG, "oldCountryAreaCode:" + oldCountryAreaCode);
        checkCode = getIntent().getStringExtra("CheckRandCode_ResultData");
        LogUtil.d(TAG, "checkCode present:" + (checkCode != null));

        requestBiz = new RequestBiz(this);
        // Shows the new number the password is being set for; a missing extra leaves the row with
        // null content.
        accountItem.setContent1Text(newPhoneNumber);
    }

    /**
     * 获取输入密码
     */
    private String getPassword() {
        // Trims surrounding whitespace, so a password of only spaces counts as empty in every
        // check and in the value sent.
        return passwordEdit.getText().toString().trim();
    }

    /**
     * 设置提交按钮背景
     */
    private void setCommitEnabled(boolean enabled) {
        // Only swaps the background drawable. The button stays clickable, so checkPasswordNotEmpty
        // is what actually blocks an empty submit.
        if (enabled) {
            commitButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        } else {
            commitButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {

        eyeIcon.setOnClickListener(eyeClickListener);

        findViewById(R.id.tv_commit_next).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);

        // 新密码输入内容变更监听器
        passwordWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw length is checked first; when it is non-zero, the trimmed text decides.
                // For example, typing three spaces gives len 3, but getPassword() returns "" of
                // length 0, so the button still looks disabled.
                int len = s.length();
                if (len == 0) {
                    setCommitEnabled(false);
                } else {
                    boolean valid = getPassword().length() > 0;
                    setCommitEnabled(valid);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        passwordEdit.addTextChangedListener(passwordWatcher);// 文本变化监听器
        passwordEdit.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits, but returning true for every action consumes all editor
        // actions on this field.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LogUtil.d(TAG, "onEditorAction() EditorInfo.IME_ACTION_DONE");
            submitNewPassword();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {// 左上角返回键
            finish();
        } else if (id == R.id.tv_commit_next) {// 确认提交按钮
            // Records event 17 only for the button; submitting from the keyboard's Done key skips
            // this call.
            ChangePhoneBeh.recordEvent(this, 17, "");
            submitNewPassword();
        } else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    /**
     * 切换是否显示密码
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {// 显示切换为不显示
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.login_password_eye_close);
            passwordVisible = false;
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the current text.
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else {// 不显示切换为显示
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.login_password_eye_open);
            passwordVisible = true;
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        }
    }

    // 获取焦点并延时弹出软键盘
    private void focusAndShowKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request waits 500 ms and is delivered on the main thread, giving the field
        // time to take focus first; the null check guards a missing input service.
        subscription = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (inputManager != null) {
                            inputManager.showSoftInput(editText, 0);
                        }
                    }
                });

    }

    /**
     * 密码为空的检查
     * @return true 密码不为空，false 密码为空;
     */
    private boolean checkPasswordNotEmpty() {
        // Returns true for any password with non-whitespace characters. Otherwise it logs, shows
        // the empty-password toast and returns false, so the caller must stop.
        if (!TextUtils.isEmpty(getPassword())) {
            return true;
        }

        LogUtil.d("empty password");
        ToastUtil.toastNormal(R.string.input_password_null_tip, Toast.LENGTH_SHORT);
        return false;
    }

    /**********************************************************************************************/
    /****************************************** 业务逻辑 处理 ****************************************/
    /**********************************************************************************************/

    /**
     * 更换手机时设置新密码的回调
     */
    private UICallBack<ModifyUserPhoneResponse> modifyCallBack = new UICallBack<ModifyUserPhoneResponse>() {

        @Override
        public void callInMain(ResponseResult result) {
            // Dismissed before any branch runs, so the loading dialog closes whatever the outcome.
            DialogUtil.dismissDialog(mLoadingDialog);
            LogUtil.d("setNewPhoneAndPassword result:" + result);

            if (result.isSuccess()) {
                // The cast assumes a successful result is a ModifyUserPhoneResponse; its code is
                // converted into a CodeWapper whose numeric code picks the branch.
                CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(((ModifyUserPhoneResponse) result).code);
                LogUtil.d("setNewPhoneAndPassword codeWapper:" + codeWapper);
                // 更换手机成功
                if (codeWapper.code == 1000) {
                    // Stores the new number under the "last.user" key, so later reads of that key
                    // see the changed number.
                    ShareToolManger.getDefaultInstance(SetNewPasswordActivity.this).saveString("last.user", newPhoneNumber);//保存更换后的新手机号码到本地

                    Intent intent = new Intent(SetNewPasswordActivity.this, ChangeSuccessActivity.class);
                    intent.putExtra("NewPhoneNumber", newPhoneNumber);
                    startActivity(intent);

                } else if (codeWapper.code == 1210 || codeWapper.code == 1218) {
                    String msg = getString(R.string.set_new_password_fail_weakpassword);
                    ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
                } else {
                    // The numeric code is appended to the failure text; for example, a code of 42
                    // shows the fail message followed by "42".
                    String msg = getString(R.string.set_new_password_fail) + codeWapper.code;
                    ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
                }
            } else {
                // A result that is not successful never reaches code conversion and always shows
                // the server-failure message.
                String msg = getString(R.string.code_sso_rand_code_server_fail);
                ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Returns before the dialog is shown, so an empty password never leaves a loading dialog
        // open.
        if (!checkPasswordNotEmpty()) {
            return;
        }
        //显示进度条
        DialogUtil.showDialog(mLoadingDialog);
        // Both values stay null when no MobileAccount is stored, and that null faceId selects the
        // first request form below.
        Integer faceId = null;
        String ticket = null;
        // 获取MobileAccount对象
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        if (mobileAccount == null) {
            LogUtil.w("MobileAccount is NULL!!!");

        } else {
            // The account's auth id is sent as strFaceId. The token may still be null here even
            // when an account exists.
            faceId = mobileAccount.getAuthId();
            LogUtil.d("setNewPhoneAndPassword authId:" + faceId);
            ticket = mobileAccount.getToken();
            LogUtil.d("setNewPhoneAndPassword ticket present:" + (ticket != null));
        }

        LogUtil.d("setNewPhoneAndPassword strOldPhoneNumber:" + oldPhoneNumber);
        LogUtil.d("setNewPhoneAndPassword oldCountryAreaCode:" + oldCountryAreaCode);
        // 更换手机并设置新密码
        if (faceId == null) {

            // Request form used when no auth id is available: it sends the old area code, with
            // null for both faceId and ticket.
            requestBiz.modifyUserPhone(
                    modifyCallBack,
                    11,
                    newPhoneNumber, // String strPhoneNumber 用户手机号码
                    oldPhoneNumber, // String strOldPhoneNumber 用户旧手机号码
                    getPassword(),// String strPassWord 用户密码
                    oldCountryAreaCode,// String strCountryAreaCode 用户国家区号
                    newCountryAreaCode,// String strNewCountryAreaCode
                    // 用户新国家区号
                    null, // String strFaceId 用户faceId
                    checkCode, // String checkCode 校验验证码后的返回值
                    null, // String strCheckModifyUserPhoneTicket
                    // validator ticket
                    3000,// int connectTimeout//连接超时
                    3000// int readTimeout 读取数据超时
            );
        } else {
            // Request form used when an auth id exists: the old area code is sent as null, while
            // faceId and ticket are filled from the account.
            requestBiz.modifyUserPhone(modifyCallBack,
                    11,
                    newPhoneNumber, // String strPhoneNumber 用户手机号码
                    oldPhoneNumber, // String strOldPhoneNumber 用户旧手机号码
                    getPassword(),// String strPassWord 用户密码
                    null,// String strCountryAreaCode 用户国家区号
                    newCountryAreaCode,// String strNewCountryAreaCode
                    String.valueOf(faceId), // String strFaceId 用户faceId
                    checkCode, // String checkCode 校验验证码后的返回值
                    ticket, // String strCheckModifyUserPhoneTicket
                    3000,// int connectTimeout//连接超时
                    3000// int readTimeout 读取数据超时
            );
        }

    }
}
