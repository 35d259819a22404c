/*
 * Shows the current watch's settings screen: the screen-on duration label, the 12/24-hour row, a
 * status banner driven by an online-status controller, and a hint box that pops in. onCreate binds
 * the views and registers a data listener, then runs initModel, initVar and initWidgt in that
 * order. initVar loads the current watch, starts the status controller and fills the labels. Rows
 * open child screens with request code 100, and the accounts they return are sent to the server
 * and may show the hint. Data-change events for the same watch refresh the labels, and onDestroy
 * tears down the listener, the controller and the bindings.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.widget.OnlineAlertView;
import com.brirevan.watch.view.homepage.widget.OnlineAlertViewController;

/**
 * <p>手表设置主界面</p>
 */
public class WatchSettingActivity extends BaseActivity {

    /**
     * The view binder fills these bound fields in onCreate and sets them back to null in
     * onDestroy.
     */
    @Bind(R.id.tv_watch_setting_light_time)
    TextView tvWatchSettingLightTime;
    @Bind(R.id.tv_watch_setting_time_spect)
    TextView tvWatchSettingTimeSpect;
    @Bind(R.id.ll_watch_setting_time_spec)
    LinearLayout llWatchSettingTimeSpec;
    @Bind(R.id.oav_watch_app_state)
    OnlineAlertView watchAppStateView;
    //手表离线  低电量的三种状态
    @Bind(R.id.normal_hint_iv)
    ImageView rlHintIv;
    //设置完成之后，背景需要改变,手表离线 低电量的状态改变  有字提示框的改变
    @Bind(R.id.rl_normal_hint)
    RelativeLayout rl_normal_hint;
    @Bind(R.id.rl_module_hint3)
    RelativeLayout rl_module_hint;
    @Bind(R.id.normal_hint)
    TextView hint_tv;

    /**
     * Labels for screen-on durations, indexed by the value lightTimeToIndex returns; they are
     * loaded in initVar before the first label refresh.
     */
    private String[] lightTimeString;
    private static final String TAG = "WatchSettingActivity";
    private Context context;

    //当前宝宝相关信息
    private WatchAccount watchAccount;
    //是否显示成功的提示信息
    boolean showHint;
    private OnlineAlertViewController onlineAlertViewController;
    /**
     * Offline takes precedence: an offline watch shows the no-internet text even when its power is
     * also low. Each branch checks isViewAttach, so a status report that arrives after unbind
     * touches no null view.
     */
    private OnlineAlertViewController.OnlineStatusListener onlineStatusListener = new OnlineAlertViewController.OnlineStatusListener() {
        @Override
        public void onlineStatusChanged(boolean isServerOnline, boolean isWatchOnline, boolean isLowPower) {
            if (!isWatchOnline) {//离线
                if (isViewAttach()) {
                    hint_tv.setText(getString(R.string.alert_third_status_watch_no_internet));
                    rlHintIv.setBackgroundResource(R.drawable.message_power);
                    rl_module_hint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                }
            } else {//在线
                if (isLowPower) {
                    if (isViewAttach()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_low_power));
                        rlHintIv.setBackgroundResource(R.drawable.message_power);
                        rl_module_hint.setBackgroundResource(R.drawable.three_status_bg_yellow);
                    }
                } else {
                    // An online watch with normal power gets the success text, the reminder icon
                    // and the blue background instead of the yellow one.
                    if (isViewAttach()) {
                        hint_tv.setText(getString(R.string.alert_third_status_watch_set_success));
                        rlHintIv.setBackgroundResource(R.drawable.message_reminder);
                        rl_module_hint.setBackgroundResource(R.drawable.three_status_bg_blue);
                    }
                }
            }
        }
    };
    /**
     * Set in initVar; it stays null when there is no current watch, and then no data-change event
     * can match it.
     */
    private String currentWatchId;
    /**
     * Receives every DAO change, but only non-null WatchAccount objects get through.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            if (obj != null) {
                if (obj instanceof WatchAccount) {//设置页面只需处理手表数据
                    dealWatchAccountDBEvent(obj);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_watch_setting);
        // Views are bound before the listener is registered and before the init methods, because
        // all of them write to bound views.
        ButterKnife.bind(this);
        DaoObserver.regist(daoListener);
        // context must be set before initModel, which passes it to the model checks.
        context = this;
        initModel();
        initVar();
        initWidgt();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops data and status callbacks before unbind nulls the bound fields that those
        // callbacks write to.
        DaoObserver.unRegist(daoListener);
        onlineAlertViewController.destroy();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * 初始化当前手表信息、在线状态提示和设置显示
     */
    private void initVar() {
        // The watch is loaded before startOnLineTip so that the controller receives it, even when
        // it is null.
        watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        startOnLineTip();
        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
        }
        lightTimeString = getResources().getStringArray(R.array
                .baby_info_light_time);
        updateSetting();
    }

    /**
     * 更新亮屏时长和时间制显示
     */
    private void updateSetting() {
        //初始化亮屏时长显示
        initLightTime();
        //初始化时间制显示
        initTimeSpect();
    }

    /**
     * 初始化提示框显示
     */
    private void initWidgt() {
        // Hidden first, so the box appears, with its pop-in animation, only when showHint is true.
        rl_normal_hint.setVisibility(View.GONE);
        if (showHint) {
            rl_normal_hint.setVisibility(View.VISIBLE);
            sizeChangeAnimation();
        }
    }

    /**
     * 根据手表型号和固件版本决定是否显示时间制设置
     */
    private void initModel() {
        // Reads the current watch itself because the field is set later, in initVar. A missing
        // account, model or firmware leaves the row as the layout defines it.
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(this);

        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getModel())
                || TextUtils.isEmpty(watchAccount.getFirmware())) {//没有当前宝宝信息直接返回
            return;
        }

        // The checks run in order and the first matching model decides; a model that matches none
        // hides the row. initTimeSpect runs afterwards and sets the row's visibility again.
        if (FunSupportUtil.isV1(context)) {
            llWatchSettingTimeSpec.setVisibility(View.GONE);
        } else if (FunSupportUtil.isY03(context)) {
            //y03和v系列手表都没有时制， 只支持24小时
            llWatchSettingTimeSpec.setVisibility(View.GONE);
        } else if (FunSupportUtil.isY01(context)) {
            // Only the first two parts of the firmware string are read, so "3.4.1" counts as 3.4.
            // The value is a double, so "3.10" parses as 3.1
            // and fails the 3.4 test.
            if (firmwareToNumber(watchAccount.getFirmware()) >= 3.4) {
                //3.4及以后版本支持时间制
                llWatchSettingTimeSpec.setVisibility(View.VISIBLE);
            } else {
                llWatchSettingTimeSpec.setVisibility(View.GONE);
            }
        } else if (FunSupportUtil.isY02(context)) {//有时间制
            // Example: firmware "1.3.0" becomes 1.3 and shows the row, while "1.2" becomes 1.2 and
            // hides it.
            if (firmwareToNumber(watchAccount.getFirmware()) >= 1.3) {
                llWatchSettingTimeSpec.setVisibility(View.VISIBLE);
            } else {
                llWatchSettingTimeSpec.setVisibility(View.GONE);
            }
        } else if (FunSupportUtil.isI2C(context)) {
            llWatchSettingTimeSpec.setVisibility(View.VISIBLE);
        } else {
            llWatchSettingTimeSpec.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化亮屏时长
     */
    private void initLightTime() {
        // An index at or past the array length logs an error and leaves the label as it was.
        int index = BabyInfoDataConvertUtils.lightTimeToIndex(watchAccount);
        if (tvWatchSettingLightTime != null) {
            if (lightTimeString != null && lightTimeString.length > index) {
                tvWatchSettingLightTime.setText(lightTimeString[index]);
            } else {
                LogUtil.e("lightTimeString is null or index over 6");
            }
        } else {
            LogUtil.e("tvWatchSettingLightTime is null");
        }
    }

    /**
     * 初始化时间制
     */
    private void initTimeSpect() {
        // Decides the row's visibility again from the account on every refresh, so a data event
        // can show or hide it. A null format is shown as 24-hour.
        if (FunSupportUtil.isSupportTimeAspect(watchAccount)) {
            llWatchSettingTimeSpec.setVisibility(View.VISIBLE);
            Integer format = watchAccount.getTimeFormat();
            if (format == null) {
                tvWatchSettingTimeSpect.setText(getString(R.string.baby_watchset_time_aspect_24));
            } else if (format.equals(1)) {//1为12小时   非1为24小时
                tvWatchSettingTimeSpect.setText(getString(R.string.baby_watchset_time_aspect_12));
            } else {
                tvWatchSettingTimeSpect.setText(getString(R.string.baby_watchset_time_aspect_24));
            }
        } else {
            llWatchSettingTimeSpec.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.ll_watch_setting_light_time, R.id.ll_watch_setting_sound_shake, R.id.ll_watch_setting_time_spec
            , R.id.rl_normal_hint})
    public void onViewClicked(View view) {
        Intent intent;
        // Every child screen is started with request code 100, which onActivityResult checks for;
        // tapping the hint box only hides it.
        switch (view.getId()) {
            //亮屏时长
            case R.id.ll_watch_setting_light_time:
                startActivityForResult(new Intent(this, LightTimeActivity.class), 100);
                break;
            case R.id.rl_normal_hint:
                rl_normal_hint.setVisibility(View.INVISIBLE);
                break;
            //设置手表提醒开关
            case R.id.ll_watch_setting_sound_shake:
                startActivityForResult(new Intent(this, WatchSetRemindActivity.class), 100);
                break;
            //时间制
            case R.id.ll_watch_setting_time_spec:
                intent = new Intent(this, TimeAspectActivity.class);
                intent.putExtra("isI11", false);
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void sizeChangeAnimation() {
        // Scales from zero to full size on both axes around the view's centre. Over 600 ms, the
        // overshoot interpolator makes the box grow slightly past full size before it settles.
        Animation mhiddenAction = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation
                .RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mhiddenAction.setInterpolator(new OvershootInterpolator());
        mhiddenAction.setDuration(600);
        rl_normal_hint.startAnimation(mhiddenAction);
    }

    private void startOnLineTip() {
        Resources res = getResources();
        String netWorkErrorTip = res.getString(R.string.alert_net_work_error);
        String watchOfflineTip = res.getString(R.string.alert_third_status_watch_no_internet);
        String lowPowerTip = res.getString(R.string.alert_third_status_watch_low_power);
        String watchSettingSuccessTip = res.getString(R.string.alert_third_status_watch_set_success);

        // The alert texts and the status listener are set before start is called.
        onlineAlertViewController = new OnlineAlertViewController(this, watchAppStateView, watchAccount);
        onlineAlertViewController.setNetworkErrorAlertText(netWorkErrorTip);
        onlineAlertViewController.setWatchOfflineAlertText(watchOfflineTip);
        onlineAlertViewController.setLowPowerAlertText(lowPowerTip);
        onlineAlertViewController.setOnlineStatusListener(onlineStatusListener);
        onlineAlertViewController.start(null, null, null);
    }


    /**
     * Keeps at most the first two dot-separated parts, joins them with a dot and parses the result
     * as a double: "2" gives 2.0 and "1.3.7" gives 1.3.
     */
    private static double firmwareToNumber(String firmware) {
        String[] parts = firmware.split("\\.");
        return Double.valueOf(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
    }

    /**
     * True only while all three banner views are bound; after unbind they are null, and the status
     * listener does nothing.
     */
    private boolean isViewAttach() {
        if (hint_tv != null && rlHintIv != null && rl_module_hint != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, without data, or not OK change nothing.
        if (requestCode == 100 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                //先隐藏提示框
                rl_normal_hint.setVisibility(View.GONE);
                // The child returns the edited account as JSON under param_data, and a payload
                // that parses to null is not sent.
                String param = data.getStringExtra("param_data");
                LogUtil.i(TAG, "changeRemindSwitch param：" + param);
                WatchAccount watchAccount = JSONUtil.fromJSON(param, WatchAccount.class);
                if (null != watchAccount) {
                    changeRemindSwitchToServer(watchAccount);
                }

                //判断是否显示提示
                if (data.getBooleanExtra("isShow", false)) {
                    // The hint can appear here because of the child's isShow flag and again after
                    // the server reports success, replaying the animation each time.
                    rl_normal_hint.setVisibility(View.VISIBLE);
                    sizeChangeAnimation();
                }
            }
        }
    }

    /**
     * 将修改后的手表设置提交到服务器
     *
     * @param account 修改内容
     */
    private void changeRemindSwitchToServer(WatchAccount account) {
        // Sends the account with type code 4. Success shows the hint box with its animation, and a
        // failure changes nothing on screen.
        UpdateBabyManager.updateBabyInfo(this, account, 4, new
                UpdateBabyManager
                        .OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        rl_normal_hint.setVisibility(View.VISIBLE);
                        sizeChangeAnimation();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {

                    }
                });
    }

    /**
     * 处理手表数据变化事件
     *
     * @param data 变化后的手表数据
     */
    private void dealWatchAccountDBEvent(Object data) {
        LogUtil.i(TAG, "收到WatchAccount数据变更通知");
        // Only an event whose watch id is non-empty and equals currentWatchId replaces the stored
        // account and refreshes both labels; events for other watches are ignored.
        WatchAccount watchAccount = (WatchAccount) data;
        String id = watchAccount.getWatchId();
        if (!TextUtils.isEmpty(id) && id.equals(currentWatchId)) {
            this.watchAccount = watchAccount;
            updateSetting();
        }
    }
}
