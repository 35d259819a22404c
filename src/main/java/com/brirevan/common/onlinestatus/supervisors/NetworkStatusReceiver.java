/*
 * Turns connectivity broadcasts into app status codes for one observer. onReceive works out
 * whether a network is available and hands that to checkNetWork. On an io thread, checkNetWork
 * sets 300 when no network is available, or pings an external host to choose 100 or 200. It then
 * delivers the code to onAppStatusChange on the main thread. mStatus is shared between that
 * background work and the error path, and writes to it hold a lock on the receiver. Codes are
 * forwarded only after setStatusChangeObserver has been called, and onDestroy drops the observer.
 */
package com.brirevan.common.onlinestatus.supervisors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : 网络状态广播监听器
 */
public class NetworkStatusReceiver extends BroadcastReceiver implements IAppSupervisor {

    private IStatusObserver mIStatusObserver;
    /**
     * The last computed code: 100 when the ping succeeds, 200 when it fails, 300 when there is no
     * network.
     */
    private int mStatus;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        LogUtil.i("action = " + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
            // A null NetworkInfo counts as no network.
            boolean isNetworkAvailable = networkInfo != null && networkInfo.isAvailable();
            LogUtil.i("isNetworkAvailable = " + isNetworkAvailable);
            checkNetWork(isNetworkAvailable);
        }
    }

    public void checkNetWork(final boolean isNetworkAvailable) {

        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int status;
                synchronized (NetworkStatusReceiver.this) {
                    // Each check starts from 100; ping then overwrites it with 100 or 200, and the
                    // no-network branch sets 300.
                    mStatus = 100;
                    if (isNetworkAvailable) {
                        ping();
                    } else {
                        mStatus = 300;
                    }
                    // The value is copied while the lock is held, so a check running at the same
                    // time cannot change what this one emits.
                    status = mStatus;
                }
                subscriber.onNext(status);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This reads mStatus outside the lock, so it reports whatever the latest
                        // check left behind.
                        onAppStatusChange(mStatus);
                        LogUtil.e("onError " + e);
                    }

                    @Override
                    public void onNext(Integer status) {
                        onAppStatusChange(status);
                    }
                });
    }

    /**
     * Called only from inside the lock in checkNetWork. A failed ping sets 200; a successful one
     * sets 100.
     */
    private void ping() {
        if (!NetworkUtil.pingTest("www.baidu.com", 3)) {
            mStatus = 200;
            LogUtil.i("pingTest mStatus = " + mStatus);
        }else {
            mStatus = 100;
        }
    }

    @Override
    public void onAppStatusChange(int status) {
        LogUtil.i("NetWork status = " + status);
        // With no observer set, or after onDestroy, the status is only logged.
        if (mIStatusObserver != null) {
            mIStatusObserver.notifyAppStatusChange(status);
        } else {
            LogUtil.i("mIStatusObserver is null");
        }
    }

    public void setStatusChangeObserver(IStatusObserver observer) {
        mIStatusObserver = observer;
    }

    public void onDestroy() {
        mIStatusObserver = null;
    }
}
