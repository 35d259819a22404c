/*
 * Battery badge for the current watch: a level graphic plus a charging icon. refreshWatchStatus is
 * the main entry point. It reloads the current watch account, pushes its battery level and the
 * online and shutdown flags to the graphic, and starts a debounced lookup of daily-guard records
 * whose result decides whether the charging icon shows. The page drives it through the IViewNotify
 * callbacks, and daily-guard updates from LocationEventManager rerun the charging lookup. The
 * constructor registers that listener, so onDestroy or destroyView must be called to unregister
 * it.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.listener.DailyGuardListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.component.IViewNotify;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MapBatteryView extends RelativeLayout implements DailyGuardListener, IViewNotify {

    public static final String TAG = "MapBatteryView";

    // 每日安防充电状态查询的防抖 key
    public static final String CHARGING_CHECK_KEY = "check_charging";
    private final LocationServiceImpl locationService;

    private Context mContext;
    /**
     * Overwritten by updateBatteryLevel on each refresh; the charging result also reads it to pick
     * the red icon.
     */
    private int battery = 0;// 电量
    private Boolean isShutdown = false;// 是否关机
    private Boolean isOnline = false;// 是否在线
    private RelativeLayout batteryLayout;
    private BatteryView batteryView;
    private ImageView chargingImage;
    private WatchAccount watchAccount;
    private String watchId; // 当前手表id

    private boolean isLowPowerNetless = false;//当前是否低电无网络



    public MapBatteryView(Context context) {
        this(context, null);
    }

    public MapBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setWillNotDraw(false);
        locationService = new LocationServiceImpl(context);
        LocationEventManager.registerDailyGuardListener(this);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_map_battery, this);
        batteryView = (BatteryView) findViewById(R.id.battery_view);
        batteryLayout = (RelativeLayout) findViewById(R.id.ll_battery);
        chargingImage = (ImageView) findViewById(R.id.iv_battery_charge);
    }

    /**
     * 更新手表对应信息
     */
    public void refreshWatchStatus() {
        // If no watch is current, watchAccount becomes null but watchId keeps its previous value.
        watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
        }

        //电池充电状态
        refreshChargingState();
        //电池电量显示
        updateBatteryLevel(watchAccount);
        // updateBatteryLevel must run first because updateBattery reads the battery field it sets.
        updateBattery(battery, watchAccount);
    }

    /**
     * 更新手表在线、低电无网络、关机状态并刷新显示
     *
     * @param watchStatus
     */
    public void updateWatchStatus(WatchStatus watchStatus) {
        // The three flags are stored before the refresh because updateBattery reads them when it
        // draws.
        isOnline = watchStatus.isWatchOnLine();
        isLowPowerNetless = watchStatus.isWatchLowPowerNotNet();
        isShutdown = watchStatus.isWatchShutdown();
        refreshWatchStatus();
    }

    /**
     * 更新手表电量
     *
     * @param watchAccount 手表信息
     */
    private void updateBatteryLevel(WatchAccount watchAccount) {
        // 保护一下手表信息可能为空的情况
        if (watchAccount == null) {
            LogUtil.w("watchAccount == null");
            // With no account, the level falls back to 40 so the badge still has a value to draw.
            battery = 40;
        } else {
            // 使用手表传过来的电量信息，而不是每日安放里的电量
            Integer batteryNumber = watchAccount.getBattery();
            if (batteryNumber != null) {
                battery = watchAccount.getBattery();
            } else {
                battery = 40;
                LogUtil.w("batteryNumber = null");
            }
        }
    }

    /**
     * 更新充电状态
     */
    public void refreshChargingState() {
        LogUtil.d(TAG, "refreshChargingState: current watchId:" + watchId);

        //判断手表是否支持每日安放
        if (!FunSupportUtil.isSupportDailyGuard(mContext, watchAccount)) {
            // When daily guard is unsupported, the icon is hidden and the layout is re-measured
            // right away, with no lookup.
            chargingImage.setVisibility(GONE);
            batteryLayout.requestLayout();
            LogUtil.d(TAG, "refreshChargingState: not support daily guard");
            return;
        }

        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(Object o) {
                // The id comes from the debounce emission, not the field, so the query uses the id
                // that was current when the refresh started.
                String watchId = (String) o;
                LogUtil.d(TAG, "onNext: refreshChargingState :" + watchId + "   "
                        + MapBatteryView.this.watchId);
                //根据watchId 查询充电状态
                final Long time = SystemDateUtil.getCurrentDate().getTime();
                checkChargingState(watchId, time);
            }

        };
        // The current watchId is handed to the project debouncer under CHARGING_CHECK_KEY with a
        // 1000 ms window. The subscriber above receives it and runs the query; onDestroy removes
        // the same key.
        RxDebounceUtil.getInstance().debounce(CHARGING_CHECK_KEY, 1000, TimeUnit.MILLISECONDS, subscriber)
                .start(CHARGING_CHECK_KEY, watchId);
    }

    /**
     * 查询每日安防记录，刷新充电图标
     *
     * @param watchId
     */
    private void checkChargingState(String watchId, final Long time) {
        // observeOn comes before map, so both the record scan and the icon update run on the
        // Android main thread.
        locationService.getDailyGuardRecordAsync(watchId, time)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<DBDailyGuardRecord>, Boolean>() {

                    @Override
                    public Boolean call(List<DBDailyGuardRecord> dbDailyGuardRecords) {
                        return resolveChargingState(dbDailyGuardRecords);
                    }

                    /**
                     * 若最新的一条开始充电或者结束充电过时
                     * 都不显示充电图标
                     * @param dbDailyGuardRecords
                     * @return
                     */
                    public Boolean resolveChargingState(List<DBDailyGuardRecord> dbDailyGuardRecords) {
                        LogUtil.d(TAG, "call: checkChargingState：" + dbDailyGuardRecords);
                        // A null or empty list means there is no charging record, so the icon is
                        // hidden.
                        if (CollectionUtil.isEmpty(dbDailyGuardRecords)) {
                            return false;
                        } else {
                            // Records are scanned in list order and the first one of type 8 or 9
                            // decides; other types are skipped. For example, types [3, 9, 8] give
                            // false from the type 9 record. If none match, the icon is hidden.
                            for (DBDailyGuardRecord record : dbDailyGuardRecords) {
                                // 8: 开始充电，9: 结束充电
                                if (record.getType() == 8) {
                                    return isChargeOutTime(record)? false : true;
                                } else if (record.getType() == 9) {
                                    return false;
                                }
                            }
                            return false;
                        }
                    }
                })
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d(TAG, "onNext: checkChargingState " + aBoolean);
                        if (aBoolean) {
                            chargingImage.setVisibility(VISIBLE);
                        } else {
                            chargingImage.setVisibility(GONE);
                        }
                        // Switching between VISIBLE and GONE changes how much space the icon
                        // takes, so the layout is asked to re-measure.
                        batteryLayout.requestLayout();


                        //电量小于10时显示红色充电切图
                        if (battery < 10) {
                            // Reads the battery field at the moment the result arrives.
                            chargingImage.setImageResource(R.drawable.battery_charging_red);
                        } else {
                            chargingImage.setImageResource(R.drawable.battery_charging);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "error: checkChargingState by dao fail:", e);
                    }
                });
    }


    /**
     * 判断开始 充电时限时长是否达到三个小时
     * @param record
     * @return
     */
    private boolean isChargeOutTime(DBDailyGuardRecord record){
        // A null record counts as expired, so it never shows the icon.
        if (record == null){
            return true;
        }else {
            long time = SystemDateUtil.getCurrentDate().getTime();
            long offset = time - record.getLocationTime();
            LogUtil.d(TAG,"isChargeOutTime: record:"+record+"  offset: "+offset);
            // Integer division truncates to whole hours. An offset of 10,799,999 ms gives 2, so
            // the record is still fresh, while 10,800,000 ms gives 3 and it counts as expired. A
            // record time in the future gives 0 or less and counts as fresh.
            return offset/1000/60/60 >= 3 ? true : false;
        }
    }

    /**
     * 刷新电池图标状态
     *
     * @param batteryPower
     * @param watchAccount
     */
    private void updateBattery(int batteryPower, WatchAccount watchAccount) {
        LogUtil.i("updateBattery battery = " + batteryPower + ", isWatchShutdown = "
                + isShutdown + ", isOnline = " + isOnline +", isWatchLowPowerNotNet = "+isLowPowerNetless);
        if (batteryView != null) {
            // The graphic is told the watch is connected only when it is online and not shut down;
            // the low-power flag is only logged.
            batteryView.updateLevel(batteryPower,!isShutdown && isOnline,watchAccount);
        }
    }


    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: unRegist DBDailyGuardDao listener");
        LocationEventManager.unregisterDailyGuardListener(this);
        // Balances the registration in the constructor, and removes the debounce entry under the
        // same key used to start it.
        RxDebounceUtil.getInstance().remove(CHARGING_CHECK_KEY);
    }

    @Override
    public void onDailyGuardUpdate(String watchId) {
        if (TextUtils.isEmpty(watchId) || !watchId.equals(this.watchId)) {
            //不是当前手表更新
            LogUtil.d(TAG, "onDailyGuardUpdate: not current watch update");
        }
        //重新获取充电状态
        refreshChargingState();
    }

    /**
     * On the old home page the page's components manager shows the badge, refreshes it on a
     * watch change and ends it with the page.
     */
    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        refreshWatchStatus();
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {
    }

    @Override
    public void destroyView() {
        onDestroy();
    }

    @Override
    public void onResume() {
        // Resume, a watch change and onRefreshView all reload everything, so the badge follows
        // whichever account is current at that moment.
        refreshWatchStatus();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onChangeWatch() {
        refreshWatchStatus();
    }

    @Override
    public boolean onRefreshView() {
        refreshWatchStatus();
        return true;
    }
}
