/*
 * Shows notification settings with two switches for sound and vibration and a row reporting
 * whether the system allows this app's notifications. initView loads the saved sound and vibration
 * flags from NotifyHelper into the switches, and onCheckedChanged writes each change back, records
 * a behavior event and shows a toast. Tapping the permission row opens the system app details
 * screen, and onResume refreshes the row's text, so returning from that screen shows the current
 * state. The row and the settings shortcut work only on API level 19 or higher.
 */
package com.brirevan.settings.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 提示详情
 * 支持「新消息声音提醒开关」「手机振动提醒开关」功能
 *
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "NotificationActivity";

    TitleBarView    titleBar;
    SwitchButton    voiceSwitch;
    SwitchButton    vibrateSwitch;
    TextView        permissionStatusText;
    RelativeLayout  permissionLayout;
    TextView        tipDetailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting_activity_appset_notification);
        initView();
    }

    private void initView() {
        //获取各项开关相关控件
        voiceSwitch = (SwitchButton) findViewById(R.id.sb_notify_voice);
        vibrateSwitch = (SwitchButton) findViewById(R.id.sb_notify_vibrate);
        titleBar = (TitleBarView) findViewById(R.id.titleBar_settingNotification_top);
        permissionStatusText = (TextView) findViewById(R.id.tv_app_setting_is_get_permission);
        permissionLayout = (RelativeLayout) findViewById(R.id.rl_app_setting_is_get_permission);
        tipDetailText = (TextView) findViewById(R.id.tv_notification_tip_detail);

        //读取通知设置状态
        boolean isVoiceNotify = NotifyHelper.isVoiceNotify(this);
        boolean isVibrateNotify = NotifyHelper.isVibrateNotify(this);
        LogUtil.d(TAG, "isVoiceNotify:" + isVoiceNotify + " isVibrateNotify:" + isVibrateNotify);

        // States are set before the listeners are attached below, so loading them never runs
        // onCheckedChanged, which would save them again, log events and show toasts.
        voiceSwitch.setCheckedNoAnim(isVoiceNotify);
        vibrateSwitch.setCheckedNoAnim(isVibrateNotify);

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        permissionLayout.setOnClickListener(this);

        voiceSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);

        showTipDetail();
    }

    private void showTipDetail() {
        String appName = AppFunSupportUtil.getAppName(this);
        // The app name fills both placeholders of the tip string.
        tipDetailText.setText(getString(R.string.setting_notification_tip, appName, appName));
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_app_setting_is_get_permission == id) {
            openAppSettings();
        } else {
            LogUtil.v("Unknown click id...");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        LogUtil.d(TAG, "id:" + id + " isChecked:" + isChecked);
        if (id == R.id.sb_notify_voice) {
            // The event value is "1" when turned on and "0" when turned off; the mobile_ring and
            // mobile_shake keys tell the two switches apart.
            BehaviorUtil.countEvent(this, "mobile_ring", String.valueOf(isChecked ? 1 : 0));
            // The change is saved at once, so nothing needs saving when the screen is left.
            NotifyHelper.setVoiceNotify(this, isChecked);
            if (isChecked) {
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_open_ring), Gravity.CENTER, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_close_ring), Gravity.CENTER, Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.sb_notify_vibrate) {
            BehaviorUtil.countEvent(this, "mobile_shake", String.valueOf(isChecked ? 1 : 0));
            NotifyHelper.setVibrateNotify(this, isChecked);
            if (isChecked) {
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_open_shake), Gravity.CENTER, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.toastNormal(getText(R.string.app_setting_notification_close_shake), Gravity.CENTER, Toast.LENGTH_SHORT);
            }
        } else {
            LogUtil.w("no this id.");
        }
    }

    private void openAppSettings() {
        // Below API 19 updatePermissionState hides the row, and this check also makes any click do
        // nothing there.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // The "package:" URI names this app, so the settings screen opens on its own details page.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate and the return from
        // the settings screen opened by openAppSettings.
        updatePermissionState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updatePermissionState() {
        if (Build.VERSION.SDK_INT >= 19) {
            permissionLayout.setVisibility(View.VISIBLE);
            // This is read on each resume, because the user can change it in system settings while
            // this screen is paused.
            boolean getPermission = PermissionUtil.isNotificationEnabled(getApplicationContext());
            LogUtil.d(TAG, "receive message access:" + getPermission);
            if (getPermission) {
                permissionStatusText.setText(R.string.already_open);
            } else {
                permissionStatusText.setText(R.string.already_close);
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }
}
