package com.brirevan.account.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.country.ChooseCountryOrRegionActivity;
import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 注册第一步：输入手机号（可选国家或地区），检查号码未注册后获取验证码，进入 {@link RegisterVerifyActivity}
 */
public class RegisterNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_COUNTRY = 100;

    TextView areaText;
    EditText numberEdit;

    private LoadingDialog mLoadingDialog;

    private String areaCode;

    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_number);
        areaText = findViewById(R.id.register_area_tv);
        numberEdit = findViewById(R.id.register_number_et);
        areaText.setOnClickListener(this);
        findViewById(R.id.register_number_next_btn).setOnClickListener(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        areaCode = AreaCodeUtil.getDefaultAreaCode();
        countryCode = AreaCodeUtil.getDefaultCountryOrRegion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        areaText.setText(AreaCodeUtil.getCountryNameByCountryCode(this, countryCode)
                + " " + AreaCodeUtil.AREA_CODE_PLUS + areaCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_area_tv) {
            startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class), REQUEST_COUNTRY);
        } else if (v.getId() == R.id.register_number_next_btn) {
            checkNumber();
        }
    }

    private String getNumber() {
        return numberEdit.getText().toString().trim();
    }

    /**
     * 空号码、以及中国大陆区号下非 11 位 1 开头的号码不提交
     */
    private void checkNumber() {
        final String number = getNumber();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.toastNormal(R.string.input_phone_tip, Toast.LENGTH_SHORT);
            return;
        }
        if (AreaCodeUtil.DEFAULT_AREA_CODE.equals(areaCode) && !number.matches("1\\d{10}")) {
            ToastUtil.toastNormal(R.string.phone_num_invalid, Toast.LENGTH_SHORT);
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        MobileServiceImpl.getInstance(this).checkAccount(number, areaCode, new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                requestRandCode(number);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterNumberActivity.this, codeWapper), Toast.LENGTH_SHORT);
            }
        });
    }

    private void requestRandCode(final String number) {
        MobileServiceImpl.getInstance(this).getRandCode(number, areaCode,
                SystemLanguageUtil.getLocalLanguageAndCountry(this),
                MobileService.GET_RAND_CODE_TYPE_ACTIVATE_ACCOUNT, new OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String randCodeId) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        Intent intent = new Intent(RegisterNumberActivity.this, RegisterVerifyActivity.class);
                        intent.putExtra("com.brirevan.watch.register.number", number);
                        intent.putExtra("com.brirevan.watch.register.area.code", areaCode);
                        intent.putExtra("com.brirevan.watch.register.rand.code.id", randCodeId);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(RegisterNumberActivity.this, wapper), Toast.LENGTH_SHORT);
                    }
                });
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
