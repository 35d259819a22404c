/*
 * Lets the user switch ring and vibration on or off for a timed reminder and returns the pair to
 * the caller as one combined code. The code arrives as the "reminderValue" extra and is split into
 * two 0/1 values with TimedReminderUtil. Those values set the switches, and edits change only the
 * result fields. On leaving, the result fields are packed back with getSwitchCombination and
 * returned under result code 14. The activity also registers with the shared online-status
 * controller in onCreate and unregisters from it in onDestroy.
 */
package com.brirevan.timedreminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.timedreminder.R;
import com.brirevan.timedreminder.util.TimedReminderUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

public class TimedReminderTypeActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "TimedReminderTypeActivity";
    private TitleBarView titleBarView;
    private OnlineStaController onlineStaController;

    private NetStaView netStaView;
    /**
     * Result code the caller checks to recognise this screen's reply; it is sent with the
     * "remindValueResult" extra.
     */
    public static final int RESULT_REMINDER_TYPE = 14; // setResult的返回码

    private SwitchButton ringSwitch;
    private SwitchButton vibrationSwitch;

    /**
     * Combined value received from the caller; 0 when the extra is missing.
     */
    private int reminderValue; // 组合码

    private int ringType; // 铃声类型
    private int vibrationType; // 震动类型

    /**
     * Start as copies of the decoded input, so leaving without touching a switch returns an
     * equivalent combination.
     */
    private int ringTypeResult; // 铃声类型返回值
    private int vibrationTypeResult; // 震动类型返回值
    private WatchAccount watchAccount;

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_reminder_type);
        initHook();
        initView();
        initData();
        // Must run before onResume, which uses onlineStaController without a null check.
        initOnlineStatus();
    }

    private void initOnlineStatus() {
        bindOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from bindOnlineStatus, so the controller obtained from
        // getInstance no longer holds this screen's view and listener.
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titlebar_type_top);
        ringSwitch = (SwitchButton) findViewById(R.id.ring_switch);
        vibrationSwitch = (SwitchButton) findViewById(R.id.vibration_switch);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        Intent intent = getIntent();
        reminderValue = intent.getIntExtra("reminderValue", 0);

        // Each flag is treated as on only when the helper returns exactly 1.
        ringType = TimedReminderUtil.isFlagOneSet(reminderValue);
        ringTypeResult = ringType;
        vibrationType = TimedReminderUtil.isFlagTwoSet(reminderValue);
        vibrationTypeResult = vibrationType;

        setRingSwitchState(ringType);
        setVibrationSwitchState(vibrationType);
    }

    private void setRingSwitchState(int ringType) {
        if (ringType == 1) {
            // The checked state is set before the listener is attached, so this initial state does
            // not reach onCheckedChanged.
            ringSwitch.setCheckedNoAnim(true);
        } else {
            ringSwitch.setCheckedNoAnim(false);
        }
        ringSwitch.setOnCheckedChangeListener(this);
    }

    private void setVibrationSwitchState(int vibrationType) {
        if (vibrationType == 1) {
            vibrationSwitch.setCheckedNoAnim(true);
        } else {
            vibrationSwitch.setCheckedNoAnim(false);
        }
        vibrationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        int id = view.getId();

        // 设置铃声
        if (id == R.id.ring_switch) {
            // Reads the switch's current state and stores 1 or 0 in the result field only; nothing
            // is sent until finishWithResult runs.
            if (view.isChecked()) {
                ringTypeResult = 1;
            } else {
                ringTypeResult = 0;
            }

        } else if (id == R.id.vibration_switch) {
            // 设置震动
            if (view.isChecked()) {
                vibrationTypeResult = 1;
            } else {
                vibrationTypeResult = 0;
            }

        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }


    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();

        // The title bar's back arrow returns the edited values, just as the hardware back key
        // does.
        if (id == R.id.iv_titleBarView_left) {
            finishWithResult();

        } else {
            LogUtil.d(TAG, "click unknown");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result and finishes before the default back handling runs, so the caller
            // receives the edited values.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Packs the two 0/1 results into one code, the reverse of the split done in initData.
        int result = TimedReminderUtil.getSwitchCombination(ringTypeResult, vibrationTypeResult);
        intent.putExtra("remindValueResult", result);
        setResult(RESULT_REMINDER_TYPE, intent);
        finish();
    }


    private void initHook() {
    }


    private void bindOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        //添加在线状态显示
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        //网络状态监听
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    /**
     * Registered so the controller reports status changes to this screen; the callback ignores
     * them.
     */
    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener
            = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
        }
    };
}
