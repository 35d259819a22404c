/*
 * Shows and toggles the current watch's remote call switch, and reports the watch's online state
 * in a hint banner. onCreate binds views, titles the bar, hides the banner, loads the current
 * watch into accountInfo and then starts an OnlineAlertViewController that reports network, app
 * and battery state to onlineStatusListener. The listener fills the banner's text, icon and
 * background, but only while firstTime is true, which initData sets. A matching account update in
 * dealDataChange shows the banner with a grow animation and reloads the state, while getParam
 * builds a new account object carrying the flipped switch value.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * 远程语音打电话
 */
public class InteractionCallActivity extends BabySetBaseActivity {
    private String         currentWatchId;
    private WatchAccount    accountInfo;
    @Bind(R.id.interaction_call_status) TextView openStatus;
    @Bind(R.id.interaction_call_switch_btn) TextView switchButton;//功能开关按钮

    @Bind(R.id.titleBar_interactionCall_top) TitleBarView titleBarView;
    //动态通知功能所需的变量
    @Bind(R.id.rl_normal_hint) RelativeLayout rl_normal_hint; //整个点击弹出框
    @Bind(R.id.rl_module_hint) RelativeLayout rl_module_hint; //整个弹出框的背景（包括标题栏）
    @Bind(R.id.normal_hint) TextView hint_tv;  //提示文字
    @Bind(R.id.normal_hint_iv)ImageView rlHintIv;//弹出图标
    /**
     * Gate for the banner contents: set true by initData, cleared after the listener writes the
     * banner once.
     */
    private boolean firstTime;

    private OnlineAlertViewController onlineAlertViewController;//在线测试框
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    /**
     * Latest status code from the listener: 3 when the watch app is off, 2 for low power, 0
     * otherwise; dealWithThreeStatus maps these and 1 to hint texts.
     */
    private int watchAppException;//手表三种状态的检测

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_call);
        ButterKnife.bind(this);

        initView();
        initValue();
        initData();
        // Must follow initData, since the controller is built with the accountInfo that initData
        // loads.
        startOnLineTip();
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The controller exists only after onCreate has reached startOnLineTip.
        onlineAlertViewController.destroy();
    }

    private void initView(){
        titleBarView.setTitleBarViewTitle(getString(R.string.interaction_call));
        rl_normal_hint.setVisibility(View.INVISIBLE);
    }

    private void initValue(){
    }

    private void initData(){
        // Reloading always rearms the banner so the next status callback rewrites it.
        setFirstTime(true);
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if(accountInfo != null){
            currentWatchId = accountInfo.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);

            if(BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getInteractionCallSwitch())){
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.interaction_call_open);
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);

            }else{
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.interaction_call_close);

            }
        }else{
            LogUtil.e("数据初始化失败");
        }
    }

    @OnClick({R.id.interaction_call_switch_btn,R.id.iv_titleBarView_left,R.id.rl_normal_hint})
    void onClick(View v){
        switch(v.getId()){
            case R.id.interaction_call_switch_btn:
                changeSwitch();
                break;
            case R.id.iv_titleBarView_left:
                this.finish();
                break;
            case R.id.rl_normal_hint:
                // Tapping the banner dismisses it; it reappears on the next matching account
                // update.
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }


    @Override
    protected void dealDataChange(WatchAccount watchAccount){
        LogUtil.d("watchAccount change");
        String watchId = watchAccount.getWatchId();
        if(watchId == null){
            LogUtil.d("watchId is null");
        }else{
            // If initData found no watch, currentWatchId is null and equals fails, so every update
            // lands here.
            if(!watchId.equals(currentWatchId)){
                LogUtil.i("非当前表的数据变化");
            }else{
                if(watchAccount.getInteractionCallSwitch() != null){
                    rl_normal_hint.setVisibility(View.VISIBLE);
                    sizeChangeAnimation();
                    setFirstTime(true);
                    initData();

                }
            }
        }
    }

    /**
     * 动态通知的试图动画
     */
    private void sizeChangeAnimation()
    {
        // Scales from 0 to full size on both axes, with pivots relative to the view itself at half
        // its width and its full height, so the banner grows out of its bottom centre; the
        // overshoot interpolator pushes it past full size briefly before settling over 600 ms.
        Animation animation = new ScaleAnimation(0.0F,1.0F,0.0F,1.0F,1,0.5F,1,1.0F);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(600);
        rl_normal_hint.startAnimation(animation);
    }


    /**
     * Getter and setter for firstTime, used by the status listener and by initData and
     * dealDataChange.
     */
    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }


    /**
     * 启动手表在线判断
     */
    private void startOnLineTip(){
        Resources res = getResources();
        String networkUnavailable = res.getString(R.string.app_network_error);
        String watchOffline = res.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowpower = res.getString(R.string.alert_third_status_watch_low_power);
        String watchIsOnline = res.getString(R.string.alert_third_status_watch_set_success);
        // accountInfo may be null here if no current watch was found.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(networkUnavailable);
        onlineAlertViewController.setWatchOfflineAlertText(watchOffline);
        onlineAlertViewController.setLowPowerAlertText(watchLowpower);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * An app that is off outranks low power, and isDeviceNetOn is never consulted. Each call
     * records a code, but only the first call after firstTime was set writes the banner. For
     * example, a first report of app on and normal battery gives code 0 with the blue background
     * and success text; a later low-power report sets code 2 but leaves the banner as it was.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener =  new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isDeviceNetOn, boolean isDeviceAppOn, boolean isDeviceLowPower) {

            if (!isDeviceAppOn) {
                watchAppException = 3;
                if(getFirstTime()){
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            }else {
                if (isDeviceLowPower) {
                    watchAppException = 2;
                    if(getFirstTime()){
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                }else {
                    watchAppException = 0;
                    if(getFirstTime()){
                        hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_blue);
                        setFirstTime(false);
                    }
                }
            }
        }
    };

    /**
     * Sets only the text; the icon and background keep whatever the listener chose. Any code other
     * than 3, 2 or 1 falls through to the success text.
     */
    private void dealWithThreeStatus(){
        if(watchAppException == 3){
            hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
        }else{
            if(watchAppException == 2){
                hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
            }else {
                if (watchAppException == 1) {
                    hint_tv.setText(getString(R.string.alert_net_work_error));
                } else {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                }
            }
        }
    }


    @Override
    protected WatchAccount getParam(){
        if(accountInfo == null){
            return null;
        }else{
            // A fresh object holding just the watch id and the new switch value is returned, so
            // accountInfo itself keeps the old value: for example 1 gives 0, while 0 or null give
            // 1.
            WatchAccount watchAccount = new WatchAccount();
            watchAccount.setWatchId(accountInfo.getWatchId());
            if(Integer.valueOf(1).equals(accountInfo.getInteractionCallSwitch())){
                watchAccount.setInteractionCallSwitch(0);
            }else{
                watchAccount.setInteractionCallSwitch(1);
            }
            WatchSetBeh.switchEvent(this, R.id.interaction_call_switch_btn,
                watchAccount.getInteractionCallSwitch());
            return watchAccount;
        }
    }
}
