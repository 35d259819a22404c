/*
 * Asks the server for a watch's state and turns the reply into watch status codes for the
 * registered observers. checkWatchOnlineState returns an Rx stream, and each reply is handled on
 * the main thread. The online state maps to 700, 600 or 800. Unless the online state is 2, the
 * power state maps to 500, 400, 850, 900 or 1000 and is sent with its off time. Every code reaches
 * the observers through onWatchStatusChange, and the observer list is static, so all instances
 * share it.
 */
package com.brirevan.common.onlinestatus.supervisors;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.service.OnlineStatusService;
import com.brirevan.common.onlinestatus.service.impl.OnlineStatusServiceImpl;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Description : 手表状态轮训监控
 */
public class WatchStatusSupervisor implements IWatchSupervisor {

    /**
     * Sent as the request type, which the service only logs.
     */
    private static final String TAG = "WatchStatusSupervisor";

    private OnlineStatusService onlineStatusService;
    private Context mContext;

    //手表状态观察者
    private static ArrayList<IStatusObserver> mObservers = new ArrayList<>();


    public WatchStatusSupervisor(Context context) {
        this.mContext = context.getApplicationContext();
        onlineStatusService = new OnlineStatusServiceImpl(mContext);
    }

    public Observable<OnlineStatus> checkWatchOnlineState(final String watchId) {
        // A null or empty id returns a stream that completes without emitting, so no request is
        // made and no observer hears anything.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null.");
            return Observable.empty();
        }
        return onlineStatusService.getWatchOnLineStateAsync(TAG, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<OnlineStatus, OnlineStatus>() {
                    @Override
                    public OnlineStatus call(OnlineStatus onlineStatus) {
                        // A null reply is passed on to the subscriber without notifying any
                        // observer.
                        if (onlineStatus != null) {
                            handleWatchStatus(watchId, onlineStatus);
                        } else {
                            LogUtil.e("onlineStatus = null");
                        }
                        return onlineStatus;
                    }
                });
    }

    private void handleWatchStatus(String watchId, OnlineStatus onlineStatus) {
        LogUtil.d("watchId：" + watchId + "，onlineStatus：" + onlineStatus.toString());
        int status = onlineStatus.getOnlineStatus();
        updateOnlineState(watchId, status);
        // Online state 2 sends only 800 and skips the power report; other states send two codes.
        // For example, online 1 with power 3 sends 600, then 900 with the off time.
        if (status != 2) {
            updatePowerState(watchId, onlineStatus.getPowerState(), onlineStatus.getOffTime());
        }
    }

    /**
     * 手表在线状态监控
     */
    private void updateOnlineState(String watchId, int onlineStatus) {
        // Online states other than 0, 1 and 2 send nothing.
        switch (onlineStatus) {
            case 0:
                notifyOnlineStatusChange(watchId, 700);
                break;
            case 1:
                notifyOnlineStatusChange(watchId, 600);
                break;
            case 2:
                notifyOnlineStatusChange(watchId, 800);
                break;
        }
    }

    /**
     * 手表电池状态监控
     */
    private void updatePowerState(String watchId, int status, long offTime) {
        // Power states outside 0 to 4 send nothing.
        switch (status) {
            case 0:
                notifyPowerStatusChange(watchId, 500, offTime);
                break;
            case 1:
                notifyPowerStatusChange(watchId, 400, offTime);
                break;
            case 2:
                notifyPowerStatusChange(watchId, 850, offTime);
                break;
            case 3:
                notifyPowerStatusChange(watchId, 900, offTime);
                break;
            case 4:
                notifyPowerStatusChange(watchId, 1000, offTime);
                break;
            default:
                break;
        }
    }

    /**
     * 手表同步状态改变事件通知
     */
    private void notifySyncStatusChange(String watchId, int status) {
        LogUtil.i("Sync status = " + status);
        onWatchStatusChange(watchId, status, 0);
    }

    /**
     * 手表在线状态改变事件通知
     */
    private void notifyOnlineStatusChange(String watchId, int status) {
        LogUtil.i("watch online status = " + status);
        onWatchStatusChange(watchId, status, 0);
    }

    /**
     * 手表电池状态改变事件通知
     */
    private void notifyPowerStatusChange(String watchId, int status, long offTime) {
        LogUtil.i("Power status = " + status + " offTime=" + offTime);
        onWatchStatusChange(watchId, status, offTime);
    }

    @Override
    public void onWatchStatusChange(String watchId, int status, long offTime) {
        // Observers are called in the order they were added, and null entries are skipped.
        for (IStatusObserver observer : mObservers) {
            if (observer != null) {
                observer.notifyWatchStatusChange(watchId, status, offTime);
            }
        }
    }

    /**
     * Adding an observer that is already present does nothing, so each observer is notified once
     * per code.
     */
    public void addStatusObserver(IStatusObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeStatusObserver(IStatusObserver observer) {
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    /**
     * Does not touch the shared observer list; observers stay there until removeStatusObserver is
     * called.
     */
    public void onDestroy() {
    }

}
