/*
 * Blocking notice shown when the user has gone offline: onCreate picks the title and message text
 * from the OFFLINE_TYPE extra. Back presses are swallowed and touch-downs outside the window are
 * consumed, so only the OK button leaves the screen. That button logs out, finishes the activities
 * HomePageActivityManager tracks and then opens LoginActivity.
 */
package com.brirevan.watch.view.account.offline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.homepage.activity.BaseActivity;
import com.brirevan.watch.view.homepage.helper.HomePageActivityManager;

/**
 * 掉线提示页面
 */

public class OffLineAlertActivity extends BaseActivity {

    @Bind(R.id.watchsoft_dialog_title) TextView watchsoftDialogTitle;
    @Bind(R.id.watchsoft_dialog_divider) View watchsoftDialogDivider;
    @Bind(R.id.watchsoft_dialog_message) TextView watchsoftDialogMessage;
    @Bind(R.id.watchsoft_dialog_ok) Button watchsoftDialogOk;
    @Bind(R.id.alert_layout) LinearLayout alertLayout;

    private Button dialogButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline_alert);
        ButterKnife.bind(this);

        // 显示提示信息
        Intent intent = getIntent();
        // A missing extra defaults to 0, which selects the normal-logout texts; any nonzero value
        // selects the other texts.
        int offlineType = intent.getIntExtra("OFFLINE_TYPE", 0);
        showOfflineMessage(offlineType);
    }

    @Override public void onBackPressed() {
        // 必须要点击确定按钮后，才能退出该界面
    }

    // 显示离线信息，根据不同状态显示不同的文字消息
    private void showOfflineMessage(int offlineType){
        if (offlineType == 0) {
            // 正常退出时的文字提示
            watchsoftDialogTitle.setText(R.string.offline_normal_inform_title);
            watchsoftDialogMessage.setText(R.string.offline_normal_inform_msg);
        } else {
            watchsoftDialogTitle.setText(R.string.offline_inform_title);
            watchsoftDialogMessage.setText(R.string.offline_inform_msg);
        }
    }

    private void goToLogin(){
        Intent goToAct = new Intent();
        goToAct.setClass(this,LoginActivity.class);
        startActivity(goToAct);
    }

    @OnClick({R.id.watchsoft_dialog_ok}) void onClick(View view) {
        switch (view.getId()) {
            case R.id.watchsoft_dialog_ok:
                // Order matters: the session is logged out before the tracked activities are
                // closed and the login screen is started.
                MobileServiceImpl.getInstance(getApplicationContext()).logout();
                HomePageActivityManager.getInstance().finishAllActivities();
                goToLogin();
                break;

            default:
                LogUtil.e("unknown evnet");
                break;
        }
    }

    // 点击对话框以外的地方时直接消费该事件，不关闭页面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial touch-down is checked; other actions fall through to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Activity context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The slop lets touches slightly past the edge count as inside: with a decor width of 720
        // and a slop of 16, x values from -16 to 736 are inside and 737 is outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
