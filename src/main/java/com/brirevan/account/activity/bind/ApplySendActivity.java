package com.brirevan.account.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.R;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 手表已有管理员：填写自己的称呼，向管理员发送绑定申请，成功后进入 {@link ApplyWaitActivity} 等待审批
 */
public class ApplySendActivity extends BaseActivity implements View.OnClickListener {

    EditText relationEdit;

    private LoadingDialog mLoadingDialog;

    private String watchId;

    private String adminName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_send);
        watchId = getIntent().getStringExtra("apply_watch_id");
        adminName = getIntent().getStringExtra("apply_watch_admin_name");
        TextView tipText = findViewById(R.id.tv_apply_send_tip);
        tipText.setText(getString(R.string.apply_send_tip, adminName));
        relationEdit = findViewById(R.id.et_apply_send_relation);
        findViewById(R.id.tv_apply_send_btn).setOnClickListener(this);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else if (v.getId() == R.id.tv_apply_send_btn) {
            sendApply();
        }
    }

    private void sendApply() {
        String relation = relationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(relation)) {
            ToastUtil.toastNormal(R.string.input_name, Toast.LENGTH_SHORT);
            return;
        }
        DialogUtil.showDialog(mLoadingDialog);
        MobileWatchServiceImpl.getInstance(this).sendToBindApplyAsync(watchId, relation, new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                Intent intent = new Intent(ApplySendActivity.this, ApplyWaitActivity.class);
                intent.putExtra("apply_watch_admin_name", adminName);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplySendActivity.this, codeWapper), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
