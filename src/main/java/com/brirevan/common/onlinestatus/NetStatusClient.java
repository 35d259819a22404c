/*
 * Tracks the app's own connectivity (network, push channel, server) and the online state of each
 * watch, all as integer status codes. The constructor registers two broadcast receivers and
 * attaches one shared observer to two supervisors. Every status report they raise goes through
 * statusObserver, which holds a lock on OnlineStaController.class. Inside the lock it updates
 * either the single AppStatus or the matching WatchStatus in watchOnlineMap, then pushes the
 * result to OnNetStatusListener. onDestroy must be called once when the client is discarded, to
 * undo every registration the constructor made.
 */
package com.brirevan.common.onlinestatus;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.callback.OnNetStatusListener;
import com.brirevan.common.onlinestatus.checker.ImAlertChecker;
import com.brirevan.common.onlinestatus.supervisors.IStatusObserver;
import com.brirevan.common.onlinestatus.supervisors.NetworkStatusReceiver;
import com.brirevan.common.onlinestatus.supervisors.PushStatusSupervisor;
import com.brirevan.common.onlinestatus.supervisors.ServerTroubleReceiver;
import com.brirevan.common.onlinestatus.supervisors.WatchStatusSupervisor;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 应用和手表在线状态控制器
 */
public class NetStatusClient {

    private static final String TAG = "NetStatusClient";
    //所有手表在线状态数据集合
    private Map<String, WatchStatus> watchOnlineMap = new HashMap<>();
    //应用网络在线状态数据
    private AppStatus appStatus = new AppStatus();
    //网络状态回调
    private OnNetStatusListener onNetStatusListener;
    // 网络状态监听器
    private NetworkStatusReceiver mNetworkStatusReceiver;
    // 服务器错误状态监听器
    private ServerTroubleReceiver mServerTroubleReceiver;
    // 手表在线状态监听器
    private WatchStatusSupervisor mWatchStatusSupervisor;
    // Push在线状态监听器
    private PushStatusSupervisor mPushStatusSupervisor;
    private Context mContext;

    /**
     * statusObserver is declared further down, but instance field initializers run before the
     * constructor body, so it is already set when it is handed to the receivers and supervisors
     * here.
     */
    NetStatusClient(Context context, OnNetStatusListener onNetStatusListener) {
        mContext = context.getApplicationContext();
        this.onNetStatusListener = onNetStatusListener;

        // 注册网络监听
        IntentFilter intentNetWork = new IntentFilter();
        intentNetWork.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        mNetworkStatusReceiver.setStatusChangeObserver(statusObserver);
        // This receiver is registered with a broadcast permission, so only senders holding
        // Constants.BroadcastPermission.Permission_Name reach it. The server-trouble receiver
        // below is registered without one.
        mContext.registerReceiver(mNetworkStatusReceiver, intentNetWork, Constants.BroadcastPermission.Permission_Name, null);

        // 服务器错误监听
        IntentFilter intentServerTrouble = new IntentFilter();
        intentServerTrouble.addAction("com.brirevan.im.core.server_error");
        mServerTroubleReceiver = new ServerTroubleReceiver();
        mServerTroubleReceiver.setStatusChangeObserver(statusObserver);
        mContext.registerReceiver(mServerTroubleReceiver, intentServerTrouble);

        mWatchStatusSupervisor = new WatchStatusSupervisor(mContext);
        mWatchStatusSupervisor.addStatusObserver(statusObserver);

        mPushStatusSupervisor = new PushStatusSupervisor();
        mPushStatusSupervisor.addStatusObserver(statusObserver);
    }

    /**
     * Unregisters both receivers and detaches the observer from both supervisors. Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must run only once per instance.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        mNetworkStatusReceiver.onDestroy();
        mContext.unregisterReceiver(mNetworkStatusReceiver);

        mServerTroubleReceiver.onDestroy();
        mContext.unregisterReceiver(mServerTroubleReceiver);

        mPushStatusSupervisor.onDestroy();
        mPushStatusSupervisor.removeStatusObserver(statusObserver);

        mWatchStatusSupervisor.onDestroy();
        mWatchStatusSupervisor.removeStatusObserver(statusObserver);
    }

    /**
     * Passes an externally known network state to the network receiver, which reports any
     * resulting code back through statusObserver.
     */
    void updateNetWorkStatus(boolean netOpen) {
        if (mNetworkStatusReceiver != null) {
            mNetworkStatusReceiver.checkNetWork(netOpen);
        }
    }

    /**
     * Starts one independent online-state request per known watch, skipping null entries; a null
     * account list does nothing. It is also called from updateAppStatus when the network recovers.
     */
    void refreshAllWatchStatus() {
        LogUtil.i(TAG, "refreshAllWatchStatus");
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(mContext);
        if (watchAccounts == null) {
            return;
        }
        for (WatchAccount watch : watchAccounts) {
            if (watch == null) {
                continue;
            }
            refreshWatchStatus(watch.getWatchId());
        }
    }

    /**
     * The subscriber only logs failures and does not write to watchOnlineMap. Results are
     * delivered on the Android main thread.
     */
    void refreshWatchStatus(String watchId) {
        LogUtil.i(TAG, "refreshWatchStatus:" + watchId);
        mWatchStatusSupervisor.checkWatchOnlineState(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OnlineStatus>() {

                    @Override
                    public void onNext(OnlineStatus wrapper) {
                        super.onNext(wrapper);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                        super.onHttpError(exception, code);
                        LogUtil.w(TAG, "获取在线状态失败,", exception);
                    }
                });
    }

    /**
     * Returns the supervisor's Observable without subscribing, so the caller chooses the scheduler
     * and handles the result.
     */
    Observable<OnlineStatus> getWatchOnlineState(String watchId) {
        LogUtil.i(TAG, "checkWatchOnlineState:" + watchId);
        return mWatchStatusSupervisor.checkWatchOnlineState(watchId);
    }

    /**
     * After clearing, getWatchStatus creates fresh default entries on demand.
     */
    void clearWatchStatus() {
        watchOnlineMap.clear();
    }

    /**
     * Never returns null. An unknown id, or a key mapped to null, gets a new WatchStatus carrying
     * that id, which is stored before it is returned. For example, the first call with "w1"
     * creates and caches the entry, and later calls return that same object.
     */
    WatchStatus getWatchStatus(String watchId) {

        WatchStatus watchStatus = null;
        if (watchOnlineMap.containsKey(watchId)) {
            watchStatus = watchOnlineMap.get(watchId);
        }

        if (watchStatus == null) {
            watchStatus = new WatchStatus();
            watchStatus.setWatchId(watchId);
            watchOnlineMap.put(watchId, watchStatus);
        }

        return watchStatus;
    }

    /**
     * Returns the live shared instance that updateAppStatus mutates, not a snapshot.
     */
    AppStatus getAppStatus() {
        return appStatus;
    }

    // 应用状态监听
    private IStatusObserver statusObserver = new IStatusObserver() {

        /**
         * 应用在线状态通知
         * @param status 应用通道进行时状态值
         */
        @Override
        public void notifyAppStatusChange(int status) {
            // The class-level lock serializes the read-compare-write on appStatus against the
            // watch updates, whichever receiver or supervisor thread delivers the call.
            synchronized (OnlineStaController.class) {
                LogUtil.i(TAG, "notifyAppStatusChange，status：" + status);
                updateAppStatus(status);
            }
        }

        /**
         * 手表在线状态通知
         * @param watchId 手表id
         * @param status  手表在线状态
         */
        @Override
        public void notifyWatchStatusChange(String watchId, int status, long offTime) {
            synchronized (OnlineStaController.class) {
                LogUtil.i(TAG, "notifyWatchStatusChange，watchId：" + watchId + "，status：" + status + ",offTime:" + offTime);
                // Empty ids are dropped, so watchOnlineMap never gets an empty key.
                if (TextUtils.isEmpty(watchId)) {
                    return;
                }
                updateWatchStatus(watchId, status, offTime);
            }
        }
    };

    private void updateAppStatus(int imStatus) {
        // A repeated code returns early without notifying the listener, unlike updateWatchStatus,
        // which notifies even when nothing changed.
        int oldAppStatus = appStatus.getStatus();
        // 判断状态是否更新
        if (oldAppStatus == imStatus) {
            LogUtil.i(TAG, "status not change: " + imStatus);
            return;
        }
        // 判断网络恢复，刷新手表状态
        if ((oldAppStatus == 300
                || oldAppStatus == 200)
                && imStatus == 100) {
            LogUtil.i(TAG, "网络恢复，重新刷新手表状态");
            refreshAllWatchStatus();
        }
        // The raw code is stored before the switch, so 2300 and unknown codes still replace the
        // previous status and still reach the listener.
        appStatus.setStatus(imStatus);
        switch (imStatus) {
            case 300:
                //网络已关闭
                appStatus.setNetClose(true);
                appStatus.setNetNormal(false);
                break;
            case 200:
                //网络信号弱
                appStatus.setNetWeak(true);
                // Weak signal clears netNormal only while the push channel is also in error. Case
                // 2200 applies the same rule from the other side.
                if (appStatus.isImError()) {
                    appStatus.setNetNormal(false);
                }
                break;
            case 100:
                //网络信号正常
                appStatus.setNetNormal(true);
                appStatus.setNetClose(false);
                appStatus.setNetWeak(false);
                break;
            case 2200:
                //通道未建立
                appStatus.setImError(true);
                if (appStatus.isNetWeak()) {
                    appStatus.setNetNormal(false);
                }
                long currentTime = System.currentTimeMillis();
                // Records when the channel went down so ImAlertChecker can measure the outage
                // later.
                ImAlertChecker.setPushDisconnectedTime(mContext, currentTime);
                break;
            case 2100:
                //通道已建立
                appStatus.setImError(false);
                // A restored channel sets netNormal even if netWeak is still true.
                appStatus.setNetNormal(true);
                break;
            case 2300:
                //通道提示机会
                ImAlertChecker.checkImAlert(mContext, false);
                break;
            case 3100:
                //服务器是正常的
                appStatus.setServerError(false);
                break;
            case 3200:
                // 服务器是错误的
                appStatus.setServerError(true);
                break;
            default:
                LogUtil.w(TAG, "unknown app status");
        }
        LogUtil.i(TAG, "NetStatus Updated," + appStatus.toString());
        if (onNetStatusListener != null) {
            onNetStatusListener.onAppStatus(appStatus);
        }
    }

    private void updateWatchStatus(String watchId, int onlineStatus, long offTime) {
        // Creates the entry on first report. offTime is written before the comparison, so it
        // updates even when the status code is unchanged.
        WatchStatus currentStatus = getWatchStatus(watchId);
        currentStatus.setOffTime(offTime);

        int oldOnlineStatus = currentStatus.getOnlineStatus();
        // 判断状态是否更新
        if (oldOnlineStatus == onlineStatus) {
            LogUtil.i(TAG, "status not change: " + onlineStatus);
            // The listener still gets the current status when the code is unchanged, for example
            // after a refresh that confirms the same state.
            if (onNetStatusListener != null) {
                onNetStatusListener.onWatchStatus(watchId, currentStatus);
            }
            return;
        }
        currentStatus.setOnlineStatus(onlineStatus);
        // 获取手表在线状态
        switch (onlineStatus) {
            case 700:
                //未在线
                currentStatus.setWatchOnLine(false);
                currentStatus.setWatchLowPowerNotNet(false);
                currentStatus.setWatchLowPowerWithNet(false);
                currentStatus.setWatchShutdown(false);
                currentStatus.setWatchTrafficLimit(false);
                break;
            case 600:
                //在线
                currentStatus.setWatchOnLine(true);
                currentStatus.setWatchLowPowerNotNet(false);
                currentStatus.setWatchLowPowerWithNet(false);
                currentStatus.setWatchShutdown(false);
                currentStatus.setWatchTrafficLimit(false);
                break;
            case 850:
                //在线，电量低
                currentStatus.setWatchOnLine(true);
                currentStatus.setWatchLowPowerNotNet(false);
                currentStatus.setWatchLowPowerWithNet(true);
                currentStatus.setWatchTrafficLimit(false);
                currentStatus.setWatchShutdown(false);
                break;
            case 800:
                //未在线，电量低
                currentStatus.setWatchOnLine(false);
                currentStatus.setWatchLowPowerNotNet(true);
                currentStatus.setWatchLowPowerWithNet(false);
                currentStatus.setWatchTrafficLimit(false);
                currentStatus.setWatchShutdown(false);
                break;
            case 500:
                // 关机
                currentStatus.setWatchOnLine(false);
                currentStatus.setWatchLowPowerNotNet(false);
                currentStatus.setWatchLowPowerWithNet(false);
                currentStatus.setWatchShutdown(true);
                currentStatus.setWatchTrafficLimit(false);
                break;
            case 400:
                // 关机取消
                currentStatus.setWatchShutdown(false);
                break;
            case 900:
                //流量耗尽
                currentStatus.setWatchOnLine(false);
                currentStatus.setWatchLowPowerNotNet(false);
                currentStatus.setWatchLowPowerWithNet(false);
                currentStatus.setWatchTrafficLimit(true);
                currentStatus.setWatchShutdown(false);
                break;
            case 1000:
                //未在线
                currentStatus.setWatchOnLine(false);
                currentStatus.setWatchLowPowerNotNet(false);
                currentStatus.setWatchLowPowerWithNet(false);
                currentStatus.setWatchTrafficLimit(false);
                currentStatus.setWatchShutdown(false);
                break;
            default:
                // An unknown code is still stored as onlineStatus, with the flags left as they
                // were, and the listener is still notified.
                LogUtil.w(TAG, "unknown status");
        }

        LogUtil.i(TAG, "NetStatus Updated," + currentStatus.toString());
        if (onNetStatusListener != null) {
            onNetStatusListener.onWatchStatus(watchId, currentStatus);
        }
    }
}
