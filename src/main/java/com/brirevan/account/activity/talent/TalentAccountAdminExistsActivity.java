package com.brirevan.account.activity.talent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.common.base.BaseActivity;

/**
 * 扫到的手表已有管理员，不能用天才号换到这块表：说明是自己（已绑定）还是别人是管理员
 */
public class TalentAccountAdminExistsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_account_admin_exists);
        boolean isSelf = getIntent().getBooleanExtra("action_key_admin_exists_is_self", false);
        TextView tipText = findViewById(R.id.tv_admin_exists_tip);
        tipText.setText(isSelf ? R.string.talent_account_admin_exists_self : R.string.talent_account_admin_exists_other);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(close);
        findViewById(R.id.tv_admin_exists_ok).setOnClickListener(close);
    }

    @Override
    protected void releaseDialogs() {
    }
}
