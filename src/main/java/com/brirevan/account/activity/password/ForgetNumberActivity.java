package com.brirevan.account.activity.password;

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
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 找回密码第一步：输入账号手机号（可选国家或地区），获取找回密码的验证码，进入 {@link ForgetVerifyActivity}
 */
public class ForgetNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_COUNTRY = 100;

    TextView areaText;
    EditText numberEdit;

    private LoadingDialog mLoadingDialog;

    private String areaCode;

    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_number);
        areaText = findViewById(R.id.forget_area_tv);
        numberEdit = findViewById(R.id.forget_number_et);
        areaText.setOnClickListener(this);
        findViewById(R.id.forget_number_next_btn).setOnClickListener(this);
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
        if (v.getId() == R.id.forget_area_tv) {
            startActivityForResult(new Intent(this, ChooseCountryOrRegionActivity.class), REQUEST_COUNTRY);
        } else if (v.getId() == R.id.forget_number_next_btn) {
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
        requestRandCode(number);
    }

    private void requestRandCode(final String number) {
        MobileServiceImpl.getInstance(this).getRandCode(number, areaCode,
                SystemLanguageUtil.getLocalLanguageAndCountry(this),
                MobileService.GET_RAND_CODE_TYPE_FORGET_PASSWORD, new OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String randCodeId) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        Intent intent = new Intent(ForgetNumberActivity.this, ForgetVerifyActivity.class);
                        intent.putExtra("forget.number", number);
                        intent.putExtra("forget.area.code", areaCode);
                        intent.putExtra("forget.rand.code.id", randCodeId);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ForgetNumberActivity.this, wapper), Toast.LENGTH_SHORT);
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
