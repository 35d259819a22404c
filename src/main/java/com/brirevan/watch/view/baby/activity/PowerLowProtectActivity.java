/*
 * Screen for turning the watch's low-battery protection on or off. onCreate binds the views and
 * reads the current watch from StateManager. initData then picks the status text and button style
 * from the stored switch value, and startOnLineTip starts the online-status controller. A tap on
 * the switch goes to changeSwitch, and getParam builds the request with the inverted value; on
 * success saveSuccess shows an animated hint. The firstTime flag, set by initData and saveSuccess
 * and cleared by the status listener, lets only the first status callback after each reset restyle
 * that hint.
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
 * 低电低保
 */
public class PowerLowProtectActivity extends BabySetBaseActivity {

    @Bind(R.id.power_protect_status)
    TextView openStatus;

    @Bind(R.id.power_protect_switch_btn)
    TextView switchButton;

    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;  //保存后提示窗体

    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint;  //保存后提示窗体

    @Bind(R.id.titleBar_powerProtect_top)
    TitleBarView titleBarView;

    @Bind(R.id.normal_hint)
    TextView hint_tv;

    /**
     * Handed to the OnlineAlertViewController, which draws the phone and watch connection state in
     * it.
     */
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;

    // 在线与否的控制类
    private OnlineAlertViewController onlineAlertViewController;

    // 当前手表的账号数据
    private WatchAccount accountInfo;

    // 三态：0-正常，1-手机无网络，2-手表低电，3-手表不在线
    private int watchAppException;

    //手表的id
    private String currentWatchId;

    //是否是进页面后第一次获取状态
    private boolean firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, and bind before initView, or the bound fields would
        // not exist yet. initData must precede startOnLineTip because the controller is built with
        // the accountInfo that initData loads.
        setContentView(R.layout.activity_power_protect);
        ButterKnife.bind(this);
        initView();
        initValue();
        initData();
        startOnLineTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the controller started in startOnLineTip along with the screen.
        onlineAlertViewController.destroy();
    }

    private void initView() {
        titleBarView.setTitleBarViewTitle(getString(R.string.power_protect));
        // INVISIBLE keeps the hint's layout space, so showing it later does not shift the other
        // views.
        rl_normal_hint.setVisibility(View.INVISIBLE);
    }

    private void initValue() {
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // 第一次切入界面的时候，需要处理返回的数据
        setFirstTime(true);
        // The account is re-read from StateManager on each call, including calls made from
        // dealDataChange. If it is null, currentWatchId stays null and the views keep their layout
        // defaults.
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo != null) {
            currentWatchId = accountInfo.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            // 调用工具类判断开关是否打开
            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getPowerLowProtectSwitch())) {
                // JudgeChecked on the stored switch value selects one of two sets of status text,
                // button label and button background.
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.power_protect_open);
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            } else {
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.power_protect_close);
            }
        } else {
            LogUtil.e("数据初始化失败");
        }
    }

    /**
     * All three ids share this method. The default branch is only reached by a view with some
     * other id.
     */
    @OnClick({R.id.rl_normal_hint, R.id.power_protect_switch_btn, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.rl_normal_hint:
                // Tapping the shown hint dismisses it again.
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.power_protect_switch_btn:
                // The toggle itself is delegated to changeSwitch.
                changeSwitch();
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * 表状态发生改变时进行处理
     */
    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // The null check comes first so that the equals call below cannot be made on a null id.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }

        // Changes that belong to another watch are ignored. When initData found no watch,
        // currentWatchId is null and every change with an id is dropped here.
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }

        // The screen is only redrawn when the change carries a switch value, and initData also
        // resets firstTime.
        if (watchAccount.getPowerLowProtectSwitch() != null) {
            initData();
        }

    }

    /**
     * 获得向服务端发送的数据
     * @return 开关取反后的手表账号数据，当前手表为空时返回null
     */
    @Override
    protected WatchAccount getParam() {
        if (accountInfo == null) {
            return null;
        }
        // Only the watch id and the new switch value are set on this fresh account object.
        WatchAccount watchAccount = new WatchAccount();
        // 标记手表序列号
        watchAccount.setWatchId(accountInfo.getWatchId());

        // 低电低保开关；0-表示关、1-表示开
        if (accountInfo.getPowerLowProtectSwitch().intValue() == 1) {
            // Example: a stored 1 is sent as 0, while a stored 0, or any value other than 1, is
            // sent as 1.
            watchAccount.setPowerLowProtectSwitch(0);
        } else {
            watchAccount.setPowerLowProtectSwitch(1);
        }
        // Records the new switch value as a tracking event keyed by the switch button's id.
        WatchSetBeh.switchEvent(this, R.id.power_protect_switch_btn, watchAccount.getPowerLowProtectSwitch()); //埋点
        return watchAccount;
    }

    @Override
    protected void saveSuccess() {
        // The hint's text, icon and background are whatever the status listener last set.
        rl_normal_hint.setVisibility(View.VISIBLE);
        sizeChangeAnimation();
        // Resetting firstTime lets the next status callback restyle the hint for the watch's
        // current state.
        setFirstTime(true);
    }

    /**
     * 弹出窗口的动画效果
     */
    private void sizeChangeAnimation() {
        // The hint grows from zero to full size on both axes. The pivot is at 0.5 of its width and
        // 1.0 of its height, so it rises from its bottom centre.
        Animation a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        // The overshoot interpolator briefly scales the hint past full size before it settles; the
        // whole animation lasts 600 ms.
        a.setInterpolator(new OvershootInterpolator());
        a.setDuration(600);
        rl_normal_hint.startAnimation(a);
    }

    /**
     * 判断当前手表状态是否是第一次进入页面提示状态
     * 如果希望页面展示错误状态，则在断网的条件下，进入当前界面，
     * 此时将firstTime = true，等联网时，显示最终结果，从而将其赋值为false
     */
    public boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

/********************************* 以下为在线区域  *****************************************/

    /**
     * 启动在线弹框
     */
    private void startOnLineTip() {
        Resources res = getResources();
        String netWorkError = res.getString(R.string.alert_net_work_error);
        String watchNoInternet = res.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPower = res.getString(R.string.alert_third_status_watch_low_power);
        String watchSetSuccess = res.getString(R.string.alert_third_status_watch_set_success);

        // The controller receives the account loaded by initData, which may be null when no
        // current watch was found.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        onlineAlertViewController.setNetworkErrorAlertText(netWorkError);
        onlineAlertViewController.setWatchOfflineAlertText(watchNoInternet);
        onlineAlertViewController.setLowPowerAlertText(watchLowPower);
        // 设置监听回调
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // 初始显示的设置
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * Maps each status callback to watchAppException: offline gives 3, online and low power gives
     * 2, and online otherwise gives 0. Value 1 is never set here.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean showAnim, boolean watchOnline, boolean watchLowPower) {
            // 手表不在线
            if (!watchOnline) {
                // Being offline takes precedence, so the low-power flag is not checked when the
                // watch is not online.
                watchAppException = 3;
                // 进入界面后第一次获取状态
                if (getFirstTime()) {
                    // Example: the screen opens with the watch offline, so the hint gets the
                    // no-internet text with the yellow background. If the watch then comes online,
                    // only watchAppException changes to 0 until firstTime is reset.
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    // 设置资源
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    // 只在第一次获取状态时设置提示
                    setFirstTime(false);
                }
            } else {    // 在线，处理三态其他两状态的问题
                // 手表在线的情况下，判断是否是低电的情况
                if (watchLowPower) {
                    // Low power uses the same icon and yellow background as offline and differs
                    // only in its text.
                    watchAppException = 2;
                    // 进入界面后第一次获取状态
                    if (getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        // 设置资源
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        // 只在第一次获取状态时设置提示
                        setFirstTime(false);
                    }
                } else { // 手表在线且手表不处于低电状态
                    watchAppException = 0;
                    // 进入界面后第一次获取状态
                    if (getFirstTime()) {
                        // Only the normal online state uses the reminder icon and the blue
                        // background.
                        hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                        // 设置资源
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_blue);
                        // 只在第一次获取状态时设置提示
                        setFirstTime(false);
                    }
                }
            }
        }
    };

    /**
     * 处理三态提示
     */
    private void dealWithThreeStatus() {
        // 手表连接不到网络的情况下
        if (watchAppException == 3) {
            // The hint text is chosen from watchAppException: 3 gives no internet, 2 low power, 1
            // phone network error, and any other value, including 0, the success text. Only the
            // text changes; the icon and background are left as they are.
            hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
        } else if (watchAppException == 2) {
            hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
        } else if (watchAppException == 1) {
            hint_tv.setText(getString(R.string.alert_net_work_error));
        } else {
            hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
        }
    }

}
