package com.brirevan.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.account.activity.password.ForgetNumberActivity;
import com.brirevan.account.activity.register.RegisterNumberActivity;
import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.impl.CountryOrRegionServiceImpl;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.Constants;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.AccountUtil;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 登录：手机号 + 密码，或手机号 + 短信验证码；入口有注册、忘记密码、选择国家或地区
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_COUNTRY = 100;

    TextView areaText;
    EditText numberEdit;
    EditText passwordEdit;
    EditText codeEdit;
    TextView getCodeButton;
    TextView modeButton;

    private LoadingDialog mLoadingDialog;

    private String areaCode;

    private String countryCode;

    /** 验证码登录时服务器返回的验证码标识 */
    private String randCodeId;

    private boolean codeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        areaText = findViewById(R.id.login_area_tv);
        numberEdit = findViewById(R.id.login_number_et);
        passwordEdit = findViewById(R.id.login_password_et);
        codeEdit = findViewById(R.id.login_code_et);
        getCodeButton = findViewById(R.id.login_get_code_btn);
        modeButton = findViewById(R.id.login_mode_tv);
        areaText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);

        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        String lastAreaCode = ShareToolManger.getDefaultInstance(this).getString(Constants.State.LAST_AREA_CODE);
        areaCode = TextUtils.isEmpty(lastAreaCode) ? AreaCodeUtil.getDefaultAreaCode() : lastAreaCode;
        CountryOrRegion countryOrRegion = new CountryOrRegionServiceImpl(this).queryCountryOrRegion(areaCode);
        countryCode = countryOrRegion != null ? countryOrRegion.getCountryCode() : AreaCodeUtil.getDefaultCountryOrRegion();
        String lastNumber = AccountUtil.getLastLoginNumber(this);
        if (!TextUtils.isEmpty(lastNumber)) {
            numberEdit.setText(lastNumber);
        }
        showMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        areaText.setText(AreaCodeUtil.getCountryNameByCountryCode(this, countryCode)
                + " " + AreaCodeUtil.AREA_CODE_PLUS + areaCode);
    }

    private void showMode() {
        passwordEdit.setVisibility(codeMode ? View.GONE : View.VISIBLE);
        codeEdit.setVisibility(codeMode ? View.VISIBLE : View.GONE);
        getCodeButton.setVisibility(codeMode ? View.VISIBLE : View.GONE);
        modeButton.setText(codeMode ? R.string.login_by_password : R.string.login_by_code);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_area_tv) {
            startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class), REQUEST_COUNTRY);
        } else if (id == R.id.login_mode_tv) {
            codeMode = !codeMode;
            showMode();
        } else if (id == R.id.login_get_code_btn) {
            requestLoginCode();
        } else if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.login_forget_tv) {
            startActivity(new Intent(this, ForgetNumberActivity.class));
        } else if (id == R.id.login_register_tv) {
            startActivity(new Intent(this, RegisterNumberActivity.class));
        }
    }

    private String getNumber() {
        return numberEdit.getText().toString().trim();
    }

    private boolean checkNumber() {
        if (TextUtils.isEmpty(getNumber())) {
            ToastUtil.toastNormal(R.string.input_phone_tip, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void requestLoginCode() {
        if (!checkNumber()) {
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this).getRandCode(getNumber(), areaCode,
                SystemLanguageUtil.getLocalLanguageAndCountry(this),
                MobileService.GET_RAND_CODE_TYPE_LOGIN, new OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String codeId) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        randCodeId = codeId;
                        codeEdit.requestFocus();
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(LoginActivity.this, wapper), Toast.LENGTH_SHORT);
                    }
                });
    }

    private void login() {
        if (!checkNumber()) {
            return;
        }
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void onSuccess(int bindCount) {
                DialogUtil.dismissDialog(mLoadingDialog);
                AreaCodeUtil.setLastLoginAreaCode(LoginActivity.this, areaCode);
                AccountUtil.saveLastLoginNumber(LoginActivity.this, getNumber());
                if (bindCount > 0) {
                    goHome();
                } else {
                    Router.getService(IAccountActivityStart.class).startBindActivity(LoginActivity.this, false);
                    finish();
                }
            }

            @Override
            public void onFailed(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                LogUtil.w("login failed: " + codeWapper);
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(LoginActivity.this, codeWapper), Toast.LENGTH_SHORT);
            }
        };
        if (codeMode) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.toastNormal(R.string.please_input_rand_code, Toast.LENGTH_SHORT);
                return;
            }
            DialogUtil.showDialog(mLoadingDialog);
            MobileServiceImpl.getInstance(this).loginByRandCode(getNumber(), areaCode, code, randCodeId, listener);
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.toastNormal(R.string.please_input_password, Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.toastNormal(R.string.sso_modify_password_dialog_tip, Toast.LENGTH_SHORT);
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this).login(getNumber(), password, areaCode, listener);
    }

    private void goHome() {
        try {
            Router.getService(IHomeService.class).startHome(this);
            finish();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && data != null) {
            areaCode = data.getStringExtra("extra.name.area.code");
            countryCode = data.getStringExtra("extra.name.country.or.region.code");
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
