/*
 * Lets the user switch ringing and vibration on or off for a timed reminder, and hands the
 * combined setting back to the caller. onCreate binds the views and reads the incoming
 * "reminderValue". TimedReminderUtil splits that value into a ring flag and a vibration flag,
 * where 1 means on, and each flag sets its switch. An OnlineAlertViewController is then started,
 * and its listener fills the hint bar with the watch's state. Switch changes only update two
 * fields, and the result is built only when leaving by the title-bar button or the back key.
 */
package com.brirevan.watch.view.timedreminder.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * 闹钟类型设置页面.
 * <p>
 */
public class TimedReminderTypeActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * 闹钟类型的结果回调
     */
    public static final int SETTING_TYPE_REMINDER = 14;
    @Bind(R.id.titlebar_type_top)
    TitleBarView titleBarView;  // 标题栏

    @Bind(R.id.ring_switch)
    SwitchButton ringSwitch;  // 响铃开关

    @Bind(R.id.vibration_switch)
    SwitchButton vibrationSwitch;  // 震动开关

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rlNormalHint;

    @Bind(R.id.rl_module_hint3)
    RelativeLayout rlModuleHint;

    @Bind(R.id.normal_hint)
    TextView hintTv;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * The current watch. It is read in initData and passed to the online alert controller.
     */
    private WatchAccount accountInfo;
    /**
     * The raw combined value received from the caller. It is 0 when the extra is missing.
     */
    private int reminderValue;  // 数据提醒值
    /**
     * baseRingValue and baseVibrationValue are decoded once in initData, and they decide only the
     * switches' starting state.
     */
    private int baseRingValue;  // 手表端的初始响铃值
    private int baseVibrationValue;  // 手表端的初始震动值
    /**
     * The settingRingValue and settingVibrationValue pair starts equal to the decoded values, so
     * leaving without touching a switch returns the same flags.
     */
    private int settingRingValue;  // 当前选中的响铃值
    private int settingVibrationValue;  // 当前选中的震动值
    /**
     * Created in startOnLineTip and destroyed in onDestroy.
     */
    private OnlineAlertViewController onlineAlertViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because the binder looks up views
        // in it.
        setContentView(R.layout.activity_timed_reminder_type);
        ButterKnife.bind(this);
        initValue();
        initView();
        // initData must run before dealWithThreeStatus, since startOnLineTip passes accountInfo,
        // which initData sets.
        initData();
        dealWithThreeStatus();
    }

    private void dealWithThreeStatus() {
        startOnLineTip();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onlineAlertViewController.destroy();
    }

    @Override
    protected void releaseDialogs() {
    }

    private void initValue() {
    }

    private void initView() {

        // The left title-bar click comes back through onClick and finishes the page with a result.
        titleBarView.setLeftOnClickListener(this);
    }

    private void initData() {
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        reminderValue = getIntent().getIntExtra("reminderValue", 0);
        // Both flags come from the same reminderValue; settingRingValue and settingVibrationValue
        // start from them.
        baseRingValue = TimedReminderUtil.checkRingSwitchStatus(reminderValue);
        baseVibrationValue = TimedReminderUtil.checkVibrationSwitchStatus(reminderValue);
        settingRingValue = baseRingValue;
        settingVibrationValue = baseVibrationValue;

        // Each refresh sets the checked state before attaching the listener, so the starting state
        // does not run onCheckedChanged.
        refreshRingSwitch(baseRingValue);
        refreshVibrationSwitch(baseVibrationValue);
    }

    private void refreshRingSwitch(int baseRingValue) {
        // Only 1 shows the switch as on; 0 or any other value shows it as off.
        if (baseRingValue == 1) {
            ringSwitch.setCheckedNoAnim(true);
        } else {
            ringSwitch.setCheckedNoAnim(false);
        }

        ringSwitch.setOnCheckedChangeListener(this);
    }

    private void refreshVibrationSwitch(int baseVibrationValue) {
        if (baseVibrationValue == 1) {
            vibrationSwitch.setCheckedNoAnim(true);
        } else {
            vibrationSwitch.setCheckedNoAnim(false);
        }

        vibrationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            // 响铃开关
            case R.id.ring_switch:
                if (compoundButton.isChecked()) {
                    settingRingValue = 1;
                } else {
                    settingRingValue = 0;
                }
                break;

            // 震动开关
            case R.id.vibration_switch:
                if (compoundButton.isChecked()) {
                    settingVibrationValue = 1;
                } else {
                    settingVibrationValue = 0;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 关闭三种状态提示
            case R.id.rl_normal_hint:
                rlNormalHint.setVisibility(View.INVISIBLE);
                break;

            case R.id.iv_titleBarView_left:
                finishCurrentActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishCurrentActivity();
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Recombines the two current flags into one value under "remindValueResult". The result code
     * is 14 (SETTING_TYPE_REMINDER), so the caller must match on that code.
     */
    private void finishCurrentActivity() {
        Intent intent = new Intent();
        intent.putExtra("remindValueResult", TimedReminderUtil.checkRingAndVibrationValue(settingRingValue, settingVibrationValue));
        setResult(SETTING_TYPE_REMINDER, intent);
        finish();
    }

    /**
     * Reads the three alert texts and builds the controller with this screen's status view, the
     * current watch and the literal 1. It then sets the texts and the listener before calling
     * start.
     */
    private void startOnLineTip() {
        Resources resources = getResources();
        String alertNetworkError = resources.getString(R.string.alert_net_work_error);
        String watchNoInternetText = resources.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerText = resources.getString(R.string.alert_third_status_watch_low_power);

        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo,
                1);
        onlineAlertViewController.setNetworkErrorAlertText(alertNetworkError);
        onlineAlertViewController.setWatchOfflineAlertText(watchNoInternetText);
        onlineAlertViewController.setLowPowerAlertText(lowPowerText);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * The offline check comes first. A watch that is both offline and low on power shows the
     * no-internet text. Both warnings use the power icon on a yellow background; otherwise the
     * set-success text shows with the reminder icon on blue. networkOk does not affect the hint.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController
            .OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean networkOk, boolean isWatchOnline, boolean isLowPower) {
            if (!isWatchOnline) {
                hintTv.setText(getString(R.string.alert_third_status_watch_no_internet));
                rlHintIv.setBackgroundResource(R.drawable.message_power);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);
            } else if (isLowPower) {
                hintTv.setText(getString(R.string.alert_third_status_watch_low_power));
                rlHintIv.setBackgroundResource(R.drawable.message_power);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_yellow);

            } else {
                hintTv.setText(getString(R.string.alert_third_status_watch_set_success));
                rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                rlModuleHint.setBackgroundResource(R.drawable.three_status_bg_blue);
            }
        }
    };
}
