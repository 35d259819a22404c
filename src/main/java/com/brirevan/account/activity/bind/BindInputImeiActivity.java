package com.brirevan.account.activity.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.activity.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.account.activity.bind.utils.BindNumberHelper;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 手动输入手表的绑定号（扫不了码时），按与扫码相同的流程解析
 */
public class BindInputImeiActivity extends BaseActivity implements View.OnClickListener {

    EditText bindNumberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_input_imei);
        bindNumberEdit = findViewById(R.id.et_bind_number);
        findViewById(R.id.tv_bind_number_next).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else if (v.getId() == R.id.tv_bind_number_next) {
            String bindNumber = bindNumberEdit.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(bindNumber)) {
                ToastUtil.toastNormal(R.string.bind_number_input_tip, Toast.LENGTH_SHORT);
                return;
            }
            BindNumberHelper.getInstance().resolveBindNumber(this, bindNumber, true,
                    new DefaultOnResolveBindNumberListener(this));
        }
    }

    @Override
    protected void releaseDialogs() {
    }
}
