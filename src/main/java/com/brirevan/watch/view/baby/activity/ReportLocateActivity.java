/*
 * Shows and toggles the current watch's location-alert switch. onCreate binds the views, and
 * initData then reads the current watch from StateManager. It paints the status text and switch
 * button from the watch's alert flag, and when the alert is off it may also show a closed-location
 * banner. getParam returns a copy carrying only the watch id and the inverted flag. After
 * saveSuccess, a hint bar pops in, and its text comes from the first online-status callback that
 * arrives while firstTime is true. dealDataChange re-runs initData when the current watch's data
 * changes.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;

/**
 * 位置上报activity
 */
public class ReportLocateActivity extends BabySetBaseActivity {
    /**当前表数据*/
    private WatchAccount accountInfo;
    /** 当前表的唯一标识ID */
    private String currentWatchId;
    @Bind(R.id.report_locate_status)
    TextView openStatus;
    @Bind(R.id.report_locate_switch_btn)
    TextView switchButton;
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;
    @Bind(R.id.rl_module_hint)
    RelativeLayout rl_module_hint;
    @Bind(R.id.rl_report_location_close)
    RelativeLayout rlHgLocationClose;
    @Bind(R.id.img_report_location_close_bg)
    SimpleDraweeView ivHgLocationCloseBg;
    @Bind(R.id.normal_hint)
    TextView hint_tv;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;

    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    /**
     * firstTime gates the hint text. initData and saveSuccess set it to true, and the first status
     * callback after that writes the text and icon and sets it back to false. Later callbacks only
     * update watchAppException.
     */
    private boolean firstTime;
    /**
     * Status codes: 0 normal, 2 low power, 3 watch offline, 1 network error. The listener writes
     * 0, 2 or 3, and dealWithThreeStatus turns a code into hint text.
     */
    private int watchAppException;
    private OnlineAlertViewController onlineAlertViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_locate);
        // Binding must happen before initView and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initValue();
        initData();
        // Runs after initData so the controller receives accountInfo as just loaded. onDestroy
        // relies on this call having created the controller.
        startOnLineTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineAlertViewController.destroy();
    }

    private void initView() {
        // INVISIBLE rather than GONE keeps the hint bar's space in the layout. The bar becomes
        // visible only after saveSuccess.
        rl_normal_hint.setVisibility(View.INVISIBLE);
    }

    private void initValue() {

    }

    private void initData() {
        // Setting firstTime to true lets the next status callback rewrite the hint text. This also
        // applies when initData reruns from dealDataChange.
        setFirstTime(true);
        accountInfo = StateManager.getStateManager().getCurrentWatch(this);
        if (accountInfo != null) {
            currentWatchId = accountInfo.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
            // Example: if JudgeChecked accepts the flag, the status shows function_close, the
            // button offers report_locate_open on blue, and the banner is hidden. Otherwise the
            // button is red and offers report_locate_close, and checkCloseLocation decides whether
            // the banner shows.
            if (BabyInfoDataConvertUtils.JudgeChecked(accountInfo.getLocationAlertSwitch())) {
                openStatus.setText(R.string.function_close);
                switchButton.setText(R.string.report_locate_open);
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
                rlHgLocationClose.setVisibility(View.GONE);

            }else {
                switchButton.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                openStatus.setText(R.string.function_open_tip);
                switchButton.setText(R.string.report_locate_close);
                checkCloseLocation();

            }
        } else {
            // The views keep their layout defaults, and accountInfo stays null, so getParam will
            // return null.
            LogUtil.e("数据初始化失败");
        }
    }

    /**
     * 展示关闭时的界面
     */
    private void checkCloseLocation() {
        // The banner appears only when the location switch is exactly 0. A null account, a null
        // switch or any other value hides it; for example, a switch of 1 gives GONE.
        if (this.accountInfo == null || this.accountInfo.getLocationSwitch() == null || this.accountInfo.getLocationSwitch().intValue() != 0) {
            rlHgLocationClose.setVisibility(View.GONE);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vacation_location_close);
            // The same drawable serves as the background placeholder and as the loaded image. It
            // is shown at a 1.89 width-to-height ratio.
            FrescoUtil.with(this.ivHgLocationCloseBg).setAspectRatio(1.89f).setBackgroundImage(drawable).setActualImageScaleType(ScalingUtils.ScaleType.a).load(R.drawable.vacation_location_close);
            rlHgLocationClose.setVisibility(View.VISIBLE);
        }

    }


    @OnClick({R.id.iv_titleBarView_left, R.id.report_locate_switch_btn, R.id.rl_normal_hint, R.id.iv_report_location_close_question})
    void onClick(View view) {
        // One handler serves all four clickable views and picks the action by view id. These ids
        // must match the ones wired in the view binder.
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.report_locate_switch_btn:
                changeSwitch();
                break;
            case R.id.rl_normal_hint:
                // Tapping the hint bar hides it again without any animation.
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_report_location_close_question:
                Intent intent = new Intent(this, ComProblemMainActivity.class);
                startActivity(intent);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // A change with a null id is ignored, and so is a change for any other watch. Only a
        // change to the current watch reloads the screen.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
        } else if (watchAccount.getWatchId().equals(currentWatchId)) {
            initData();
        } else {
            LogUtil.i("非当前表的数据变化");
        }
    }

    /**
     * 服务器返回设置成功
     */
    @Override
    protected void saveSuccess() {
        super.saveSuccess();
        // Order matters here: the bar is shown, then firstTime is set so the next status callback
        // fills in its text, then the animation plays.
        rl_normal_hint.setVisibility(View.VISIBLE);
        setFirstTime(true);
        sizeChangeAnimation();
    }


    /**
     * 通知栏缩放效果
     */
    private void sizeChangeAnimation() {
        // Scales from zero to full size on both axes around the horizontal center and bottom edge
        // (pivot 0.5 and 1.0 of its own size). The animation runs for 600 ms and overshoots full
        // size before settling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
        scaleAnimation.setInterpolator(overshootInterpolator);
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
     * watchOnline is checked before powerLow, so a watch that is offline with low power gets code
     * 3 and the offline text.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean onLine, boolean watchOnline, boolean powerLow) {
            if (watchOnline == false) {
                watchAppException = 3;
                // Only the first callback after firstTime was set changes the visible text and
                // icon. The yellow background marks the offline and low-power cases, and blue
                // marks the normal case.
                if (getFirstTime()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                    setFirstTime(false);
                }
            } else {
                if (powerLow == true) {
                    watchAppException = 2;
                    if (getFirstTime()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.message_bg_yellow);
                        setFirstTime(false);
                    }
                } else {
                    watchAppException = 0;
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
     * 设置服务器返回成功之后，网络处于失败，低电量或者离线三种状态下的其中一个状态的提示信息
     */
    private void startOnLineTip() {
        Resources resources = getResources();
        String networkError = resources.getString(R.string.alert_net_work_error);
        String watchOffLine = resources.getString(R.string.alert_third_status_watch_no_internet);
        String watchLowPower = resources.getString(R.string.alert_third_status_watch_low_power);
        String setSuccess = resources.getString(R.string.alert_third_status_watch_set_success);

        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, accountInfo);
        // These texts go to the controller's own alert view, which is separate from the hint bar
        // that the listener writes to.
        onlineAlertViewController.setNetworkErrorAlertText(networkError);
        onlineAlertViewController.setWatchOfflineAlertText(watchOffLine);
        onlineAlertViewController.setLowPowerAlertText(watchLowPower);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        // start is called last, after the listener is registered, so the first status report
        // reaches onlineStatusListener.
        onlineAlertViewController.start(null, null, null);
    }

    /**
     * Maps watchAppException to hint text: 3 is offline, 2 is low power, 1 is network error, and
     * any other value, including 0, gives the success text.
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


    @Override
    protected WatchAccount getParam() {
        // Without a current watch there is nothing to send, so null is returned.
        if (accountInfo == null) {
            return null;
        } else {
            // Only the id and the new alert flag are set on a fresh WatchAccount, so its other
            // fields keep their defaults.
            WatchAccount watchAccount = new WatchAccount();
            watchAccount.setWatchId(accountInfo.getWatchId());
            // A null value counts as off and becomes 1.
            if (Integer.valueOf(1).equals(accountInfo.getLocationAlertSwitch())){
                // Example: a stored flag of 1 yields 0, while 0 or any other value yields 1.
                watchAccount.setLocationAlertSwitch(0);
            }else {
                watchAccount.setLocationAlertSwitch(1);
            }
            //埋点
            WatchSetBeh.switchEvent(ReportLocateActivity.this,R.id.report_locate_switch_btn,watchAccount.getLocationAlertSwitch());
            // The returned flag is the same value that was just reported to the tracking event.
            return watchAccount;
        }
    }

}
