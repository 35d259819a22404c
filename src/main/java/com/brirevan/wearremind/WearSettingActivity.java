/*
 * Settings screen with one switch for the watch's take switch, where 1 means on and 0 off.
 * originalSwitch holds the value loaded from AccountInfoApi.getCurrentWatch and selectedSwitch the
 * switch position; initData resets both on creation, on DaoObserver notices for the same watch and
 * after a failed update. Any switch change that makes the two differ submits an update at once
 * through save and AccountApi.updateBabyInfo under a loading dialog, and the save text calls save
 * as well. Leaving through back asks first when the values differ; otherwise routeToNextPage opens
 * WearMainActivity when the stored value is 1, or WearOpenActivity with showHint 1.
 */
package com.brirevan.wearremind;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wearremind.behavior.WearRemindBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 功能：安全记忆设置
 */
public class WearSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "WearSettingActivity";

    private TitleBarView titleBarView;

    private SwitchButton switchButton;

    private TextView saveText;

    private String watchId;

    /**
     * Both start at 1 until initData copies the stored value into them; equal values mean nothing
     * is modified.
     */
    private int selectedSwitch = 1;

    private int originalSwitch = 1;

    private WatchAccount currentWatch;

    private WatchAccount updateAccount;

    private LoadingDialog mLoadingDialog;

    private Dialog dialog;

    /**
     * Reloads data only for WatchAccount notices whose non-null id matches watchId; registered in
     * onCreate and removed in onDestroy.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object sender) {
            if (!(sender instanceof WatchAccount)) {
                return;
            }

            LogUtil.d("收到数据变更通知");

            WatchAccount watchAccount = (WatchAccount) sender;
            if (watchAccount.getWatchId() == null) {
                return;
            }

            if (watchAccount.getWatchId().equals(watchId)) {
                initData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_wear_setting);
        DaoObserver.regist(daoListener);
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
        DaoObserver.unRegist(daoListener);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }

    private void init() {
        Intent intent = getIntent();
        // The "CurrentWatchId" extra wins; a missing or empty value falls back to the account's
        // current watch id.
        watchId = intent.getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(this);
        }
    }

    private void initView() {
        switchButton = (SwitchButton) findViewById(R.id.wear_setting_switch);
        saveText = (TextView) findViewById(R.id.txt_wear_setting_operation);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_safeWearSetting_top);
        // One loading dialog is built here and reused for every submit; being cancelable lets the
        // user dismiss it while the request runs.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                getResources().getString(R.string.saferecord_wear_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        titleBarView.setLeftOnClickListener(this);
        saveText.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(this);
    }

    private void initData() {
        currentWatch = AccountInfoApi.getCurrentWatch(this);
        // Both copies get the same stored value, so after each reload isModified is false and the
        // save text starts dimmed.
        selectedSwitch = currentWatch.getTakeSwitch();
        originalSwitch = currentWatch.getTakeSwitch();
        updateSwitchView();
        updateSaveButton();
    }

    private void updateSwitchView() {
        // Only the value 1 checks the switch; 0 or null leaves it unchecked.
        if (isSwitchEnabled(selectedSwitch)) {
            switchButton.setCheckedNoAnim(true);
        } else {
            switchButton.setCheckedNoAnim(false);
        }
    }

    /**
     * Null-safe test shared with routeToNextPage's rule: true only for a non-null value equal to
     * 1.
     */
    public static boolean isSwitchEnabled(Integer takeSwitch) {
        return takeSwitch != null && takeSwitch == 1;
    }

    @Override
    public void onCheckedChanged(CompoundButton combButton, boolean isCheck) {
        LogUtil.d(TAG, "onCheckedChanged:" + combButton.getId());
        if (combButton.getId() == R.id.wear_setting_switch) {
            if (combButton.isChecked()) {
                selectedSwitch = 1;
            } else {
                selectedSwitch = 0;
            }
            updateSaveButton();
        } else {
            LogUtil.d(TAG, "onCheckedChanged unknown");
        }
    }

    /**
     * 功能：更新“保存”按钮状态
     */
    private void updateSaveButton() {
        // Equal values dim the save text to half-transparent white and make it unclickable; a
        // difference brightens it and saves at once. For example, with original 1, switching off
        // gives selected 0, so save submits takeSwitch 0 without any tap on the save text.
        if (originalSwitch == selectedSwitch) {
            saveText.setTextColor(Color.parseColor("#80ffffff"));
            saveText.setClickable(false);
        } else {
            saveText.setTextColor(Color.parseColor("#ffffff"));
            saveText.setClickable(true);
            save();
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int viewId = v.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            if (isModified()) {
                showDialog();
            } else {
                routeToNextPage();
            }
        } else if (viewId == R.id.txt_wear_setting_operation) {
            save();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    private void save() {
        // Each save counts events 2 and 7; the callbacks count 5 and 8 on success, 6 and 9 on
        // failure.
        WearRemindBeh.countEvent(this, 2);
        WearRemindBeh.countEvent(this, 7);
        // The update holds only the watch id and the selected take switch value.
        updateAccount = new WatchAccount();
        updateAccount.setWatchId(watchId);
        updateAccount.setTakeSwitch(selectedSwitch);
        submitWatchUpdate();
    }

    private void submitWatchUpdate() {
        if (updateAccount != null) {
            DialogUtil.showDialog(mLoadingDialog);
            AccountApi.updateBabyInfo(this, updateAccount, 1, new OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    LogUtil.d(TAG, "updateBabyInfo suc");
                    DialogUtil.dismissDialog(mLoadingDialog);
                    WearRemindBeh.countEvent(WearSettingActivity.this, 5);
                    WearRemindBeh.countEvent(WearSettingActivity.this, 8);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    WearRemindBeh.countEvent(WearSettingActivity.this, 6);
                    WearRemindBeh.countEvent(WearSettingActivity.this, 9);
                    // Reloading from the stored watch puts the switch back to the saved value and
                    // recomputes the save text state.
                    initData();
                    ToastUtil.toastNormal(R.string.saferecord_wear_setting_fail, Toast.LENGTH_SHORT);
                    LogUtil.d(TAG, "updateBabyInfo onFail codeWapper:" + codeWapper);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the loading dialog is showing, back only dismisses it and the screen stays
            // open.
            if (DialogUtil.isDialogShowing(mLoadingDialog)) {
                DialogUtil.dismissDialog(mLoadingDialog);
            } else if (isModified()) {
                showDialog();
            } else {
                routeToNextPage();
            }
            // Returning true consumes the back key, so the superclass never finishes the activity
            // on its own; navigation happens only through routeToNextPage.
            return true;
        }
        // Other keys go to the superclass's default handling.
        return super.onKeyDown(keyCode, event);
    }

    private boolean isModified(){
        return originalSwitch != selectedSwitch;
    }


    @SuppressLint("InflateParams")
    private void showDialog() {
        String tips = getResources().getString(R.string.tip);
        String title = getResources().getString(R.string.saferecord_wear_setting_modify);
        String cancelText = getResources().getString(R.string.cancel);
        String okText = getResources().getString(R.string.saferecord_wear_setting_modify_save);
        DoubleBtnConfirmBean mBean = new DoubleBtnConfirmBean(tips, title, cancelText, okText);
        mBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            // The left (cancel) button leaves without saving; the right button submits the
            // selected value and stays on this screen.
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                routeToNextPage();
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                updateAccount = new WatchAccount();
                updateAccount.setWatchId(watchId);
                updateAccount.setTakeSwitch(selectedSwitch);
                submitWatchUpdate();
            }
        });
        // Kept in a field so releaseDialogs can dismiss it later.
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, mBean, false);
        DialogUtil.showDialog(dialog);
    }

    private void routeToNextPage() {
        // The target depends on the stored currentWatch value, not on selectedSwitch: stored 1
        // opens WearMainActivity, while 0 or null opens WearOpenActivity with showHint 1, which
        // makes its bottom hint animate in.
        if (currentWatch != null && currentWatch.getTakeSwitch() != null && currentWatch.getTakeSwitch() == 1) {
            Intent intent = new Intent(WearSettingActivity.this, WearMainActivity.class);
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
