/*
 * Shows and toggles a watch's shake setting. onCreate binds the views, reads the current watch
 * from StateManager into accountInfo and curLostStatus, and paints the switch button open or
 * closed. It then starts an OnlineAlertViewController, whose listener fills the status banner from
 * the watch's online and battery state. Tapping the switch first checks firmware support and asks
 * for confirmation when curLostStatus is 1; it then sends the flipped value through getParam and
 * UpdateBabyManager with type code 13, and a success shows the hint box with a scale animation.
 * dealDataChange reloads the screen when the same watch's shake value changes.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.watch.R;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.common.util.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;

/**
 * Description :  摇一摇功能配置界面
 */
public class ShakeSwitchActivity extends BabySetBaseActivity {
    public static final String TAG = "ShakeSwitchActivity";

    private WatchAccount accountInfo;//储存的数据
    private String currentWatchId;//当前手表的id
    /**
     * Holds the stored shake value and stays 0 when the account carries none; getParam sends the
     * opposite of it.
     */
    private int curLostStatus;//当前设定的摇一摇开关

    /**
     * Set by the status listener to 3 for watch offline, 2 for low battery and 0 for normal;
     * dealWithThreeStatus also maps 1 to the network error text.
     */
    private int watchAppException;//异常类型，0则表示不存在异常
    /**
     * While true, the next status callback may rewrite the banner, and that callback sets it to
     * false; initData and saveSuccess set it back to true.
     */
    private boolean firstTime;//用于界面上信息提示的让步和不让步的标识位，true为让步

    private OnlineAlertViewController onlineAlertViewController;

    @Bind(R.id.shake_switch_btn)
    TextView switchButton;//摇一摇开关按钮

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;//成功提醒框
    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint; //失败提醒
    @Bind(R.id.titleBar_interactionCall_top)
    TitleBarView titleBarView;//标题栏
    @Bind(R.id.normal_hint)
    TextView hint_tv;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    private Dialog upgradeDialog;//手表升级对话框
    private Dialog warnDialog; //警告对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_switch);
        // Binding has to come before initView and initData, because both write to the bound views.
        ButterKnife.bind(this);
        initView();
        initValue();
        initData();

        // Started after initData so the controller gets the loaded accountInfo, which is null when
        // StateManager had no current watch.
        startOnLineTip();//在线状态下的动画展示
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the controller that startOnLineTip created in onCreate.
        onlineAlertViewController.destroy();
    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(getString(R.string.baby_watchset_shake_switch));
        // The success box stays hidden until a save succeeds.
        rl_normal_hint.setVisibility(View.INVISIBLE);
    }

    private void initValue() {

    }

    private void initData() {
        // Resetting the flag lets the next status callback refresh the banner after a reload.
        setFirstTime(true);
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo != null) {
            // A null shake value leaves curLostStatus as it was, which is 0 on the first load.
            if (accountInfo.getShakeSwitch() != null) {
                curLostStatus = accountInfo.getShakeSwitch();
            }
            currentWatchId = accountInfo.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            //初始化开关动画
            if(BabyInfoDataConvertUtils.JudgeChecked(curLostStatus)){
                switchButton.setText(R.string.shake_switch_open);
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            }else {
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                switchButton.setText(R.string.shake_switch_close);
            }
        } else {
            LogUtil.e("数据初始化失败");
        }

    }

    @OnClick({R.id.iv_titleBarView_left, R.id.rl_normal_hint, R.id.shake_switch_btn})
    void onClick(View v) {
        // A single handler serves all three bound clicks and picks the action by view id.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.shake_switch_btn:
                //先判断手表版本是否支持摇一摇功能
                if (FunSupportUtil.isSupportShakeSwitch(this)) {
                    // Only a current value of 1 is confirmed first. Both paths end in
                    // changeShakeSwitch(13), which sends the flipped value.
                    if(curLostStatus == 1){
                        //启动警告对话框
                        showWarnDialog();
                    } else {
                        changeShakeSwitch(13);
                    }
                } else {
                    showUpgradeDialpg();
                }
                break;
            case R.id.rl_normal_hint:
                // Tapping the success box hides it again.
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * 显示固件升级提示对话框
     */
    private void showUpgradeDialpg(){
        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.shake_switch_upgrade_dialg_content);
        String cancel = ResUtil.getString(R.string.cancel);
        String ok = ResUtil.getString(R.string.shake_switch_dialog_ok);

        // The left button only closes the dialog; the right one closes it and opens
        // WatchVersionActivity. The dialog is kept in upgradeDialog so releaseDialogs can dismiss
        // it.
        upgradeDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, content, 3, cancel, ok, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                Intent intent = new Intent(ShakeSwitchActivity.this, WatchVersionActivity.class);
                startActivity(intent);

            }
        }), false);

        DialogUtil.showDialog(upgradeDialog);
    }


    @Override
    protected void dealDataChange(WatchAccount data) {
        LogUtil.d("watchAccount change");
        // A change is ignored when it has no watch id, belongs to another watch, or has no shake
        // value. Otherwise initData reloads from StateManager rather than from data.
        if (data.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (!data.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
        } else if (data.getShakeSwitch() != null) {
            initData();
        }
    }

    @Override
    protected WatchAccount getParam() {
        // With no loaded account, a blank WatchAccount is created so the request still has an
        // object to carry the value.
        if (accountInfo == null) {
            accountInfo = new WatchAccount();
        }
        accountInfo.setWatchId(accountInfo.getWatchId());
        // Flips the value: 1 becomes 0, and any other value, 0 included, becomes 1. accountInfo
        // itself is changed, while curLostStatus keeps the old value until initData runs again.
        // The event is recorded with the new value.
        if(curLostStatus == 1){
            accountInfo.setShakeSwitch(0);
        }else{
            accountInfo.setShakeSwitch(1);
        }
        WatchSetBeh.switchEvent(this, R.id.shake_switch_btn, accountInfo.getShakeSwitch());
        return accountInfo;
    }


    @Override
    protected void saveSuccess() {
        // After the base class has handled the save, the success box is shown with its animation
        // and firstTime is reset so the next status callback refreshes the banner.
        super.saveSuccess();
        rl_normal_hint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        setFirstTime(true);
    }

    /**
     * 加一个放大的动画
     */
    private void sizeChangeAnimation() {
        // The box grows from zero to full size in both axes around the point half way across its
        // width and at its bottom edge. The overshoot interpolator carries it briefly past full
        // size before it settles within 600 ms.
        Animation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setDuration(600);
        rl_normal_hint.startAnimation(scaleAnimation);
    }

    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * 收到状态后才显示在线状态
     */
    private void startOnLineTip() {
        Resources res = getResources();
        String DONE_NET_WORK_ERROR = res.getString(R.string.alert_net_work_error);
        String DONE_WATCH_NO_ONLINE = res.getString(R.string.alert_third_status_watch_no_internet);
        String DONE_WATCH_LOW_POWER = res.getString(R.string.alert_third_status_watch_low_power);
        String DONE_WATCH_NORMAL = res.getString(R.string.alert_third_status_watch_set_success);

        // The controller is given the banner view and the account, and it reports status through
        // onlineStatusListener; the three alert texts are handed to it first.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(DONE_NET_WORK_ERROR);
        onlineAlertViewController.setWatchOfflineAlertText(DONE_WATCH_NO_ONLINE);
        onlineAlertViewController.setLowPowerAlertText(DONE_WATCH_LOW_POWER);

        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);

        onlineAlertViewController.start(null, null, null);
    }

    /**
     * The listener is a field set when the activity is constructed, so it already exists when
     * startOnLineTip registers it.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        /**
         * Changes the text according to changing state;
         * @param appOnline true if app is detected online, otherwise false.
         * @param watchOnline true if watch is detected online, otherwise false.
         * @param batterLow true if watch is detected to be in a low battery state, otherwise false.
         */
        @Override
        public void onlineStatusChanged(boolean appOnline, boolean watchOnline, boolean batterLow) {
            // Being offline takes precedence over low battery, because battery state is checked
            // only when the watch is online. For example, watchOnline false with batterLow true
            // gives 3 and the no-internet text.
            if (!watchOnline) {
                watchAppException = 3;//手表离线
                // Only the first callback after a reset changes the banner's text, icon and
                // background; later callbacks update watchAppException only.
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            } else {
                if (batterLow) { // 手表低电
                    watchAppException = 2;
                    if (getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                } else {
                    watchAppException = 0;//手表正常
                    if (getFirstTime()) {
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
     * Maps watchAppException to the banner text alone and leaves the icon and background as they
     * are; any value other than 1, 2 or 3 gives the success text.
     */
    private void dealWithThreeStatus() {
        if (watchAppException == 3) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
        } else if (watchAppException == 2) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
        } else if (watchAppException == 1) {
            hint_tv.setText(getString(R.string.alert_net_work_error));
        } else {
            hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
        }
    }

    /**
     * 显示警告对话框
     */
    private void showWarnDialog(){
        String title = ResUtil.getString(R.string.reminder);
        String content = ResUtil.getString(R.string.shake_switch_dialg_content);
        String cancel = ResUtil.getString(R.string.cancel);
        String ok = ResUtil.getString(R.string.confirm);
        // Confirming sends the change with type code 13, while cancelling leaves the value
        // untouched.
        warnDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this, new DButtonDialogBean(title, content, 3, cancel, ok, new DButtonDialogBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                changeShakeSwitch(13);
            }
        }), false);

        DialogUtil.showDialog(warnDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this screen may have opened, after the base class releases its
        // own.
        super.releaseDialogs();
        DialogUtil.dismissDialog(upgradeDialog);//升级提示对话框
        DialogUtil.dismissDialog(warnDialog);//警告对话框
    }

    /**
     * 提交摇一摇开关的修改
     */
    protected void changeShakeSwitch(int typeCode) {
        // getParam has already flipped the value in accountInfo and recorded the event before the
        // request goes out. On success saveSuccess shows the hint box; on failure saveFaile
        // handles the returned CodeWapper.
        WatchAccount param = getParam();
        if (param != null) {
            UpdateBabyManager.updateBabyInfo(ShakeSwitchActivity.this, param, typeCode, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount note) {
                    saveSuccess();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    //编辑手表信息后同步失败
                    saveFaile(codeWapper);
                }

            });

        }
    }

}
