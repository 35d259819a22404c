/*
 * Shows the state of three guard features for the current watch (a WiFi guard, a life-circle guard
 * and a city guard), each as a banner whose visibility, background and text follow the feature's
 * switch status and last recorded state. Data comes first from the local store and then from the
 * network, and both pass through applyAllGuardInfo, which hands each guard to its own apply
 * method; only network data (arg 1) drives the WiFi countdown. The activity registers with a
 * shared countdown and a shared push handler in init() and releases both in onDestroy(). Countdown
 * ticks update the remaining-time text, and a finished countdown closes the WiFi guard. Guard
 * pushes for the same watch trigger a network reload, and tapping a banner opens that guard's
 * settings screen.
 */
package com.brirevan.omnibearingguard.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.animation.AnimationLoader;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardIMDataBean;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfo;
import com.brirevan.component.api.omnibearingguard.bean.CityGuardBean;
import com.brirevan.component.api.omnibearingguard.bean.LifeCircleGuardBean;
import com.brirevan.component.api.omnibearingguard.bean.WifiGuardBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.R;
import com.brirevan.omnibearingguard.activity.base.GuardCommonActivity;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.WifiGuardInfo;
import com.brirevan.omnibearingguard.helper.AllGuardBehavior;
import com.brirevan.omnibearingguard.listener.AllGuardImHandleImpl;
import com.brirevan.omnibearingguard.net.service.TimeListener;
import com.brirevan.omnibearingguard.net.serviceImpl.TimeCountDownImpl;
import com.brirevan.omnibearingguard.service.impl.AllGuardServiceImpl;
import com.brirevan.omnibearingguard.util.DateUtils;
import com.brirevan.watch.util.JSONUtil;

import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

/**
 * description : 位置偏离预警，全方位守护
 */
public class AllGuardMainActivity extends GuardCommonActivity
        implements View.OnClickListener, IAllGuardIMListener, TimeListener {

    /**
     * wifi守护 请求码 1
     */
    public static final int WIFI_REQUEST_CODE = 1;

    /**
     * 轨迹守护 请求码 2
     */
    public static final int LIFE_CIRCLE_REQUEST_CODE = 2;

    /**
     * 城市守护 请求码3
     */
    public static final int CITY_REQUEST_CODE = 3;

    /**
     * Also used as this screen's foreground marker: onResume registers it with ActivityUtil, and
     * onCountDownCompleted checks it before telling the server anything.
     */
    public static final String TAG = "AllGuardMainActivity";

    /**
     * 手表网络状态
     */
    private NetStaView netStaView;
    /**
     * Assigned only in initOnlineStatus(); onResume and onDestroy dereference it, so
     * initOnlineStatus must have run before either of them.
     */
    private OnlineStaController onlineStaController;
    /**
     * 提示栏
     */
    private BottomStatusView bottomStatusView;

    /**
     * 城市守护
     */
    private TextView citySwitchState;
    private RelativeLayout cityGuardBanner;
    private RelativeLayout cityCloseHint;
    private TextView cityName;
    private RelativeLayout cityAnimatorContainer;
    private AnimationLoader cityAnimationLoader;
    /**
     * Like lifeCircleGuardBean and wifiGuardBean, this holds the bean most recently applied to the
     * UI; onClick forwards it to the settings screen and leaves the extra out while it is still
     * null.
     */
    private CityGuardBean cityGuardBean;


    /**
     * 轨迹守护
     */
    private LifeCircleGuardBean lifeCircleGuardBean;
    private TextView lifeSwitchState;
    private RelativeLayout lifeOpenBanner;
    private TextView lifeHolidayHint;
    private RelativeLayout lifeCloseHint;
    private TextView lifeOpenState;
    private TextView wifiGuardOpenState;

    /**
     * wifi守护
     */
    private WifiGuardBean wifiGuardBean;
    private TextView wifiSwitchState;
    private RelativeLayout wifiBanner;
    private RelativeLayout wifiCloseHint;
    private TextView wifiCountDown;
    private TextView wifiName;
    private ImageView wifiLeaveCircle;
    private ImageView wifiBigPoint;
    private ImageView wifiSmallPoint;
    private ImageView wifiBgCircle;
    /**
     * Set in init() from the current watch; when no account is found, currentWatchId stays null
     * and every request and push filter below runs with null.
     */
    private WatchAccount account;
    private String currentWatchId;
    /**
     * Copy of the WiFi switch status from the last applyWifiGuard call; onCountDownNext writes
     * countdown text only while it is 1.
     */
    private int wifiSwitchStatus;
    private static int sCounter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_omnibearin_guard_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示网络状态
        onlineStaController.showOnlineStatus();
        // Marks this screen as the current one so a countdown that ends while it is visible also
        // sends the auto-close request.
        ActivityUtil.setCurrentActivityTag(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the tag means a countdown that ends while another screen is in front only
        // updates these views and sends nothing to the server.
        ActivityUtil.setCurrentActivityTag(null);
    }

    @Override
    public void onDestroy() {
        // 释放网络状态监听器
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        // Undoes the two registrations made in init() so the shared handler and countdown stop
        // calling back into this activity.
        AllGuardImHandleImpl.getInstance().releaseAllGuardIMListener(this);
        TimeCountDownImpl.getInstance().stopCountDown(this);
        // bottomStatusView comes from findViewById in bindView, so it is null-checked before
        // destroy().
        if (bottomStatusView != null) {
            bottomStatusView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initOnlineStatus() {
        // 网络状态
        onlineStaController = OnlineStaController.getInstance(getApplicationContext());
        // 添加网络状态监听器
        onlineStaController.addOnlineStatusDisplayer(netStaView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls see it; the reload that follows uses
        // currentWatchId, not intent extras.
        setIntent(intent);
        initData();

    }

    private void initData() {
        refreshData();

    }

    private void refreshData() {
        //加载本地数据
        loadLocalAllGuardInfo();
        //加载网络数据
        loadNetworkGuardInfo();

    }

    private void loadLocalAllGuardInfo() {
        AllGuardInfo allGuardInfo = AllGuardServiceImpl.getService(getApplicationContext())
                .searchLocalAllGuardInfo(currentWatchId);
        if (allGuardInfo != null) {
            LogUtil.d(TAG, "获取位置偏离预警本地数据库数据=" + allGuardInfo);
            // arg 0 marks local data, so applyWifiGuard skips the countdown and auto-close
            // handling for it.
            applyAllGuardInfo(allGuardInfo, 0);
        } else {
            LogUtil.d(TAG, "获取位置偏离预警本地数据库数据为空");
        }
    }

    private void applyAllGuardInfo(AllGuardInfo allGuardInfo, int arg) {
        LogUtil.d(TAG, "获取位置偏离预警数据=" + allGuardInfo);
        applyGuards(allGuardInfo, arg);
    }

    private void applyGuards(AllGuardInfo allGuardInfo, int arg) {
        // None of the three apply methods null-checks its bean, so allGuardInfo must carry a WiFi,
        // a life-circle and a city guard.
        applyWifiGuard(allGuardInfo, arg);
        applyLifeCircleGuard(allGuardInfo);
        applyCityGuard(allGuardInfo);
    }

    private void applyCityGuard(AllGuardInfo allGuardInfo) {
        cityGuardBean = allGuardInfo.getCityGuard();
        // Only switch status 1 counts as open; any other value shows the closed hint.
        if (cityGuardBean.getSwitchStatus() == 1) {
            Integer theLastState = cityGuardBean.getTheLastState();
            cityGuardBanner.setVisibility(View.VISIBLE);
            cityCloseHint.setVisibility(View.GONE);
            citySwitchState.setText(R.string.guard_function_open);
            TextUtils.isEmpty(cityGuardBean.getCityName());
            // Only a last state of exactly 0 counts as outside the city (pink banner, generic
            // out-of-city text, outside animation); null or any other value shows the city name on
            // green.
            if (theLastState != null && theLastState == 0) {
                cityName.setText(R.string.all_guard_city_out);
                cityGuardBanner.setBackgroundResource(R.drawable.all_guard_shape_pink);
                loadCityAnimation("cityguard_outside.json", "cityguardImages/", true);
            } else {
                cityName.setText(cityGuardBean.getCityName());
                cityGuardBanner.setBackgroundResource(R.drawable.all_guard_shape_green);
                loadCityAnimation("cityguard_inside.json", "cityguardImages/", true);
            }
        } else {
            cityGuardBanner.setVisibility(View.GONE);
            cityCloseHint.setVisibility(View.VISIBLE);
            citySwitchState.setText(R.string.guard_function_close);
        }

    }

    private void applyLifeCircleGuard(AllGuardInfo allGuardInfo) {

        lifeCircleGuardBean = allGuardInfo.getLifeCircleGuard();

        int lifeSwitchStatus = lifeCircleGuardBean.getSwitchStatus();
        Integer theLastState = lifeCircleGuardBean.getTheLastState();
        // Open status 1 shows the banner first; the checks below then choose between the rest-day
        // look and the in/out state.
        if (lifeSwitchStatus == 1) {
            //所有都展示,然后再处理
            lifeOpenBanner.setVisibility(View.VISIBLE);
            lifeCloseHint.setVisibility(View.GONE);
            lifeSwitchState.setText(R.string.guard_function_open);

            // Tests whether today is among the guard's selected weeks; if it is not, the banner
            // gets the rest background, the hint shows today's weekday name and the in/out text is
            // hidden.
            boolean checkToDaySwitch =
                    DealWeekUtils.checkToDaySwitch(lifeCircleGuardBean.getWeeks());
            if (!checkToDaySwitch) {
                //隐藏开启标志,显示休息提示语

                lifeOpenBanner.setBackgroundResource(R.drawable.wifi_guard_bg_rest);
                lifeHolidayHint.setVisibility(View.VISIBLE);
                String dayText = getTodayWeekName();
                lifeHolidayHint.setText(
                        String.format(getString(R.string.all_guard_do_not_guard_hint),
                                dayText));
                lifeOpenState.setVisibility(View.GONE);
            } else {

                //再判断状态,在与不在
                lifeHolidayHint.setVisibility(View.GONE);
                lifeOpenState.setVisibility(View.VISIBLE);

                // The inverse of the city rule: only a last state of exactly 1 means inside the
                // circle, and null or any other value shows the left-circle text.
                if (theLastState != null && theLastState == 1) {
                    //轨迹守护范围内
                    lifeOpenBanner.setBackgroundResource(R.drawable.life_circle_guard_bg_in);
                    lifeOpenState.setText(R.string.life_guarding);
                } else {
                    //轨迹守护范围外
                    lifeOpenBanner.setBackgroundResource(R.drawable.life_circle_guard_bg_out);
                    lifeOpenState.setText(R.string.life_left_circle);
                }

            }
        } else {
            lifeOpenBanner.setVisibility(View.GONE);
            lifeCloseHint.setVisibility(View.VISIBLE);
            lifeSwitchState.setText(R.string.guard_function_close);
        }

    }

    private void applyWifiGuard(AllGuardInfo allGuardInfo, int arg) {
        wifiGuardBean = allGuardInfo.getWifiGuard();
        wifiSwitchStatus = wifiGuardBean.getSwitchStatus();
        Integer theLastState = wifiGuardBean.getTheLastState();
        // The banner, the open-state text and the WiFi name are set for every open guard, whatever
        // its last state or data source.
        if (wifiSwitchStatus == 1) {
            wifiBanner.setVisibility(View.VISIBLE);
            wifiCloseHint.setVisibility(View.GONE);
            wifiGuardOpenState.setVisibility(View.VISIBLE);
            wifiSwitchState.setText(R.string.guard_function_open);
            wifiName.setText(wifiGuardBean.getWifiName());
            // A last state of 1 means the watch is within WiFi range (circle and points shown,
            // blue banner, white countdown); null or any other value shows the leave circle with
            // red countdown text.
            if (theLastState != null && theLastState == 1) {
                //wifi范围内
                wifiBgCircle.setVisibility(View.VISIBLE);
                wifiBigPoint.setVisibility(View.VISIBLE);
                wifiSmallPoint.setVisibility(View.VISIBLE);
                wifiLeaveCircle.setVisibility(View.GONE);
                wifiBanner.setBackgroundResource(R.drawable.wifi_guard_shape_gradient_blue);
                wifiCountDown.setTextColor(getResources().getColor(R.color.white));
                wifiGuardOpenState.setText(R.string.wifi_gurad_in);

            } else {
                //wifi范围外
                wifiBgCircle.setVisibility(View.GONE);
                wifiBigPoint.setVisibility(View.GONE);
                wifiSmallPoint.setVisibility(View.GONE);
                wifiLeaveCircle.setVisibility(View.VISIBLE);
                wifiBanner.setBackgroundResource(R.drawable.all_guard_leave_guard_rl_bg);
                wifiCountDown.setTextColor(getResources().getColor(R.color.text_color_ff0000));
                wifiGuardOpenState.setText(R.string.have_leave_wifi);
            }
            // Only network data (arg 1) reaches the countdown and auto-close logic.
            if (arg == 1) {
                long surplusTimes = wifiGuardBean.getSurplusTimes();
                // surplusTimes is treated as milliseconds and truncated to whole seconds, e.g.
                // 90500 becomes 90.
                int surplusSec = (int) (surplusTimes / 1000);
                // Zero or negative remaining time closes the guard locally (bean, banner, hint,
                // countdown) and sends an edit with switch status 0 and auto-close 1 for the
                // current watch.
                if (surplusTimes <= 0) {
                    wifiGuardBean.setSwitchStatus(0);
                    wifiBanner.setVisibility(View.GONE);
                    wifiCloseHint.setVisibility(View.VISIBLE);
                    wifiSwitchState.setText(R.string.guard_function_close);
                    wifiCountDown.setVisibility(View.GONE);
                    AllGuardEditBean wifiGuardEditBean = new AllGuardEditBean();
                    wifiGuardEditBean.setSwitchStatus(0);
                    wifiGuardEditBean.setAutoClose(1);
                    wifiGuardEditBean.setWatchId(currentWatchId);
                    // The reply is left to BaseSubscriber's default handling; no view changes
                    // depend on it.
                    AllGuardServiceImpl.getService(getApplicationContext())
                            .modifyWifiGuardInfo(wifiGuardEditBean)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<Object>() {

                                @Override
                                public void onNext(Object o) {
                                    super.onNext(o);
                                }
                            });
                } else {
                    // Shows the initial remaining time formatted by DateUtils.generateTime before
                    // the first countdown tick arrives.
                    if (null != wifiCountDown) {
                        wifiCountDown.setVisibility(View.VISIBLE);
                        String countDownTime = DateUtils.generateTime(surplusSec);
                        LogUtil.d(TAG, "倒计时剩余时间 =" + countDownTime);
                        wifiCountDown.setText(
                                String.format(getString(R.string.count_down_lefe_time),
                                        countDownTime));
                    }
                }

                // Runs in both branches with the raw millisecond value; the shared countdown then
                // reports back through onCountDownNext and onCountDownCompleted.
                TimeCountDownImpl.getInstance().startCountDown(surplusTimes);


            }
        } else {
            //关闭
            wifiBanner.setVisibility(View.GONE);
            wifiGuardOpenState.setVisibility(View.GONE);
            wifiCloseHint.setVisibility(View.VISIBLE);
            wifiSwitchState.setText(R.string.guard_function_close);
        }

    }

    /**
     * 网络获取守护界面所有功能的设置信息
     */
    private void loadNetworkGuardInfo() {

        // Observed on the main thread because the result updates views; errors are only logged, so
        // whatever the local data showed stays on screen.
        AllGuardServiceImpl.getService(getApplicationContext())
                .getAllGuardInfoByWatchIdAsync(currentWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // The emitted value is cast straight to AllGuardInfo and applied with arg
                        // 1, which enables the WiFi countdown handling.
                        applyNetworkGuardInfo((AllGuardInfo) o);
                    }

                    public void applyNetworkGuardInfo(AllGuardInfo data) {
                        LogUtil.d(TAG, "syncAllGuardNetData  =" + data);
                        applyAllGuardInfo(data, 1);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "syncAllGuardNetData" + codeWapper, e);

                    }
                });

        // Not switched to the main thread; its onNext only passes the WifiGuardInfo to
        // BaseSubscriber.onNext and updates no views.
        AllGuardServiceImpl.getService(getApplicationContext())
                .getWifiGuardInfo(currentWatchId)
                .subscribe(new BaseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleWifiGuardInfo((WifiGuardInfo) o);
                    }

                    public void handleWifiGuardInfo(WifiGuardInfo data) {
                        super.onNext(data);
                    }

                });

    }

    @Override
    protected void initView() {
        // Loads data using currentWatchId, which init() sets.
        initData();
    }


    @Override
    protected void initListeners() {
        // All three feature containers route their taps to onClick, which tells them apart by view
        // id.
        findViewById(R.id.rl_wifi_parent).setOnClickListener(this);
        findViewById(R.id.rl_city_parent).setOnClickListener(this);
        findViewById(R.id.rl_life_parent).setOnClickListener(this);

    }

    @Override
    protected void bindView() {

        // initOnlineStatus registers netStaView, so it gets whatever this method assigned.
        bindWifiViews();
        bindLifeCircleViews();
        bindCityViews();

        netStaView = findViewById(R.id.osv_watch_app_state);
        bottomStatusView = findViewById(R.id.rl_normal_hint);

    }

    private void bindCityViews() {
        citySwitchState = findViewById(R.id.tv_city_switch_state);
        cityGuardBanner = findViewById(R.id.rl_city_guard_banner);
        cityCloseHint = findViewById(R.id.rl_city_close_hint);
        cityName = findViewById(R.id.tv_city_name);
        cityAnimatorContainer = findViewById(R.id.rl_all_guard_city_animator);
    }

    private void bindLifeCircleViews() {
        lifeSwitchState = findViewById(R.id.tv_life_circle_switch_state);
        lifeOpenBanner = findViewById(R.id.rl_life_open_banner);
        lifeHolidayHint = findViewById(R.id.tv_life_holiday_hint);
        lifeCloseHint = findViewById(R.id.rl_life_close_hint);
        lifeOpenState = findViewById(R.id.tv_life_open_state);
        // Bound here, though applyWifiGuard is the only code that changes it.
        wifiGuardOpenState = findViewById(R.id.tv_wifi_guard_open_state);
    }

    private void bindWifiViews() {
        wifiSwitchState = findViewById(R.id.tv_wifi_switch_state);
        wifiBanner = findViewById(R.id.rl_wifi_banner);
        wifiCloseHint = findViewById(R.id.rl_wifi_close_hint);
        wifiCountDown = findViewById(R.id.tv_wg_count_down);
        wifiName = findViewById(R.id.tv_wg_wifi_name);
        wifiLeaveCircle = findViewById(R.id.iv_wg_leave_circle);
        wifiBigPoint = findViewById(R.id.iv_wg_circle_big_point);
        wifiSmallPoint = findViewById(R.id.iv_wg_circle_small_point);
        wifiBgCircle = findViewById(R.id.iv_wg_bg_circle);

    }

    @Override
    protected void init() {

        // Both registrations are undone in onDestroy; from here on, countdown ticks and guard
        // pushes reach this activity.
        TimeCountDownImpl.getInstance().addListener(this);
        AllGuardImHandleImpl.getInstance().registerAllGuardIMListener(this);

        // With a null account, currentWatchId stays null, so the watchId check in
        // receiveAllGuardInfo rejects every push.
        account = AccountInfoApi.getCurrentWatch(this);
        if (account != null) {
            currentWatchId = account.getWatchId();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch records the click with its own code ("1" WiFi, "2" life circle, "3" city),
        // attaches the last applied bean if there is one, adds FLAG_ACTIVITY_CLEAR_TOP and starts
        // the matching request code.
        if (id == R.id.rl_wifi_parent) {
            //wifi守护
            AllGuardBehavior.countSubFunctionClick(mContext, AllGuardBehavior
                    .subFunctionEntrance, "1");
            Intent wifiGuardIntent = new Intent(this, WifiGuardSettingActivity.class);
            if (wifiGuardBean != null) {
                wifiGuardIntent.putExtra("wifiGuardInfo", wifiGuardBean);
            }
            wifiGuardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(wifiGuardIntent, WIFI_REQUEST_CODE);

        } else if (id == R.id.rl_life_parent) {
            //轨迹守护
            AllGuardBehavior.countSubFunctionClick(mContext, AllGuardBehavior
                    .subFunctionEntrance, "2");
            Intent lifeIntent = new Intent(this, LifeCircleGuardSettingActivity.class);
            if (lifeCircleGuardBean != null) {
                lifeIntent.putExtra("lifeCircleGuardInfo", lifeCircleGuardBean);
            }
            lifeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(lifeIntent, LIFE_CIRCLE_REQUEST_CODE);

        } else if (id == R.id.rl_city_parent) {
            AllGuardBehavior.countSubFunctionClick(mContext, AllGuardBehavior
                    .subFunctionEntrance, "3");
            Intent cityIntent = new Intent(this, CityGuardActivity.class);
            if (cityGuardBean != null) {
                cityIntent.putExtra("cityGuardInfo", cityGuardBean);
            }
            cityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(cityIntent, CITY_REQUEST_CODE);
        } else {
            // Taps from views other than the three registered containers are only logged.
            LogUtil.d(TAG, "onClick: default click");
        }

    }

    @Override
    public void onCountDownCompleted() {
        LogUtil.d(TAG, "倒计时结束");
        wifiBanner.setVisibility(View.GONE);
        wifiCloseHint.setVisibility(View.VISIBLE);
        wifiSwitchState.setText(R.string.guard_function_close);
        if (!ActivityUtil.isSpecifyActivity(TAG)) {
            LogUtil.d(TAG, "onCountDownCompleted: 非前台页面，不发送变更");
            return;
        }
        AllGuardEditBean wifiGuardEditBean = new AllGuardEditBean();
        wifiGuardEditBean.setSwitchStatus(0);
        wifiGuardEditBean.setAutoClose(1);
        wifiGuardEditBean.setWatchId(currentWatchId);
        AllGuardServiceImpl.getService(getApplicationContext())
                .modifyWifiGuardInfo(wifiGuardEditBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // The local bean is marked closed only after the server accepts the
                        // change; on failure the error is only logged and the views stay closed.
                        wifiGuardBean.setSwitchStatus(0);
                        LogUtil.d(TAG, "自动关闭原地守护成功");
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e,
                            CodeWapper codeWapper) {
                        LogUtil.e(TAG, "自动关闭原地守护失败", e);
                    }
                });


    }

    @Override
    public void onCountDownNext(String countDownInfo) {
        // Ticks are ignored unless the last applied WiFi switch status was 1.
        if (wifiSwitchStatus == 1) {
            wifiCountDown.setText(
                    String.format(getString(R.string.count_down_lefe_time), countDownInfo));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取当前星期值
     *
     * @return 星期值
     */
    public String getTodayWeekName() {
        // 获取当前系统时间
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        String[] weeks = DealWeekUtils.getWeekTextArray(this);
        String[] weekArray = new String[7];
        // Rotates the localized names so index 0 holds the last entry and index i holds entry i-1;
        // this expects exactly seven names to fill weekArray.
        for (int i = 0; i < weeks.length; i++) {
            if (i == 0) {
                weekArray[i] = weeks[weeks.length - 1];
            } else {
                weekArray[i] = weeks[i - 1];
            }
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives 0 to 6. Example: a
        // Wednesday (4) gives index 3, which is weeks[2], and a Sunday gives index 0, which is the
        // last name.
        int currentWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (currentWeek < 0) {
            currentWeek = 0;
        }

        return weekArray[currentWeek];

    }


    @Override
    public void receiveAllGuardInfo(ImMessage imMessage, int param) {
        LogUtil.d(TAG, "接收到位置偏离预警推送=" + imMessage);
        // The checks run in order (null message, empty content, unparsable JSON, missing or other
        // watchId), and each one returns silently apart from a log line.
        if (imMessage == null) {
            return;
        }
        Integer behaviorType = imMessage.getType();
        String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: content is null");
            return;
        }
        AllGuardIMDataBean bean = JSONUtil.fromJSON(content, AllGuardIMDataBean.class);
        if (bean == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: pushBean is null");
            return;
        }
        if (TextUtils.isEmpty(bean.getWatchId()) || !bean.getWatchId()
                .equals(currentWatchId)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: not current watchId : " + currentWatchId);
            return;
        }
        // 38: 守护状态变更消息
        if (behaviorType.intValue() == 38) {
            // Subtypes 61 to 66 reload from the network only, not from the local store; any other
            // subtype is ignored.
            switch (bean.getType()) {
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                    //刷新
                    LogUtil.d(TAG, "receiveAllGuardInfo: Status change" + bean.getType());
                    loadNetworkGuardInfo();
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Builds a fresh loader on each call and destroys the previous one first, so the container has
     * one loader at a time. Playback repeats Integer.MAX_VALUE times, and the image folder is set
     * only when it is non-empty.
     */
    private void loadCityAnimation(String jsonAssets, String imageFolder, boolean isInit) {
        AnimationLoader.Builder builder = new AnimationLoader.Builder(getApplicationContext());
        builder.setMode(1)
                .setViewGroup(cityAnimatorContainer)
                .setAssetFile(jsonAssets)
                .setRepeatCount(Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(imageFolder)) {
            builder.setImageFolderPath(imageFolder);
        }
        if (cityAnimationLoader != null) {
            cityAnimationLoader.destroy();
        }
        cityAnimationLoader = builder.build();
        // startAnimation runs only when isInit is false; applyCityGuard passes true in both
        // branches, so calls from there only build the loader.
        if (!isInit) {
            cityAnimationLoader.startAnimation();
        }
    }

}
