/*
 * Shows the city-guard switch for the current watch and lets the user turn it on or off. init
 * registers this screen for IM pushes, stores the watch id and reads the optional "cityGuardInfo"
 * intent extra into the state fields before starting a server query. initView draws the screen
 * from those fields, and the query's answer draws it again later. initView relies on bindView
 * having assigned the views and on init having filled the fields. Turning the guard on needs a
 * known city name and a confirmation; turning it off sends the request at once. When the guard is
 * closed and no city is known, a locate command is sent and a 60 s timer waits for the location
 * listener.
 */
package com.brirevan.omnibearingguard.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.animation.AnimationLoader;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.business.LocationSPManager;
import com.brirevan.component.api.location.listener.LocationChangeListener;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardIMDataBean;
import com.brirevan.component.api.omnibearingguard.bean.CityGuardBean;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.R;
import com.brirevan.omnibearingguard.activity.base.GuardCommonActivity;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.CityGuardInfo;
import com.brirevan.omnibearingguard.listener.AllGuardImHandleImpl;
import com.brirevan.omnibearingguard.service.impl.AllGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 城市守护
 */

public class CityGuardActivity extends GuardCommonActivity implements View.OnClickListener, IAllGuardIMListener {

    private static final String TAG = "CityGuardActivity";

    // 开关Layout
    private RelativeLayout openCloseLayout;
    private TextView openCloseText;
    // 显示动画的Layout
    private RelativeLayout animationContainer;
    // 定位失败布局
    private LinearLayout noPositionLayout;
    // 定位中
    private TextView searchingText;
    // 重试
    private TextView retryText;
    // 城市名称
    private TextView cityNameText;
    // 提示文字
    private TextView hintText;
    // 跳转到定位模式
    private TextView jumpLocationText;

    // 开启确认对话框
    private Dialog confirmDialog;
    /**
     * Set once in init. Pushes and location updates for any other watch are dropped by comparing
     * against it, and loadCityGuardInfo queries with it.
     */
    private String currentWatchId;
    /**
     * True for switch status 1. It is changed only by a successful modify request or by the server
     * query result, so a failed request leaves it as it was.
     */
    private boolean guardOpen;
    /**
     * True only when the intent's last state is 0. initView uses it to choose between the outside
     * and inside views.
     */
    private boolean lastStateOutside;
    /**
     * Comes from the intent and is replaced by the server result or a location result. While it is
     * empty, toggleGuard refuses to open the guard and initView starts requestLocation.
     */
    private String mCityName;
    /**
     * Formatted as "HH:mm" from the intent timestamp, for example 14:05. It stays "" when there is
     * no timestamp, and showOutsideGuardState puts it into the hint.
     */
    private String lastStateTime = "";
    // 超时定位任务
    private Handler handler = new Handler();
    // 动画
    private AnimationLoader animationLoader;
    /**
     * Returned by ButtonHelper.changeStateToWaiting while a modify request runs. It is handed back
     * to stopLoadingAnim when the result arrives and again in onDestroy.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * 是否已注册定位监听
     */
    private boolean isRegister;
    /**
     * 在线状态控制器
     */
    private OnlineStaController onlineStaController;
    /**
     * 在线状态view
     */
    private NetStaView netStatusView;
    /**
     * 底部状态栏
     */
    BottomStatusView bottomStatusView;

    /**
     * Dismisses the open-confirmation dialog stored by showOpenGuardDialog.
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(confirmDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_guard;
    }

    /**
     * The IM listener is registered before any data loads, and onDestroy releases it.
     */
    @Override
    protected void init() {
        // 添加来自业务服务器的IM监听
        AllGuardImHandleImpl.getInstance().registerAllGuardIMListener(this);
        // Pushes and location updates are filtered by this id. The modify requests in toggleGuard
        // and showOpenGuardDialog read the id again when they are sent.
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        initData();
    }

    @Override
    protected void initView() {
        // The open branch uses the same inside/outside split as the server handler, but here it is
        // based on the intent fields only.
        if (guardOpen) {   //开启状态
            showGuardOpenState();
            if (lastStateOutside) {
                showOutsideGuardState();
            } else {
                showInsideGuardState();
            }
        } else {    //关闭状态
            openCloseLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            openCloseText.setText(getString(R.string.open_guard));
            animationContainer.setBackgroundResource(R.drawable.city_guard_shape_gradient_green);
            // pauseStart is true, so the closed state builds the animation but does not start it.
            loadAnimation("cityguard_inside.json", "cityguardImages/", true);
            if (!TextUtils.isEmpty(mCityName)) {
                cityNameText.setText(mCityName);
            } else {
                // With no city known, the watch is asked to locate so that the name can be shown
                // and the guard can later be opened.
                requestLocation();
            }
        }
    }

    /**
     * 功能：请求定位
     */
    private void requestLocation() {
        LogUtil.d(TAG, "forceLocation: send location");
        // isRegister keeps retries from registering the listener a second time, and onDestroy
        // unregisters only when it is set.
        if (!isRegister) {
            LocationSPManager.registerSPLocationListener(locationListener);
        }
        isRegister = true;
        //60秒没定位成功
        handler.removeCallbacksAndMessages(null);
        // The pending timeout is cleared first, so every call gets a full 60,000 ms window. For
        // example, a retry 30 s after the first call restarts the countdown. If locationListener
        // does not clear the handler in time, the runnable swaps the searching text for the
        // no-position layout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationContainer.setBackgroundResource(R.drawable.city_guard_shape_gradient_green);
                animationContainer.removeAllViews();
                searchingText.setVisibility(View.GONE);
                noPositionLayout.setVisibility(View.VISIBLE);
            }
        }, 60 * 1000);

        // The searching state is shown at once: the animation views are cleared and any earlier
        // failure layout is hidden.
        animationContainer.setBackgroundResource(R.drawable.city_guard_shape_gradient_green);
        animationContainer.removeAllViews();
        searchingText.setVisibility(View.VISIBLE);
        noPositionLayout.setVisibility(View.GONE);

        //发送定位指令
        LocationApi.sendLocateCMD(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    // A failed send is only logged. The failure UI still comes from the 60 s
                    // timeout.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        LogUtil.e(TAG, "onHttpError: ", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG, "onNext: 发送定位指令成功");
                    }
                });
        LogUtil.d(TAG, "跨市提醒主动定位一次");
    }

    private void initData() {
        // 获取城市守护信息
        CityGuardBean info = getIntent().getParcelableExtra("cityGuardInfo");
        LogUtil.d(TAG, "传递进来的市区信息 =" + info);
        // Without the extra, every field keeps its default (closed, inside, no city, empty time),
        // and only the server result fills them.
        if (info != null) {
            // 城市守护开关状态
            Integer status = info.getSwitchStatus();
            // Any status other than 1 leaves guardOpen false.
            if (status == 1) {
                guardOpen = true;
            }
            mCityName = info.getCityName();
            // 最后状态：0-外面
            Integer lastState = info.getTheLastState();
            // The null check prevents unboxing a missing value, and only 0 counts as outside.
            if (lastState != null && lastState == 0) {
                lastStateOutside = true;
            }
            // 最后状态时间
            Long lastStateTimeMills = info.getTheLastStateTime();
            if (lastStateTimeMills != null) {
                lastStateTime = DateFormatUtil.format("HH:mm", lastStateTimeMills);
            }
        }
        // The query runs whether or not the extra was present, and its result redraws the screen
        // asynchronously.
        loadCityGuardInfo();
    }

    @Override
    protected void bindView() {
        // The view fields used by the other methods are assigned here.
        openCloseLayout = (RelativeLayout) findViewById(R.id.rl_city_guard_open_close);
        openCloseText = (TextView) findViewById(R.id.tv_wifi_guard_open_close);
        animationContainer = (RelativeLayout) findViewById(R.id.rl_anim_layout);
        noPositionLayout = (LinearLayout) findViewById(R.id.ll_get_no_position);
        searchingText = (TextView) findViewById(R.id.tv_searching);
        retryText = (TextView) findViewById(R.id.tv_retry);
        cityNameText = (TextView) findViewById(R.id.tv_cg_city_name);
        hintText = (TextView) findViewById(R.id.tv_city_guard_hint);
        jumpLocationText = (TextView) findViewById(R.id.tv_city_guard_jump_location);

        netStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
    }

    @Override
    protected void initListeners() {
        openCloseLayout.setOnClickListener(this);
        jumpLocationText.setOnClickListener(this);
        retryText.setOnClickListener(this);
        // The no-position layout is looked up again and given the same listener. Tapping it or the
        // retry text both lead to requestLocation.
        findViewById(R.id.ll_get_no_position).setOnClickListener(this);

        TitleBarView titleBarViewTop = (TitleBarView) findViewById(R.id.titleBar_city_guard_top);
        // onClick recognises this back action by the id iv_titleBarView_left.
        titleBarViewTop.setLeftOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
    }

    @Override
    protected boolean needsMainRedirect() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks are sent to their handlers by view id; ids that match none of the branches are
        // ignored.
        int id = view.getId();
        if (id == R.id.rl_city_guard_open_close) { // 开启关闭
            toggleGuard();
        } else if (id == R.id.tv_city_guard_jump_location) { // 切换到定位
            ActivityStartApi.startLocationFragment(this);
        } else if (id == R.id.tv_retry || id == R.id.ll_get_no_position) { // 重试
            requestLocation();
        } else if (id == R.id.iv_titleBarView_left) {
            onBackPressed();
        } else if (id == R.id.rl_normal_hint) {
            // Tapping the bottom bar hides the animation that the successful toggle handlers
            // start.
            bottomStatusView.hideAnimation();
        }
    }

    /**
     * 功能：开关切换
     */

    private void toggleGuard() {

        // Without a network, a toast is shown and nothing is sent or changed.
        if (!NetworkUtil.isConnectToNet(mContext)) {
            ToastUtil.toastNormal(getResources().getString(R.string.phone_no_internet), Toast.LENGTH_SHORT);
            return;
        }
        // Closing sends the request directly. Opening first requires a city name and then goes
        // through the confirmation dialog.
        if (guardOpen) {
            // The button shows a waiting state, and the returned animation is kept so it can be
            // stopped on either outcome.
            loadingAnimation = ButtonHelper.changeStateToWaiting(openCloseLayout, openCloseText,
                    openCloseText.getText().toString());
            AllGuardEditBean cityGuard = new AllGuardEditBean();
            cityGuard.setWatchId(AccountInfoApi.getCurrentWatchId(this));
            // 0 is the value handleCityGuardInfo treats as closed.
            cityGuard.setSwitchStatus(0);

            AllGuardServiceImpl.getService(getApplicationContext()).modifyCityGuardInfo(cityGuard)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
                @Override
                public void onNext(Object o) {
                    LogUtil.d(TAG, "关闭跨市提醒成功");
                    // The flag flips only here, after the server has accepted the change.
                    guardOpen = !guardOpen;
                    showGuardClosedState();
                    // showGuardClosedState has already set the new label, so the text read here is
                    // the "open" label the button should return to.
                    ButtonHelper.stopLoadingAnim(openCloseLayout, openCloseText, loadingAnimation,
                            openCloseText.getText().toString());
                    bottomStatusView.showAnimation();
                    // Passes a null message and type 1 to AllGuardImHandleImpl's update
                    // notification.
                    AllGuardImHandleImpl.getInstance().notifyAllGuardUpdate(null, 1);

                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                    // On failure the guard state is untouched. A toast is shown and the button
                    // returns to its current label.
                    ToastUtil.toastNormal(getString(R.string.fail_connect_internet), Toast.LENGTH_SHORT);
                    LogUtil.e(TAG, "关闭跨市提醒失败" + wapper, e);
                    ButtonHelper.stopLoadingAnim(openCloseLayout, openCloseText, loadingAnimation,
                            openCloseText.getText().toString());
                }
            });

        } else {
            // Opening waits until a city name is known from the intent, the server or a location
            // result.
            if (TextUtils.isEmpty(mCityName)) {
                ToastUtil.toastNormal(getString(R.string.wg_wait_circle_create_hint), Toast.LENGTH_SHORT);
                return;
            }
            showOpenGuardDialog();
        }
    }

    /**
     * 功能：城市守护关闭状态
     */

    private void showGuardClosedState() {
        // Resets the button, hint and city label to the closed look and prepares a paused inside
        // animation.
        openCloseLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
        openCloseText.setText(R.string.open_guard);
        hintText.setText(R.string.lg_msg_child_leaved);
        hintText.setVisibility(View.VISIBLE);
        jumpLocationText.setVisibility(View.GONE);
        cityNameText.setText(mCityName);
        animationContainer.setBackgroundResource(R.drawable.city_guard_shape_gradient_green);
        loadAnimation("cityguard_inside.json", "cityguardImages/", true);
    }

    /**
     * 功能：加载动画
     */

    private void loadAnimation(String jsonName, String imagePath, boolean pauseStart) {
        //设置动画参数
        AnimationLoader.Builder builder = new AnimationLoader.Builder(getApplicationContext());
        // Repeat count Integer.MAX_VALUE keeps the animation looping for as long as the screen
        // shows it.
        builder.setMode(1)
                .setViewGroup(animationContainer)
                .setAssetFile(jsonName)
                .setRepeatCount(Integer.MAX_VALUE);
        // The image folder is set only when a path is given.
        if (!TextUtils.isEmpty(imagePath)) {
            builder.setImageFolderPath(imagePath);
        }
        // Each show method builds a new loader into the same container, so the previous one is
        // destroyed before it is replaced.
        if (animationLoader != null) {
            animationLoader.destroy();
        }
        //加载动画
        animationLoader = builder.build();
        //开始动画
        if (!pauseStart) {
            // Only the open-state callers pass false; the closed states leave the animation built
            // but stopped.
            animationLoader.startAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // Everything set up earlier is released here: animation, location listener, IM listener,
        // button animation, timeout, online-status view and bottom bar, before super runs.
        if (animationLoader != null) {
            animationLoader.destroy();
            animationLoader = null;
        }
        if (isRegister) {
            LocationSPManager.unRegisterSPLocationListener(locationListener);
        }
        AllGuardImHandleImpl.getInstance().releaseAllGuardIMListener(this);
        ButtonHelper.stopLoadingAnim(loadingAnimation);
        // The pending timeout is removed before the handler is set to null, so its runnable cannot
        // run after teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // This relies on initOnlineStatus having set onlineStaController.
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        bottomStatusView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initOnlineStatus() {
        //<!--状态栏-->
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The online status is refreshed on every return to the screen.
        onlineStaController.showOnlineStatus();

    }

    /**
     * 显示开启城市守护对话框
     */
    private void showOpenGuardDialog() {
        String title = getString(R.string.warm_tip);
        String content = getString(R.string.open_life_circle_dialog_content);
        String noText = getString(R.string.cancel);
        String yesText = getString(R.string.continue_open);
        // Title, message, and left (cancel) and right (continue) labels for the two-button dialog.
        DoubleBtnConfirmBean confirmBean =
                new DoubleBtnConfirmBean(title, content, noText, yesText);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                // Cancel only closes the dialog; no request is sent.
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // The dialog is closed before the request is sent; status 1 is the value read as
                // open.
                DialogUtil.dismissDialog(dialog);
                loadingAnimation = ButtonHelper.changeStateToWaiting(openCloseLayout, openCloseText,
                        openCloseText.getText().toString());
                AllGuardEditBean cityGuard = new AllGuardEditBean();
                cityGuard.setWatchId(AccountInfoApi.getCurrentWatchId(CityGuardActivity.this));
                cityGuard.setSwitchStatus(1);

                AllGuardServiceImpl.getService(getApplicationContext()).modifyCityGuardInfo(cityGuard)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogUtil.d(TAG, "打开城市守护成功");
                        // On success the open look is drawn directly instead of querying again. No
                        // last state is consulted here, so the inside animation is the one
                        // started.
                        openCloseLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
                        openCloseText.setText(R.string.lg_close_guard);
                        animationContainer.setBackgroundResource(android.R.color.transparent);
                        hintText.setVisibility(View.VISIBLE);
                        hintText.setText(getString(R.string.lg_child_in_guard));
                        loadAnimation("cityguard_inside.json", "cityguardImages/", false);

                        // As with closing, the flag flips only after the server accepts the
                        // change.
                        guardOpen = !guardOpen;
                        ButtonHelper.stopLoadingAnim(openCloseLayout, openCloseText, loadingAnimation,
                                openCloseText.getText().toString());
                        bottomStatusView.showAnimation();
                        AllGuardImHandleImpl.getInstance().notifyAllGuardUpdate(null, 1);

                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        ToastUtil.toastNormal(getString(R.string.fail_connect_internet), Toast.LENGTH_SHORT);
                        LogUtil.e(TAG, "打开城市守护失败" + wapper, e);
                        ButtonHelper.stopLoadingAnim(openCloseLayout, openCloseText, loadingAnimation,
                                openCloseText.getText().toString());
                    }
                });

            }
        });

        // Kept in confirmDialog so that releaseDialogs can dismiss it.
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, confirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    /**
     * 功能：IM推送
     */

    @Override
    public void receiveAllGuardInfo(ImMessage imMessage, int allGuardType) {
        // Each check in this chain returns early: no message, empty content, JSON that does not
        // parse, or a watch id other than currentWatchId.
        LogUtil.d(TAG, "接收到位置偏离预警推送=" + imMessage);
        if (imMessage == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: imMessage is null");
            return;
        }
        // The message type is an Integer that is compared further down.
        Integer type = imMessage.getType();
        String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: content is null");
            return;
        }
        AllGuardIMDataBean pushBean = JSONUtil.fromJSON(content, AllGuardIMDataBean.class);
        if (pushBean == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: pushBean is null");
            return;
        }
        String watchId = pushBean.getWatchId();
        //对比watchId
        if (TextUtils.isEmpty(watchId) || !watchId.equals(currentWatchId)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: not current watchId : " + currentWatchId);
            return;
        }
        //处理推送
        if (type == 38) {
            int switchType = pushBean.getType();
            switch (switchType) {
                case 63:
                case 66:
                    loadCityGuardInfo();
                    break;
            }
        }
    }

    /**
     * 功能：获取信息并显示在UI界面上
     */

    private void loadCityGuardInfo() {

        // The subscriber is untyped, so onNext casts the result to CityGuardInfo.
        AllGuardServiceImpl.getService(getApplicationContext()).getCityGuardInfo(currentWatchId).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new HttpSubscriber() {

            @Override
            public void onNext(Object cityGuardInfo) {
                handleCityGuardInfo((CityGuardInfo) cityGuardInfo);
            }

            /**
             * 功能：根据交互数据处理UI显示
             *
             * @param cityGuardInfo 响应数据
             */
            public void handleCityGuardInfo(CityGuardInfo cityGuardInfo) {
                CityGuardBean cityGuardBean = cityGuardInfo.getCityGuard();
                Integer status = cityGuardBean.getSwitchStatus();
                Integer lastState = cityGuardBean.getTheLastState();
                mCityName = cityGuardBean.getCityName();
                // 0 draws the closed state and 1 the open state. For any other value, guardOpen
                // and the views stay unchanged, although mCityName has already been replaced.
                switch (status) {
                    case 0:
                        guardOpen = false;
                        showGuardClosedState();
                        break;
                    case 1:
                        guardOpen = true;
                        showGuardOpenState();
                        // Same rule as initData: only a last state of 0 means outside.
                        if (lastState != null && lastState == 0) {
                            showOutsideGuardState();
                        } else {
                            showInsideGuardState();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                // A failed query is only logged, and the screen keeps its earlier drawing.
                LogUtil.e(TAG, "onHttpError: ", e);
            }
        });
    }

    /**
     * 功能：显示在外边的守护状态
     */

    private void showOutsideGuardState() {
        // The hint format takes the time first and the city second. lastStateTime is filled only
        // from the intent, so it can still be "".
        loadAnimation("cityguard_outside.json", "cityguardImages/", false);
        hintText.setText(String.format(getString(R.string.lg_child_out_guard), lastStateTime, mCityName));
        jumpLocationText.setVisibility(View.VISIBLE);
        // The city label shows a fixed out-of-city text while mCityName keeps the guarded city.
        cityNameText.setText(R.string.all_guard_city_out);
    }

    /**
     * 功能：显示在内的守护状态
     */

    private void showInsideGuardState() {
        // Hides the jump-to-location link, which only the outside state shows.
        jumpLocationText.setVisibility(View.GONE);
        loadAnimation("cityguard_inside.json", "cityguardImages/", false);
        cityNameText.setText(mCityName);
        hintText.setText(getString(R.string.lg_child_in_guard));

    }

    /**
     * 功能：显示开启的守护状态
     */

    private void showGuardOpenState() {
        // Only the button and background are set here; the caller then draws the inside or outside
        // part. An empty city name leaves the current label.
        if (!TextUtils.isEmpty(mCityName)) {
            cityNameText.setText(mCityName);
        }
        openCloseLayout.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
        openCloseText.setText(R.string.close_guard);
        hintText.setVisibility(View.VISIBLE);
        animationContainer.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * 成功收到定位数据之后的监听
     */
    public LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void onLocationChange(final DBLocation dbLocation) {
            // Updates with no location, no watch id, or another watch's id are dropped.
            if (dbLocation == null) {
                LogUtil.w(TAG, "onLocationChange: location is null");
                return;
            }
            LogUtil.d(TAG, "收到数据变更通知=" + dbLocation);
            if (dbLocation.getWatchId() == null) {
                return;
            }
            // This comparison relies on init having set currentWatchId.
            if (!currentWatchId.equals(dbLocation.getWatchId())) {
                return;
            }
            // 移除超时定位任务
            handler.removeCallbacksAndMessages(null);
            // The timeout was cleared just before this call, so it cannot overwrite the result
            // handled here.
            handleLocation(dbLocation);

        }
    };

    /**
     * 功能：处理定位结果
     */

    private void handleLocation(DBLocation dbLocation) {
        String cityInfo = dbLocation.getCityName();
        // An empty city name gets the same failure layout as the timeout. A non-empty one is
        // stored, which lets toggleGuard open the guard, and a paused inside animation is built.
        if (TextUtils.isEmpty(cityInfo)) {
            animationContainer.setBackgroundResource(R.drawable.city_guard_shape_gradient_green);
            animationContainer.removeAllViews();
            searchingText.setVisibility(View.GONE);
            noPositionLayout.setVisibility(View.VISIBLE);
        } else {
            mCityName = dbLocation.getCityName();
            cityNameText.setText(mCityName);
            animationContainer.setBackgroundResource(R.drawable.city_guard_shape_gradient_green);
            loadAnimation("cityguard_inside.json", "cityguardImages/", true);
        }


    }


}
