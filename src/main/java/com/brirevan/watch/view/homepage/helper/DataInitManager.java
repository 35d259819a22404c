/*
 * Kicks off background loading of app-wide and per-watch data. delayInitAppData waits five seconds
 * and then, on an io thread, runs the app-level loaders plus the per-watch check.
 * sendInitDataDelay runs only the per-watch check. That check resolves the current mobile and
 * watch pair and syncs its data, unless the same pair was synced within the last ten minutes. The
 * ten-minute window is tracked in a static map shared by both paths.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;

import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.location.bean.NetLocation;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.watch.service.log.impl.LogCollectServiceImpl;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.service.operationpopup.impl.OperationPopupServiceImpl;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.service.startpage.impl.StartPageServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.contact.bussiness.InitContactData;
import com.brirevan.holiday.helper.HolidayGuardHandle;
import com.brirevan.msgrecord.view.helper.NewMessageControl;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.receivemsg.ReceiveMsgHandler;
import com.brirevan.watch.view.setting.update.UpdateVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DataInitManager {

    private static final String TAG = "ComponentDataSyncManage";

    /**
     * Maps mobileId+watchId to the time in ms when its last sync started. Entries are only ever
     * overwritten, never removed, and the map has no locking.
     */
    private static Map<String, Long> alreadySyncList = new HashMap<>();

    public static void delayInitAppData(final Context context) {
        // The timer emits once after 5000 ms, and observeOn moves initAppData onto an io thread.
        // The returned Subscription is not kept, so the delay cannot be cancelled from here.
        Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        initAppData(context);
                    }
                });
    }

    public static void sendInitDataDelay(Context context) {
        // Adds no delay of its own; it runs the throttled per-watch check at once.
        checkAndSyncComponentData(context);
    }

    private static void checkAndSyncComponentData(final Context context) {
        LogUtil.d(TAG, "checkAndSyncComponentData");
        StateManager.getStateManager().getCurrentMobileWatchAsync(context)
                .map(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        // No current watch means there is nothing to sync, so false is emitted.
                        if (null == mobileWatch) {
                            return false;
                        }
                        String mobileId = mobileWatch.getMobileId();
                        String watchId = mobileWatch.getWatchId();
                        // The key is plain concatenation of the two ids.
                        String key = mobileId + watchId;
                        // Because of Math.abs, a stored time in the future also counts as recent.
                        // Example: stored 1,000,000 and now 1,500,000 gives 500,000 ≤ 600,000, so
                        // the sync is skipped; now 1,700,000 gives 700,000, so the sync runs.
                        long currentTime = System.currentTimeMillis();
                        // 10 分钟内已同步过的手表不再重复同步
                        if (alreadySyncList.get(key) != null && Math.abs(alreadySyncList.get(key) - currentTime) <=
                                600000L) {
                            LogUtil.i(TAG, "当前手表相关数据10分钟内已经初始化过， watchId = " + watchId);
                            return false;
                        }
                        // The time is recorded before syncing starts, so a sync that fails still
                        // blocks another attempt for ten minutes.
                        alreadySyncList.put(key, currentTime);
                        syncComponentData(context, mobileId, watchId);
                        // true here means syncing was started for this pair.
                        return true;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        LogUtil.d(TAG, "初始化当前手表相关数据，result：" + result);
                    }
                });
    }

    private static void initAppData(Context context) {
        LogUtil.d(TAG, "initAppData");
        StartPageServiceImpl.getInstance(context).getStartPageParamsFromWebAsync();
        UpdateVersion.getLastVerFromNetToPopup(context);

        NewMessageControl.getInstance(context).checkNewMsg(null);
        // This call shares the ten-minute throttle with sendInitDataDelay, so whichever path runs
        // second within the window skips the per-watch sync.
        checkAndSyncComponentData(context);
        LogCollectServiceImpl.getInstance(context).initLogCollect(context);

        InitContactData initContactData = new InitContactData();
        initContactData.init(context);

        OperationPopupServiceImpl.getInstance(context).getOperationPopupRecordFromNetAsync(AccountUtil.getMobileId(context));
        NewMessageControl.getInstance(context).initMsgUrlData(context);
    }

    private static void syncComponentData(Context context, String mobileId, String watchId) {
        LogUtil.i(TAG, "sync current watch data， watchId = " + watchId);
        ClassModeServiceImpl.getClassModeService(context).initData(watchId);
        SchoolGuardService schoolGuardService = SchoolGuardServiceImpl.getInstance(context);
        schoolGuardService.syncAllGuardSet(watchId);
        schoolGuardService.getSgRecordAsync(watchId);
        HolidayGuardHandle.dealSyncHolidayGuard(context, watchId);
        ReceiveMsgHandler.syncReceiveMsg(context, mobileId, watchId);
        RealTimeForbiddenHelper.dealSyncRealTimeForbidden(context, watchId);
        // Both returned Observables are subscribed with a bare HttpSubscriber, so their results
        // are not handled here.
        ModuleSwitchServiceImpl.getInstance(context).initModuleSwitch(context).subscribe(new HttpSubscriber<String>());
        LocationServiceImpl.getLocationService(context).requestLastLocationAsync(watchId, null)
                .subscribe(new HttpSubscriber<NetLocation>());
    }
}
