/*
 * Shows the screen for a refused binding application and lets the user apply again. onCreate reads
 * the screen metrics, then initData creates a loading dialog and reads the watch id and the
 * applicant and admin names from intent extras. initView sizes the spacer and sets the image and
 * text, and a tip sound is played. Pressing OK runs apply, which sends a new bind application
 * through MobileWatchService. On success it opens ApplyWaitActivity with the admin name; on
 * failure it shows a toast chosen by error code; in both cases the screen closes.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 申请被拒界面
 */
public class ApplyRefuseActivity extends BaseActivity {
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.refuse_info)
    TextView refuseInfo;
    @Bind(R.id.iv_apply_refuse)
    ImageView imgApplyRefuse;

    /**
     * Filled from the extras "refuse_watch_id", "refuse_apply_name" and "refuse_admin_name"; each
     * is null when its extra is absent and is passed on without a check.
     */
    String watchId;  // 手表id
    String applyName;
    String adminName;

    DisplayMetrics mDisplayMetrics;
    LoadingDialog mLoadingDialog;
    private int densityDpi;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refuse);
        ButterKnife.bind(this);
        // The metrics are read before initView runs, because the spacer height depends on them.
        mDisplayMetrics = getResources().getDisplayMetrics();
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        densityDpi = mDisplayMetrics.densityDpi;
        initData();
        initView();
        DealBind.playTipSound(this);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    private void initData() {
        // The dialog is created once here and reused by every apply call; releaseDialogs dismisses
        // it and drops the reference.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.operating)), false);
        watchId = getIntent().getStringExtra("refuse_watch_id");
        applyName = getIntent().getStringExtra("refuse_apply_name");
        adminName = getIntent().getStringExtra("refuse_admin_name");
    }


    private void initView() {
        // Widths strictly between 480 and 960, or a density of 160, get a spacer of 16% of the
        // height. For example, 720x1280 gives 204 px. Other screens get 10%: 1080x1920 at 480 dpi
        // gives 192 px. A width of exactly 480 falls into the 10% case unless the density is 160.
        if ((screenWidth > 480 && screenWidth < 960) || densityDpi == 160) {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.16f);
        } else {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.1f);
        }
        imgApplyRefuse.setImageResource(R.drawable.blank_bind_refuse);
        refuseInfo.setText(R.string.apply_refuse_info);
    }

    @OnClick({R.id.refuse_ok_btn, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.refuse_ok_btn:
                apply();
                break;

            case R.id.iv_titleBarView_left:
                finish();
                break;

            default:
                LogUtil.i("no condition");
                break;
        }
    }

    private void apply() {
        // The dialog is shown before the asynchronous call; both callbacks dismiss it before doing
        // anything else.
        DialogUtil.showDialog(mLoadingDialog);
        MobileWatchService bindService = MobileWatchServiceImpl.getInstance(this);
        // Only the watch id and the applicant name are sent; adminName is kept just to pass on to
        // the waiting screen.
        bindService.sendToBindApplyAsync(watchId, applyName,
                new MobileWatchService.OnBindApplyListener() {

                    @Override
                    public void onSuccess() {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                        // The waiting screen is started before this one finishes, so the user
                        // lands on it instead of the previous screen.
                        skipToApplyWaitActivity();
                        finish();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        LogUtil.w("bind apply failed: " + codeWapper);
                        // Code 1107 appends the number to the message, so the toast ends in
                        // "1107". Codes 1126, 1109, 1110, 1111 and 1130 each map to a fixed
                        // string, and any other code is described by ErrorCodeDescribe.
                        if (codeWapper.code == 1107) {
                            ToastUtil.toastNormal(getString(R.string.code_app_illegal_opetation) + codeWapper.code, Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1126) { // 重复申请
                            ToastUtil.toastNormal(R.string.do_not_bind_apply_repeat, Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1109) {
                            ToastUtil.toastNormal(R.string.over_max_mobile_count, Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1110) {
                            ToastUtil.toastNormal(R.string.over_max_watch_count, Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1111) {
                            ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                        } else if (codeWapper.code == 1130) {
                            ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyRefuseActivity.this, codeWapper), Toast.LENGTH_SHORT);
                        }
                        // The screen closes on failure too, returning the user to whatever opened
                        // it.
                        finish();
                    }
                });
    }

    private void skipToApplyWaitActivity() {
        Intent intent = new Intent(this, ApplyWaitActivity.class);
        // The key "apply_watch_admin_name" must match the extra that ApplyWaitActivity.initData
        // reads.
        intent.putExtra("apply_watch_admin_name", adminName);
        startActivity(intent);
    }
}
