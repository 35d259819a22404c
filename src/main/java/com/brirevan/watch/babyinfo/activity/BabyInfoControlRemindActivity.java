/*
 * Shows and edits four ring and vibration switches for the current watch: phone ring, phone
 * vibration, message ring and message vibration. initData loads the watch account twice, as a
 * baseline and as an editable copy. It overlays any pending upload saved in preferences, then sets
 * the switches from the copy. Each user toggle writes 0 or 1 into the copy, and isNeedPut compares
 * the copy with the baseline to build paramAccount with only the changed fields and to enable the
 * save button. save uploads that with field type 4, and a broadcast receiver closes the progress
 * dialog, marks failed fields with caution icons, or finishes on success.
 */
package com.brirevan.watch.babyinfo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.net.WactchAccountUpdateManager;
import com.brirevan.watch.babyinfo.utils.BabyInfoChangeUtils;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.common.view.SwitchButton;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 宝贝信息设置提醒界面
 */
public class BabyInfoControlRemindActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /* 宝贝信息设置铃声震动提醒标签 */
    public static final String TAG = "BabyInfoControlRemindActivity";

    /* UI成员变量 */
    // 返回按钮
    private ImageView backIb;

    // 保存按钮
    private Button saveBt;

    // 铃声，震动 开关按钮
    private SwitchButton msgNotifyRing, msgNotifyVibration, phoneNotifyRing, phoneNotifyVibration;


    // 宝贝信息管理类
    private WactchAccountUpdateManager updateManager;

    // 对话框
    private Dialog dialog;

    // 选中的watch的iD
    private String currentWatchId;

    // 宝贝信息Bean
    private WatchAccount accountInfo;

    // 存放状态表格的标记
    private boolean[] flagArray;

    // 显示状态的可视按钮
    private ImageView phoneRingIV, phoneVibrationIV, msgRingIV, msgVibrationIV;

    // 接收广播发来的对象
    private BroadcastReceiver broadcastReceiverBabyInfoChange;

    // 含更改后的值的对象
    private WatchAccount paramAccount;

    // 数据库中的关联宝贝的account
    private WatchAccount databaseAccount;

    // 是否需要提交网络的标记
    // true：说明数据改了，需要提交;!needUpdate:说明数据是从网络读来的，不需要再提交。
    private boolean needUpdate = false;

    /**
     * Holds the "baby_config" preferences, from which resetData reads a pending upload for each
     * watch under the fixed key prefix followed by currentWatchId.
     */
    private SharedPreferences sharedPreferences;

    /* 状态管理器 */
    private StateManager stateManager;

    /* 对话框工具 */
    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title window feature has to be requested before setContentView, which is why the
        // layout is set only after it.
        setContentView(R.layout.baby_info_control_remind);
        ((XtcApplication) getApplication()).addActivity(this);
        // Runs only after the layout is set, because initWidget looks up its views in it.
        initIalize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls are paired by TAG across onResume and onPause.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBroadcast; the receiver stays registered until here,
        // so an update that finishes while the screen is paused still reaches it.
        unregisterReceiver(broadcastReceiverBabyInfoChange);
    }

    /**
     * 应用初始化
     *
     */
    private void initIalize() {
        // initValue comes first because it supplies currentWatchId, stateManager and dialogUtils,
        // which the receiver and initData use.
        initValue();
        initWidget();
        // 初始化广播
        initBroadcast();
        // Runs last because resetData and setTheSwitch write to views found by initWidget; the
        // receiver is already registered, so an account load that finishes afterwards triggers a
        // fresh initData.
        initData();

    }

    /**
     * 初始化广播接收器
     *
     */
    private void initBroadcast() {
        broadcastReceiverBabyInfoChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // 得到广播的消息
                String action = intent.getAction();
                switch (action) {
                    case "com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH":
                        //收到获取到宝贝信息的广播
                        String watchIdGet = intent.getStringExtra("watchId");
                        // Only a load for the watch shown here reloads the screen; the null check
                        // keeps a broadcast without a watchId from being compared.
                        if (watchIdGet != null && watchIdGet
                                .equals(currentWatchId)) {
                            initData();
                        }
                        break;
                    case "com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH":
                        boolean isSuccess = intent.getBooleanExtra("flag", false);
                        int fieldType = intent.getIntExtra("WatchAccountfiledType", -1);
                        // Type 4 is the same field type that save and resetUpdateData use for
                        // these four switches, so finished updates of other fields are ignored.
                        if (fieldType == 4) {
                            // 关闭进度条
                            dialogUtils.dismissProgressDialog();
                            // On success the flags are cleared and the screen closes; on failure
                            // flagArray still holds the fields that differed at the last
                            // isNeedPut, so resetState shows a caution icon beside each of them.
                            if (isSuccess) {
                                // 保存成功，清空错误标记
                                flagArray = new boolean[4];
                                finish();
                            }
                            // 根据标记显示或隐藏错误标记
                            resetState();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // 绑定广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirevan.watch.action.GET_WATCHACCOUNT_FINISH");
        filter.addAction("com.brirevan.watch.action.UPDATE_WATCHACCOUNT_FINISH");
        registerReceiver(broadcastReceiverBabyInfoChange, filter);
    }

    /**
     * 初始化变量
     *
     */
    private void initValue() {
        sharedPreferences = getSharedPreferences("baby_config",
                Context.MODE_APPEND);
        // 宝贝信息更改类
        updateManager = WactchAccountUpdateManager.getInstance(this);
        // 得到状态更改器
        stateManager = StateManager.getStateManager();
        // Read once here; the receiver, resetData, isNeedPut and the save prompt all use this id.
        currentWatchId = stateManager.getCurrentWatchId(this);
        // 得到对话框
        dialogUtils = new DialogUtils(this);

    }

    /**
     * 根据当前手表初始化账户的信息，方便修改
     *
     */
    private void initData() {
        // 得到数据库中的account，用来确定是否需要put
        databaseAccount = stateManager.getCurrentWatchAccount(this);
        // 得到用来改动的account
        accountInfo = stateManager.getCurrentWatchAccount(this);
        // resetdata
        resetData();
        // databaseAccount stays the baseline while accountInfo takes the pending values and later
        // the user's edits. setTheSwitch sets the switches from the merged copy without counting
        // that as an edit. isNeedPut then compares the copy with the baseline, so a pending upload
        // restored by resetData already enables the save button and sets the flags.
        setTheSwitch();
        isNeedPut();
    }

    /**
     * 更新数据
     *
     */
    private void resetData() {
        // The pending upload is stored as JSON per watch.
        String uploadingWatchAccount = sharedPreferences.getString(
                "com.brirevan.watch.uploading_watchaccount_data" + currentWatchId, "");
        WatchAccount isUpdateAccount = BabyInfoParseTool
                .parseJsonToWatchAccount(uploadingWatchAccount);
        // Nothing is overlaid when either the current account or the parsed pending account is
        // null.
        if (accountInfo != null && isUpdateAccount != null) {
            if (isUpdateAccount.getRingSoundSwitch() != null) {
                accountInfo.setRingSoundSwitch(isUpdateAccount
                        .getRingSoundSwitch());
                // Each field the pending account carries overrides the loaded value and shows its
                // caution icon; fields it leaves null keep the loaded value, and their icons are
                // left as they were.
                phoneRingIV.setVisibility(View.VISIBLE);
            }

            if (isUpdateAccount.getRingVibrationSwitch() != null) {
                accountInfo.setRingVibrationSwitch(isUpdateAccount
                        .getRingVibrationSwitch());
                phoneVibrationIV.setVisibility(View.VISIBLE);
            }
            if (isUpdateAccount.getMsgSoundSwitch() != null) {
                accountInfo.setMsgSoundSwitch(isUpdateAccount
                        .getMsgSoundSwitch());
                msgRingIV.setVisibility(View.VISIBLE);

            }
            if (isUpdateAccount.getMsgVibrationSwitch() != null) {
                accountInfo.setMsgVibrationSwitch(isUpdateAccount
                        .getMsgVibrationSwitch());
                msgVibrationIV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置开关的值
     *
     */
    private void setTheSwitch() {
        if (accountInfo != null) {
            // Cleared while the switches are set, so the listener calls these setChecked calls may
            // trigger are skipped in onCheckedChanged.
            needUpdate = false;
            // A true from JudgeChecked leaves the switch off and a false turns it on;
            // onCheckedChanged writes the reverse mapping, 0 for on and 1 for off.
            if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getRingSoundSwitch())) {
                phoneNotifyRing.setChecked(false);
            } else {
                phoneNotifyRing.setChecked(true);
            }
            if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getRingVibrationSwitch())) {
                phoneNotifyVibration.setChecked(false);
            } else {
                phoneNotifyVibration.setChecked(true);
            }
            if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getMsgSoundSwitch())) {
                msgNotifyRing.setChecked(false);
            } else {
                msgNotifyRing.setChecked(true);
            }
            if (BabyInfoChangeUtils.JudgeChecked(accountInfo.getMsgVibrationSwitch())) {
                msgNotifyVibration.setChecked(false);
            } else {
                msgNotifyVibration.setChecked(true);
            }
            // From here on, switch changes count as user edits and are written into accountInfo.
            needUpdate = true;
        }

    }

    /**
     * 初始化ui
     *
     */
    private void initWidget() {
        backIb = (ImageView) findViewById(R.id.back_ib);
        backIb.setOnClickListener(this);

        saveBt = (Button) findViewById(R.id.baby_control_remind_save_bt);
        saveBt.setOnClickListener(this);

        phoneNotifyRing = (SwitchButton) findViewById(R.id.baby_control_phone_ring_arrow);
        phoneNotifyVibration = (SwitchButton) findViewById(R.id.baby_control_phone_vibration_arrow);
        msgNotifyRing = (SwitchButton) findViewById(R.id.baby_control_msg_ring_arrow);
        msgNotifyVibration = (SwitchButton) findViewById(R.id.baby_control_msg_vibration_arrow);
        phoneNotifyRing.setOnCheckedChangeListener(this);
        phoneNotifyVibration.setOnCheckedChangeListener(this);
        msgNotifyRing.setOnCheckedChangeListener(this);
        msgNotifyVibration.setOnCheckedChangeListener(this);

        // The caution icons are found here, so resetData, called later from initData, can show
        // them.
        initErrorMark();
    }

    /**
     * 初始化错误标志
     *
     */
    private void initErrorMark() {
        phoneRingIV = (ImageView) findViewById(R.id.progressbar_phone_ring);
        phoneVibrationIV = (ImageView) findViewById(R.id.progressbar_phone_vibration);
        msgRingIV = (ImageView) findViewById(R.id.progressbar_msg_ring);
        msgVibrationIV = (ImageView) findViewById(R.id.progressbar_msg_vibration);
        // One bitmap is shared by all four caution icons.
        Bitmap cautionBitmap = LoadResourceImage.getInstance().getBitmap(this,
                R.drawable.personal_caution);
        phoneRingIV.setImageBitmap(cautionBitmap);
        phoneVibrationIV.setImageBitmap(cautionBitmap);
        msgRingIV.setImageBitmap(cautionBitmap);
        msgVibrationIV.setImageBitmap(cautionBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                back();
                break;
            case R.id.baby_control_remind_save_bt:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按物理键返回
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The hardware back key goes through the same unsaved-changes check as the back icon,
            // and returning true stops the default back handling.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 只有needUpdate为true，说明是真的人去改数据，才执行上传操作
        if (accountInfo != null && needUpdate) {
            // A fresh array hides all four caution icons while an edit is in progress; resetState
            // reads only indices 0 to 3.
            flagArray = new boolean[8];
            resetState();
            // Called with the same type 4 and watch id as the upload, before the toggled value is
            // written.
            WactchAccountUpdateManager.getInstance(this).resetUpdateData(
                    4, currentWatchId);
            switch (buttonView.getId()) {
                case R.id.baby_control_phone_ring_arrow:
                    // Checked writes 0 and unchecked writes 1; for example, turning the phone ring
                    // switch off stores 1 in the ring sound field.
                    if (buttonView.isChecked()) {
                        accountInfo.setRingSoundSwitch(0);
                    } else {
                        accountInfo.setRingSoundSwitch(1);
                    }
                    break;
                case R.id.baby_control_phone_vibration_arrow:
                    if (buttonView.isChecked()) {
                        accountInfo.setRingVibrationSwitch(0);
                    } else {
                        accountInfo.setRingVibrationSwitch(1);
                    }
                    break;
                case R.id.baby_control_msg_ring_arrow:
                    if (buttonView.isChecked()) {
                        accountInfo.setMsgSoundSwitch(0);
                    } else {
                        accountInfo.setMsgSoundSwitch(1);
                    }
                    break;
                case R.id.baby_control_msg_vibration_arrow:
                    if (buttonView.isChecked()) {
                        accountInfo.setMsgVibrationSwitch(0);
                    } else {
                        accountInfo.setMsgVibrationSwitch(1);
                    }
                    break;
                default:
                    break;
            }
            // Recomputes paramAccount, flagArray and the save button; it does not call resetState,
            // so the icons stay hidden until an update broadcast arrives.
            isNeedPut();
        }
    }

    /**
     * 检查状态
     *
     */
    private void resetState() {
        // Index 0 is phone ring, 1 phone vibration, 2 message ring and 3 message vibration, the
        // same order isNeedPut fills. flagArray must be non-null with at least four entries.
        // Hidden icons use INVISIBLE, so the rows keep their space.
        if (flagArray[0]) {
            phoneRingIV.setVisibility(View.VISIBLE);
        } else {
            phoneRingIV.setVisibility(View.INVISIBLE);
        }
        if (flagArray[1]) {
            phoneVibrationIV.setVisibility(View.VISIBLE);
        } else {
            phoneVibrationIV.setVisibility(View.INVISIBLE);
        }
        if (flagArray[2]) {
            msgRingIV.setVisibility(View.VISIBLE);
        } else {
            msgRingIV.setVisibility(View.INVISIBLE);
        }
        if (flagArray[3]) {
            msgVibrationIV.setVisibility(View.VISIBLE);
        } else {
            msgVibrationIV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 返回事件
     */
    private void back() {
        // isNeedPut also refreshes paramAccount and the save button before the decision; with no
        // difference the screen simply closes.
        if (isNeedPut()) { // 表示改了数据
            showSaveTipDialog();
        } else {
            finish();
        }
    }

    /**
     * 保存事件
     */
    private void save() {
        // The progress dialog cannot be cancelled; only the update-finished broadcast with type 4
        // dismisses it, and the activity finishes there on success.
        dialogUtils.showNotCancelProgressDialog("正在保存设置...");
        // paramAccount is whatever the last isNeedPut built: the watch id plus only the changed
        // fields. The save button is clickable only when that call found a difference.
        updateManager.setAccountParamAndToNet(
                4, paramAccount);
    }

    /**
     * 判断是否需要put
     *
     * @return 需要为true，不需要为false。
     */
    private boolean isNeedPut() {
        boolean isNeedPut = false;
        // If either account is null, nothing is compared and false is returned; paramAccount,
        // flagArray and the save button keep their previous state.
        if (databaseAccount != null && accountInfo != null) {
            // Starts from an account carrying only the id, which is filled below with just the
            // fields that differ.
            paramAccount = new WatchAccount();
            paramAccount.setId(currentWatchId);
            // Fresh flags, so a field that was changed back to its baseline value loses its mark.
            flagArray = new boolean[4];
            // A field counts as changed when both values are non-null and unequal, or when exactly
            // one is null; both null counts as unchanged. Example: baseline ring sound 1 and
            // edited 0 sets flagArray[0] and copies 0 into paramAccount. Baseline null and edited
            // 1 also counts, and 1 is copied.
            if (databaseAccount.getRingSoundSwitch() != null
                    || accountInfo.getRingSoundSwitch() != null) {
                // 当两个都不为空
                if (!(databaseAccount.getRingSoundSwitch() == null || accountInfo
                        .getRingSoundSwitch() == null)) {
                    if (!databaseAccount.getRingSoundSwitch().equals(
                            accountInfo.getRingSoundSwitch())) {
                        isNeedPut = true;
                        flagArray[0] = true;
                        paramAccount.setRingSoundSwitch(accountInfo
                                .getRingSoundSwitch());
                    }
                } else { // 二者只有一个不为空
                    isNeedPut = true;
                    flagArray[0] = true;
                    paramAccount.setRingSoundSwitch(accountInfo
                            .getRingSoundSwitch());
                }
            }
            // Same rule for ring vibration, marked in flagArray[1].
            if (databaseAccount.getRingVibrationSwitch() != null
                    || accountInfo.getRingVibrationSwitch() != null) {
                if (!(databaseAccount.getRingVibrationSwitch() == null || accountInfo
                        .getRingVibrationSwitch() == null)) {
                    if (!databaseAccount.getRingVibrationSwitch().equals(
                            accountInfo.getRingVibrationSwitch())) {
                        isNeedPut = true;
                        flagArray[1] = true;
                        paramAccount.setRingVibrationSwitch(accountInfo
                                .getRingVibrationSwitch());
                    }
                } else {
                    isNeedPut = true;
                    flagArray[1] = true;
                    paramAccount.setRingVibrationSwitch(accountInfo
                            .getRingVibrationSwitch());
                }
            }
            // Same rule for message sound, marked in flagArray[2].
            if (databaseAccount.getMsgSoundSwitch() != null
                    || accountInfo.getMsgSoundSwitch() != null) {
                if (!(databaseAccount.getMsgSoundSwitch() == null || accountInfo
                        .getMsgSoundSwitch() == null)) {
                    if (!databaseAccount.getMsgSoundSwitch().equals(
                            accountInfo.getMsgSoundSwitch())) {
                        isNeedPut = true;
                        flagArray[2] = true;
                        paramAccount.setMsgSoundSwitch(accountInfo
                                .getMsgSoundSwitch());
                    }
                } else {
                    isNeedPut = true;
                    flagArray[2] = true;
                    paramAccount.setMsgSoundSwitch(accountInfo
                            .getMsgSoundSwitch());
                }
            }
            // Same rule for message vibration, marked in flagArray[3].
            if (databaseAccount.getMsgVibrationSwitch() != null
                    || accountInfo.getMsgVibrationSwitch() != null) {
                if (!(databaseAccount.getMsgVibrationSwitch() == null || accountInfo
                        .getMsgVibrationSwitch() == null)) {
                    if (!databaseAccount.getMsgVibrationSwitch().equals(
                            accountInfo.getMsgVibrationSwitch())) {
                        isNeedPut = true;
                        flagArray[3] = true;
                        paramAccount.setMsgVibrationSwitch(accountInfo
                                .getMsgVibrationSwitch());
                    }
                } else {
                    isNeedPut = true;
                    flagArray[3] = true;
                    paramAccount.setMsgVibrationSwitch(accountInfo
                            .getMsgVibrationSwitch());
                }
            }
            // Any differing field enables the save button; otherwise it gets the dark background
            // and ignores clicks.
            if (isNeedPut) {
                saveBt.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
                saveBt.setClickable(true);
            } else {
                saveBt.setBackgroundResource(R.drawable.charge_box_black);
                saveBt.setClickable(false);
            }
        }
        return isNeedPut;
    }

    /**
     * 显示提示保存对话框
     */
    private void showSaveTipDialog() {
        // A new prompt is built only when none exists or the previous one is no longer showing, so
        // repeated back presses do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            View view = View.inflate(this, R.layout.baby_info_dialog_save_tip,
                    null);
            dialog = new AlertDialog.Builder(this).setView(view).create();
            dialog.show();

            // Discards the edits: the dialog closes, resetUpdateData runs for type 4 and this
            // watch, and the activity finishes without uploading.
            Button cancel = (Button) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    WactchAccountUpdateManager.getInstance(
                            BabyInfoControlRemindActivity.this)
                            .resetUpdateData(
                                    4,
                                    currentWatchId);
                    finish();
                }
            });
            Button sure = (Button) view.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Confirming uploads through save, which keeps the activity open until the
                    // update-finished broadcast arrives.
                    save();
                }
            });
        }

    }
}
