/*
 * Lets the user turn a watch's takeSwitch setting on or off and submit it. onCreate registers a
 * data-change listener, reads the watch ID, wires the click and check listeners, then loads the
 * stored value into both statusSwitchValue (pending) and baseStatusSwitchValue (last loaded).
 * Flipping the switch updates the pending value, and whenever it differs from the baseline the
 * save text is enabled and the value is submitted through UpdateBabyManager. Leaving by back key
 * or title bar asks for confirmation while the two values differ, then opens one of two wear
 * screens chosen by the stored value and finishes.
 */
package com.brirevan.watch.view.wearremind.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.wearremind.WearRemindBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 安全记录设置开关
 */
public class WearSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "WearSettingActivity";


    @Bind(R.id.wear_setting_switch)
    SwitchButton wearSwitch;

    @Bind(R.id.txt_wear_setting_operation)
    TextView save;

    @Bind(R.id.titleBar_safeWearSetting_top)
    TitleBarView titleBarView;

    /**
     * Watch whose setting is edited; set once in init and matched against incoming change
     * notifications.
     */
    private String curWatchId;
    private StateManager stateManager;

    /**
     * Account as last read from StateManager; generalMethod routes by its stored takeSwitch, not
     * by the pending value.
     */
    private WatchAccount accountInfo;
    /**
     * Built fresh for each submit with only the watch ID and the pending takeSwitch set.
     */
    private WatchAccount paramAccount;

    /**
     * Pending value, 1 when the switch is checked and 0 otherwise; compared with
     * baseStatusSwitchValue to detect an unsaved change. Both start at 1 until initData overwrites
     * them.
     */
    private int statusSwitchValue = 1;
    private int baseStatusSwitchValue = 1;

    /**
     * Confirmation dialog, created anew on each showDialog call and dismissed in releaseDialogs.
     */
    private Dialog dialog;

    private LoadingDialog mLoadingDialog;

    /**
     * 数据库变更通知监听
     */
    private DaoListener daoListener = new DaoListener() {
        // Reloads the screen only for WatchAccount changes whose non-null watch ID equals
        // curWatchId; other objects and other watches are ignored.
        @Override
        public void onDataChanged(Object object) {
            //手表信息
            if (object instanceof WatchAccount) {
                LogUtil.d("收到数据变更通知");
                WatchAccount watchAccount = (WatchAccount) object;
                if (watchAccount.getWatchId() != null && watchAccount.getWatchId().equals(curWatchId)) {
                    initData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_safe_wear_setting);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so a change notification can reload the data
        // at any point in between.
        DaoObserver.regist(daoListener);
        // init must come before initData, which needs curWatchId and stateManager; initView must
        // too, because initData's changeBackgroundColor call uses the save view and may submit
        // with mLoadingDialog.
        init();
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the destroyed activity is no longer called
        // back.
        DaoObserver.unRegist(daoListener);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * --------------------init-------------------
     */
    private void init() {
        // An empty or absent CurrentWatchId extra falls back to the watch StateManager reports as
        // current.
        curWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(curWatchId)) {
            curWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }
        stateManager = StateManager.getStateManager();
    }

    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);

        titleBarView.setLeftOnClickListener(this);
        save.setOnClickListener(this);
        wearSwitch.setOnClickListener(this);
        wearSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        accountInfo = stateManager.getWatchAccountByWatchId(getApplicationContext(), curWatchId);

        //takeSwitch是安全记录开关，取值0或1
        statusSwitchValue = accountInfo.getTakeSwitch();
        // Setting both values to the stored one marks the state as unchanged, so
        // changeBackgroundColor below dims the save text instead of submitting. After a failed
        // submit this reload is what puts the switch back.
        baseStatusSwitchValue = accountInfo.getTakeSwitch();
        updateSwitchView();
        changeBackgroundColor();
    }

    /**
     * 更新开关控件当前状态
     */
    private void updateSwitchView() {
        // BusinessUtil.judgeChecked decides which stored values count as on; setCheckedNoAnim
        // changes the switch without its animation.
        if (BusinessUtil.judgeChecked(statusSwitchValue)) {
            wearSwitch.setCheckedNoAnim(true);
        } else {
            wearSwitch.setCheckedNoAnim(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.wear_setting_switch:
                // Maps the switch to the 0/1 values kept in takeSwitch. Example: baseline 1, user
                // unchecks, statusSwitchValue becomes 0, and changeBackgroundColor sees the
                // difference and submits 0.
                if (buttonView.isChecked()) {
                    statusSwitchValue = 1;
                } else {
                    statusSwitchValue = 0;
                }
                changeBackgroundColor();
                break;
            default:
                break;
        }
    }

    /**
     * 判断提交按钮背景颜色
     */
    private void changeBackgroundColor() {

        // Equal values mean nothing to save, so the text is dimmed to semi-transparent white and
        // made unclickable. Otherwise it turns opaque white, becomes clickable, and save() runs at
        // once, so each flip away from the baseline is submitted immediately.
        if (baseStatusSwitchValue == statusSwitchValue) {
            save.setTextColor(Color.parseColor("#80ffffff"));
            save.setClickable(false);
        } else {
            save.setTextColor(Color.parseColor("#ffffff"));
            save.setClickable(true);
            save();
        }
    }

    /**
     * 设置点击事件
     * @param view
     */
    @Override
    public void onClick(final View view) {
        // Only the save text and the title bar's left icon are handled; switch clicks fall to
        // default because onCheckedChanged already tracks the switch.
        switch (view.getId()) {
            case R.id.txt_wear_setting_operation:
                save();
                break;
            case R.id.iv_titleBarView_left:
                // Same exit path as the back key: confirm first while the pending value differs
                // from the loaded one.
                if (checkIfNeedShowDialog()) {
                    showDialog();
                } else {
                    generalMethod();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 提交
     */
    private void save() {
        // Behavior events 2 and 7 are recorded before the request; the success and failure
        // callbacks record their own codes.
        WearRemindBeh.changeStatusEvent(this, 2);
        WearRemindBeh.changeStatusEvent(this, 7);
        paramAccount = new WatchAccount();
        paramAccount.setWatchId(curWatchId);
        paramAccount.setTakeSwitch(statusSwitchValue);
        //提交开关信息
        submitData();
    }

    /**
     * 提交开关信息
     */
    private void submitData() {
        if (paramAccount != null) {
            // The loading dialog is shown before the request and dismissed in both callbacks, so
            // it spans one update.
            DialogUtil.showDialog(mLoadingDialog);
            UpdateBabyManager.updateBabyInfo(this, paramAccount, 1, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    // baseStatusSwitchValue is left as it was here; it only changes when initData
                    // runs again, for example through the data-change listener.
                    DialogUtil.dismissDialog(mLoadingDialog);
                    WearRemindBeh.changeStatusEvent(com.brirevan.watch.view.wearremind.activity.WearSettingActivity.this, 5);
                    WearRemindBeh.changeStatusEvent(com.brirevan.watch.view.wearremind.activity.WearSettingActivity.this, 8);
                    ToastUtil.toastNormal(R.string.saferecord_wear_setting_suc, Toast.LENGTH_SHORT);
                }

                @Override
                public void onFail(CodeWapper code) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    WearRemindBeh.changeStatusEvent(com.brirevan.watch.view.wearremind.activity.WearSettingActivity.this, 6);
                    WearRemindBeh.changeStatusEvent(com.brirevan.watch.view.wearremind.activity.WearSettingActivity.this, 9);
                    // Re-reads the stored account so the switch and both values return to the last
                    // saved state; since they then match, the save text is disabled and nothing is
                    // resent.
                    initData();
                    ToastUtil.toastNormal(R.string.saferecord_wear_setting_fail, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back while loading only closes the loading dialog; the key is consumed here, so
                // super does not finish the activity.
                if (DialogUtil.isDialogShowing(mLoadingDialog)) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                } else {
                    // Without the loading dialog, back behaves like the title bar's left icon.
                    if (checkIfNeedShowDialog()) {
                        showDialog();
                    } else {
                        generalMethod();
                    }
                }
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否需要显示带弹窗的任务
     * @return
     */
    private boolean checkIfNeedShowDialog() {

        // True exactly when an unsaved change exists, e.g. baseline 1 and pending 0.
        if (baseStatusSwitchValue != statusSwitchValue) {
            return true;
        }

        return false;
    }

    /**
     * 点击返回键和左上角逻辑判断并显示dialog
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        String title = ResUtil.getString(R.string.tip);
        String content = ResUtil.getString(R.string.saferecord_wear_setting_modify);
        String leftBtn = ResUtil.getString(R.string.cancel);
        String rightBtn = ResUtil.getString(R.string.saferecord_wear_setting_modify_save);
        // The left button discards the change and leaves; the right button submits the pending
        // value and stays on this screen, so leaving needs another back press.
        dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, content, 3, leftBtn, rightBtn,
                new DButtonDialogBean.OnClickListener() {
                    @Override
                    public void onLeftClick(final Dialog dia, View view) {
                        DialogUtil.dismissDialog(dia);
                        generalMethod();
                    }

                    @Override
                    public void onRightClick(final Dialog dia, View view) {
                        DialogUtil.dismissDialog(dia);
                        // Builds the same request as save() but without its behavior events.
                        paramAccount = new WatchAccount();
                        paramAccount.setWatchId(curWatchId);
                        paramAccount.setTakeSwitch(statusSwitchValue);
                        //提交开关信息
                        submitData();
                    }
                }), false);
        DialogUtil.showDialog(dialog);
    }

    private void generalMethod() {
        // Routes by the takeSwitch loaded from storage, not the pending one. Example: stored 1,
        // user flips to 0 and presses cancel, so WearMainActivity opens; stored 0 or null opens
        // WearOpenActivity with showHint 1. Both branches finish this screen.
        if (accountInfo != null && accountInfo.getTakeSwitch() != null && accountInfo.getTakeSwitch() == 1) {
            Intent intent = new Intent(com.brirevan.watch.view.wearremind.activity.WearSettingActivity.this, WearMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(WearSettingActivity.this, WearOpenActivity.class);
            intent.putExtra("showHint", 1);
            startActivity(intent);
            finish();
        }
    }

}
