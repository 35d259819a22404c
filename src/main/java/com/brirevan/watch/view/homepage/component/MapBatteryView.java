/*
 * Shows the watch's battery level in a shadowed card on the map page and keeps it current from
 * account data and the watch's online state. Attaching registers the view for EventBus events and
 * database change notices, and detaching drops both. A watch switch, or event type 1 or 22, loads
 * the current watch account asynchronously and stores its battery and low-power-protect switch in
 * fields. It then asks the home page service for the watch's online flags and draws when they
 * return. Event type 24 also loads the account but takes the flags from the event, and only when
 * its watch id matches. Each path ends in updateBattery, which folds the shutdown and online flags
 * into one online value for BatteryView.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.constants.WatchOnlineStatus;
import com.brirevan.watch.view.homepage.widget.BatteryView;
import com.brirevan.watch.view.homepage.widget.RelativeShadowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description: 地图界面电量展示
 */
public class MapBatteryView extends RelativeShadowLayout implements IViewNotify {

    private BatteryView batteryView;
    /**
     * Last battery level read from the account, or 40 when the account has none; later draws that
     * bring no new account, such as the HTTP error path, reuse it.
     */
    private int batteryNumber;
    /**
     * Compared with 100 in onEventBusData, where 100 makes the view ignore events; it starts at
     * 101 and setRefreshMode does not change it.
     */
    private int refreshMode = 101;
    /**
     * The shutdown and online flags persist between requests, so a failed or empty status reply,
     * or an event for another watch, redraws with the last known values; both start false, so a
     * draw before any status shows offline.
     */
    private Boolean isWatchShutdown = false;
    private Boolean isOnlineState = false;
    /**
     * Low-power-protect state passed to BatteryView; it keeps its old value when the account
     * carries no switch value.
     */
    private boolean isOpenProtectPower;
    private Context mContext;

    public MapBatteryView(Context context) {
        this(context, null);
    }

    public MapBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setWillNotDraw(false); //需要 setWillNotDraw(false) , onDraw()才会被调用
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keeps each registration
        // paired, so the view gets no events while it is off the window.
        EventBus.getDefault().register(this);
        //注册手表状态信息更新广播
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_map_battery, this);
        batteryView = (BatteryView) findViewById(R.id.battery_view);
        setShadow(true, true, true, true);
        setShadowWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_main_map_battery_view_shadow),
                getResources().getDimensionPixelOffset(R.dimen.dimen_main_map_battery_view_shadow));
        setFrontColor(R.color.color_white);
    }


    /**
     * Listener registered with DataUpdateManager while attached; onDataChanged only defers to the
     * base class and does not redraw the battery.
     */
    private DataListener dataListener =  new DataListener() {
        @Override
        public void onDataChanged(String action) {
            super.onDataChanged(action);
        }

    };

    @Override
    public void setRefreshMode(int refreshMode, Context context) {

    }

    @Override
    public boolean onRefreshView() {
        return false;
    }

    @Override
    public void onChangeWatch() {
        // A watch switch reloads the account, so the battery and flags follow the newly selected
        // watch.
        getWatchAccountInfo();
    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {

    }

    @Override
    public void destroyView() {

    }

    @Override
    public void onResume() {
        LogUtil.i("onResume");
    }

    @Override
    public void onPause() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        // Mode 100 drops every event before the null check is reached.
        if (refreshMode == 100) return;
        if (data == null) return;
        // Any type other than 1, 22 and 24 is ignored.
        switch (data.getType()) {
            // Types 1 and 22 re-read the current watch account and request its online
            // flags. Type 24 carries a WatchOnlineStatus and also updates those flags.
            case 1:
            case 22:
                LogUtil.i("EventBusData " + data);
                getWatchAccountInfo();
                break;
            case 24:
                LogUtil.i("watchStatus = " + ((WatchOnlineStatus)data.getData()));
                WatchOnlineStatus watchStatus = (WatchOnlineStatus) data.getData();
                // A type 24 event with no data is skipped and leaves the display unchanged.
                if (null != watchStatus) {
                    handleWatchStateEventBus(watchStatus);
                }
                break;
        }
    }

    /**
     * Loads the current watch account asynchronously; a null account is only logged, so nothing is
     * drawn. On error the battery is drawn at a fixed 40 with the last flags, not with
     * batteryNumber.
     */
    private void getWatchAccountInfo() {
        StateManager.getStateManager().getCurrentWatchAsync(mContext)
                .d(Schedulers.e()).a(AndroidSchedulers.a())
                .b(new BaseSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        if (watchAccount == null) {
                            LogUtil.e("watchAccount == null");
                            return;
                        }
                        // Battery and protect switch are stored first, so the status callback,
                        // which does the drawing, uses this account's values.
                        getBatteryValue(watchAccount);

                        // The online flags are requested for this watch, and the battery is
                        // drawn when the request returns.
                        getWatchOnlineStatus(watchAccount);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //电量动画展示
                        updateBattery(40, isWatchShutdown, isOnlineState);
                        LogUtil.e(throwable);
                    }
                });
    }

    private void getBatteryValue(WatchAccount watchAccount) {
        //电量
        if (watchAccount.getBattery() != null) {
            // The account's Integer is unboxed and passed on as is, with no range clamp here.
            batteryNumber = watchAccount.getBattery();
        } else {
            batteryNumber = 40;
            LogUtil.e("batteryNumber = null");
        }

        //是否开启低电保护
        Integer lowPower = watchAccount.getPowerLowProtectSwitch();
        if (lowPower != null) {
            // The Integer switch is turned into the boolean used by BatteryView through
            // BabyInfoDataConvertUtils.JudgeChecked.
            isOpenProtectPower = BabyInfoDataConvertUtils.JudgeChecked(lowPower);
        } else {
            LogUtil.e("lowPowerProtect = null");
        }
    }

    /**
     * 从网络请求接口获取手表状态
     * @param watchAccount need
     */
    private void getWatchOnlineStatus(WatchAccount watchAccount) {

        String watchId = watchAccount.getWatchId();
        HomePageServiceImpl.getInstance(getContext().getApplicationContext())
                .getWatchOnLineStateAsync(MapBatteryView.class.getSimpleName(), watchId)
                .a(AndroidSchedulers.a()).d(Schedulers.c()).b(new HttpSubscriber<OnlineStatus>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // On an HTTP failure the flags stay as they were, so the draw pairs the freshly
                // stored battery with the previous online state.
                super.onHttpError(e, codeWapper);
                //电量动画展示
                updateBattery(batteryNumber, isWatchShutdown, isOnlineState);
                LogUtil.e(e);
            }

            @Override
            public void onNext(OnlineStatus onlineStatus) {
                if (null != onlineStatus) {
                    final int powerState = onlineStatus.getPowerState();
                    final int onlineStatus1 = onlineStatus.getOnlineStatus();
                    // Example: powerState 0 with onlineStatus 1 sets shutdown true and online
                    // true, and updateBattery still draws offline because shutdown wins. A null
                    // reply keeps both previous flags.
                    isWatchShutdown = powerState == 0; // 0：手表关机状态
                    isOnlineState = onlineStatus1 == 1; // 1：手表在线状态
                }
                //电量展示
                updateBattery(batteryNumber, isWatchShutdown, isOnlineState);
            }
        });
    }

    /**
     * eventbus 处理手表状态
     * @param watchStatus
     */
    private void handleWatchStateEventBus(WatchOnlineStatus watchStatus) {
        StateManager.getStateManager().getCurrentWatchAsync(mContext)
                .d(Schedulers.e()).a(AndroidSchedulers.a())
                .b(new BaseSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        if (watchAccount == null) {
                            LogUtil.e("watchAccount == null");
                            return;
                        }
                        getBatteryValue(watchAccount);
                        handleWatchState(watchAccount, watchStatus);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //电量动画展示
                        updateBattery(40, isWatchShutdown, isOnlineState);
                        LogUtil.e(throwable);
                    }
                });

    }

    private void handleWatchState(WatchAccount watchAccount, WatchOnlineStatus watchStatus) {
        final String watchId = watchAccount.getWatchId();
        String watchId1 = watchStatus.getWatchId();
        // Only a status whose watch id equals the current account's non-empty id changes the
        // flags. An event for another watch, or an account with an empty id, redraws the new
        // battery with the old flags.
        if (!TextUtils.isEmpty(watchId) && watchId.equals(watchId1)) {
            int watchStatus1 = watchStatus.getWatchStatus();
            int onlineStatus1 = watchStatus.getOnlineStatus();
            // Same codes as the HTTP path: watch status 0 means shut down and online status 1
            // means online; any other value clears the flag.
            isWatchShutdown = watchStatus1 == 0; // 0：手表关机状态
            isOnlineState = onlineStatus1 == 1; // 1：手表在线状态
        }
        //电量更新
        updateBattery(batteryNumber, isWatchShutdown, isOnlineState);
    }

    /**
     * The parameters shadow the fields of the same names, so the log and the calculation use the
     * passed values, while isOpenProtectPower is always read from the field.
     */
    private void updateBattery(int battery, boolean isWatchShutdown, boolean isOnlineState) {
        LogUtil.i("updateBattery battery = " + battery
                        + ", isWatchShutdown = " + isWatchShutdown
                        + ", isOnline = " + isOnlineState
                        + ", isOpenProtectPower = " + isOpenProtectPower);
        // batteryView comes from the inflated layout, and the guard skips drawing if the id lookup
        // found nothing.
        if (null != batteryView) {
            // Example: shutdown false with online true gives isOnline true; every other
            // combination gives false.
            final boolean isOnline = !isWatchShutdown && isOnlineState;
            batteryView.setCurrentLevel(battery, isOnline, isOpenProtectPower);
        }
    }

}
