package com.brirevan.account.activity.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.common.base.BaseActivity;

/**
 * 绑定申请已发出，等待管理员审批；管理员的回复由 {@link com.brirevan.account.DealBind} 处理
 */
public class ApplyWaitActivity extends BaseActivity {

    private static String adminName;

    /** 正在等待审批的管理员称呼 */
    public static String getAdminName() {
        return adminName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_wait);
        adminName = getIntent().getStringExtra("apply_watch_admin_name");
        TextView tipText = findViewById(R.id.tv_apply_wait_tip);
        tipText.setText(getString(R.string.apply_wait_tip, adminName));
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void releaseDialogs() {
    }
}
