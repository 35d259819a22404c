package com.brirevan.changephone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.AccountUtil;

/**
 * 更换手机号成功：显示新号码；确定后退出当前登录，用新号码重新登录
 */
public class ChangeSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_success);
        final String newPhoneNumber = getIntent().getStringExtra("NewPhoneNumber");
        TextView tipText = findViewById(R.id.tv_change_success_tip);
        tipText.setText(getString(R.string.change_phone_success_tip, newPhoneNumber));
        findViewById(R.id.tv_change_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileServiceImpl.getInstance(ChangeSuccessActivity.this).loginOut();
                AccountUtil.saveLastLoginNumber(ChangeSuccessActivity.this, newPhoneNumber);
                AppActivityManager.getInstance().finishAll();
                startActivity(new Intent(ChangeSuccessActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    protected void releaseDialogs() {
    }
}
