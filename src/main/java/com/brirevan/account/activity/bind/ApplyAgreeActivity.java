package com.brirevan.account.activity.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.account.AccountEventManager;
import com.brirevan.account.R;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 绑定成功：作为管理员创建绑定（或换表）之后，或申请被管理员同意之后（此时先刷新本机的绑定信息）；
 * "开始使用" 设为当前手表并进入首页
 */
public class ApplyAgreeActivity extends BaseActivity {

    private String watchId;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agree);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        watchId = getIntent().getStringExtra("apply_watch_id");
        final View startButton = findViewById(R.id.tv_apply_agree_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountEventManager.dealBindWatch(ApplyAgreeActivity.this, watchId, true);
                finish();
            }
        });
        String agreedWatchId = getIntent().getStringExtra("apply_agree_watch_id");
        if (!TextUtils.isEmpty(agreedWatchId)) {
            watchId = agreedWatchId;
            startButton.setEnabled(false);
            DialogUtil.showDialog(mLoadingDialog);
            MobileServiceImpl.getInstance(this).initBindInfo(watchId, new OnBindUpdateListener() {
                @Override
                public void onSuccess(@Nullable WatchAccount watchAccount) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    startButton.setEnabled(true);
                }

                @Override
                public void onFailed(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyAgreeActivity.this, codeWapper), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
