/*
 * Shows two switches for the sound and vibration reminders, stored through NotifyHelper. The
 * switches are inverted: checked means the reminder is off. initView loads the stored values
 * before setViewListener attaches the listeners, so the initial setChecked calls never write
 * preferences or show toasts. Each later toggle saves the opposite of the switch state and shows a
 * short toast. The back image only finishes the screen.
 */
package com.brirevan.watch.menu.setting.notify;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.common.view.SwitchButton;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

/**
 * 提醒设置
 * 分为2个 声音提醒和震动提醒
 */
public class NotificationActivity extends BaseActivity {

    public static final String TAG = "NotificationActivity";

    private ImageView backView;
    private SwitchButton voiceButton;
    private SwitchButton vibrateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but still before setContentView, which is what the window
        // requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appset_notification);

        // Must run before setViewListener; otherwise the initial setChecked calls would trigger
        // saves and toasts.
        initView();
        setViewListener();

        ((XtcApplication) this.getApplication()).addActivity(this);// 把当前Activity放入application方便多个Activity之间的关闭操作
    }


    private void initView() {
        backView = (ImageView) super.findViewById(R.id.appset_notification_return);
        voiceButton = (SwitchButton) super.findViewById(R.id.sb_notify_voice);
        vibrateButton = (SwitchButton) super.findViewById(R.id.sb_notify_vibrate);

        // 开关选中表示提醒已关闭
        voiceButton.setChecked(!NotifyHelper.isVoiceNotify(this));
        vibrateButton.setChecked(!NotifyHelper.isVibrateNotify(this));
    }

    private void setViewListener() {
        setVoiceButtonListener();
        setVibrateButtonListener();
        setBackButtonListener();
    }

    private void setBackButtonListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setVibrateButtonListener() {
        vibrateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the switch stores false; for example, with sound on, turning vibration
                // off makes getNotifyType return Voice instead of All.
                if( isChecked ){
                    // 保存关闭震动提醒
                    NotifyHelper.setVibrateNotify(NotificationActivity.this, false);
                    Toast.makeText(NotificationActivity.this, "\u5173\u95ed\u632f\u52a8\u63d0\u9192", Toast.LENGTH_SHORT).show();
                }else{
                    // 保存打开震动提醒
                    NotifyHelper.setVibrateNotify(NotificationActivity.this, true);
                    Toast.makeText(NotificationActivity.this, "\u5f00\u542f\u632f\u52a8\u63d0\u9192", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setVoiceButtonListener() {
        voiceButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same inversion as the vibrate switch: checked stores false, so isVoiceNotify
                // then returns false.
                if( isChecked ){
                    // 保存关闭声音提醒
                    NotifyHelper.setVoiceNotify(NotificationActivity.this, false);
                    Toast.makeText(NotificationActivity.this, "\u5173\u95ed\u58f0\u97f3\u63d0\u9192", Toast.LENGTH_SHORT).show();
                }else{
                    // 保存打开声音提醒
                    NotifyHelper.setVoiceNotify(NotificationActivity.this, true);
                    Toast.makeText(NotificationActivity.this, "\u5f00\u542f\u58f0\u97f3\u63d0\u9192", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause analytics calls are paired between onResume and onPause,
        // keyed by TAG.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

}
