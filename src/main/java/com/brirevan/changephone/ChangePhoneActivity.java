/*
 * Shows the current account's phone number and hands off to the identity-check screen. onCreate
 * looks up the views first so that initData can fill them. initData reads the change type from the
 * intent, fetches the number from AccountInfoApi and records an entrance event. Tapping change
 * gathers the area code saved at login and a country name, then passes them with the type and
 * number to AuthenticationActivity.
 */
package com.brirevan.changephone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.service.impl.CountryOrRegionServiceImpl;
import com.brirevan.changephone.behavior.ChangePhoneBeh;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.log.LogUtil;

/**
  * Desc 更换手机号首页
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChangePhoneActivity";

    private TextView phoneNumberView;
    private TextView phoneTipView;  //手机提示文字

    private String oldPhoneNumber;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        // Views are looked up before initData writes text into them; reversing these calls would
        // leave the fields null.
        initView();
        // 初始化手机的信息
        initData();
    }

    private void initView(){
        phoneNumberView = findViewById(R.id.tv_phone_number);
        phoneTipView = findViewById(R.id.tv_phone_tip);

        findViewById(R.id.tv_change_phone).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    /**
     * @return void
     * @Description 初始化页面显示数据
     * @Param []
     **/
    private void initData(){
        // 0 when the launching intent has no ChangePhoneType extra.
        type = getIntent().getIntExtra("ChangePhoneType",0);
        LogUtil.i(TAG,"type:"+type);

        // 获取当前账号的手机号码
        oldPhoneNumber = AccountInfoApi.getMobileAccount(this).getNumber();
        // The label is concatenated with the raw number, so the number is shown unmasked on this
        // screen.
        String oldPhone = getResources().getString(R.string.main_phone_tip) + oldPhoneNumber;
        phoneNumberView.setText(oldPhone);
        phoneTipView.setText(getResources().getString(R.string.main_phone_hint));

        // Records the entrance with the type read above, once per onCreate.
        ChangePhoneBeh.recordEntrance(type, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left){
            finish();

        }else if (id == R.id.tv_change_phone){
            Intent changePhoneIntent = new Intent(this,AuthenticationActivity.class);
            changePhoneIntent.putExtra("ChangePhoneType",type);
            changePhoneIntent.putExtra("OldPhoneNumber",oldPhoneNumber);
            // Area code saved at login; it sets both the extra and the country lookup below.
            String areaCode = AreaCodeUtil.getUserAreaCode(this);
            LogUtil.i(TAG, "获取到登录的时候保存的区号为：" + areaCode);
            changePhoneIntent.putExtra("OldCountryAreaCode",areaCode);

            // The default country is used unless the area code matches a stored country or region,
            // whose country code then picks the displayed name.
            String countryCode = AreaCodeUtil.getDefaultCountryOrRegion();
            CountryOrRegion countryOrRegion = new CountryOrRegionServiceImpl(this).queryCountryOrRegion(areaCode);
            if (countryOrRegion != null){
                countryCode = countryOrRegion.getCountryCode();
            }
            String countryAreaName = AreaCodeUtil.getCountryNameByCountryCode(this, countryCode);
            LogUtil.i(TAG, "获取到登录的时候保存的countryCode为：" + countryCode + " countryOrRegionName = " + countryAreaName);
            changePhoneIntent.putExtra("OldCountryAreaName",countryAreaName);

            startActivity(changePhoneIntent);
        }else {
            LogUtil.i(TAG, "Unknown click id...");
        }
    }

    /**
     * Nothing to release, because this screen creates no dialogs.
     */
    @Override
    protected void releaseDialogs() {

    }
}
