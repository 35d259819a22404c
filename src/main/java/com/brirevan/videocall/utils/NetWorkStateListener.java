/*
 * Watches connectivity changes and tells the caller only when neither Wi‑Fi nor mobile data is
 * connected. begin picks the mechanism by API level: below Lollipop it registers a connectivity
 * broadcast receiver, and from Lollipop on it registers a ConnectivityManager.NetworkCallback.
 * unregisterListener undoes whichever one was registered. Both paths end in judgeNetwork, which
 * waits three seconds and then reads the Wi‑Fi and mobile NetworkInfo states on the main thread.
 * The connectivityManager field is shared state: begin sets it and unregisterListener clears it,
 * and a pending check that fires after clearing does nothing.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.brirevan.common.Constants;
import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>网络状态监听</p>
 */
public class NetWorkStateListener {
    private static final String TAG = "NetWorkStateListener";
    /**
     * Always the application context, set in the constructor; the receiver is registered and
     * unregistered against this same context.
     */
    private Context          mContext;
    /**
     * Set by begin and nulled by unregisterListener; judgeNetwork reads a null here as "stopped"
     * and skips its check.
     */
    private ConnectivityManager connectivityManager;
    /**
     * May be null; onNoNetUseAble is the only method called on it, and only from judgeNetwork.
     */
    private NetworkStateListenerCallBack callback;
    /**
     * begin creates only one of these two fields, depending on the API level; unregisterListener
     * checks each for null before undoing it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private NetWorkStateReceiver                receiver;

    public NetWorkStateListener(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * Stores the callback and starts listening; calling unregisterListener before this finds
     * nothing to remove.
     */
    public void begin(NetworkStateListenerCallBack callback) {
        LogUtil.d(TAG, "begin() ---> ");
        this.callback = callback;
        connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d(TAG, "begin() --->  使用 android.net.conn.CONNECTIVITY_CHANGE 广播 监听网络变化");
            receiver = new NetWorkStateReceiver();
            registerListener();
        } else {
            LogUtil.d(TAG, "begin() --->  使用 ConnectivityManager.NetworkCallback 监听网络变化");
            networkCallback = new NetworkCallbackImpl();
            // Built with no capabilities or transports added to the builder.
            NetworkRequest request = new NetworkRequest.Builder().build();
            // If the service lookup returns null, no callback is registered and no change is ever
            // reported.
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        }
    }

    private void registerListener() {
        LogUtil.d(TAG, "registerListener() ---> ");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only senders holding the named broadcast permission reach the receiver; the null handler
        // means onReceive runs on the main thread.
        mContext.registerReceiver(receiver, filter, Constants.BroadcastPermission.Permission_Name, null);
    }

    public void unregisterListener() {
        LogUtil.d(TAG, "unregisterListener() ---> ");
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            LogUtil.d(TAG, "unregisterListener() ---> unregisterReceiver(mNetWorkStateReceiver ");
        }
        if (connectivityManager != null && networkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            LogUtil.d(TAG, "unregisterListener() --->  connectivityManager.unregisterNetworkCallback(networkCallback); ");
        }
        // Clearing this lets a judgeNetwork timer that is still running see the listener as
        // stopped when it fires.
        connectivityManager = null;
    }

    /**
     * 广播接收系统网络变化
     */
    class NetWorkStateReceiver extends BroadcastReceiver {

        private final String TAG = NetWorkStateReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive() ---> " + "网络状态发生变化");
            // On newer releases the NetworkCallback path does the checking, so this receiver does
            // nothing there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                judgeNetwork();
            }
        }
    }


    /**
     * Of its overrides, only onLost starts judgeNetwork; the others call super and log, so a
     * network coming back is never reported.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(final Network network) {
            super.onAvailable(network);
            LogUtil.d(TAG, "onAvailable() --->");
        }

        @Override
        public void onLosing(final Network network, final int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            LogUtil.d(TAG, "onLosing() ---> ");
        }

        @Override
        public void onLost(final Network network) {
            // Called when a network disconnects or otherwise no longer satisfies this request or callback.
            super.onLost(network);
            LogUtil.d(TAG, "onLost() ---> ");
            judgeNetwork();
        }

        @Override
        public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            LogUtil.d(TAG, "onCapabilitiesChanged() ---> ");
        }

        @Override
        public void onLinkPropertiesChanged(final Network network, final LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            LogUtil.d(TAG, "onLinkPropertiesChanged() ---> ");
        }
    }


    /**
     * 判断网络是否连接并且有网络
     */
    private void judgeNetwork() {
        // Each call starts its own three-second timer on the io scheduler and handles the result
        // on the main thread, so several quick events produce several separate checks.
        Observable
                .timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtil.d(TAG, "judgeNetwork() ---> " + "网络状态发生变化，延迟2秒判断网络的状态");
                        // 监听可能已在延迟期间被注销
                        if (connectivityManager == null) {
                            return;
                        }
                        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        // A type with no NetworkInfo counts as DISCONNECTED, so neither state
                        // variable is null past this point.
                        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
                        LogUtil.d(TAG, "wifi状态:" + wifiState + "\n mobile状态:" + mobileState);
                        // The branches are tried in order: mobile up without Wi‑Fi, then Wi‑Fi up,
                        // then both down. For example, Wi‑Fi CONNECTING with mobile DISCONNECTED
                        // reaches the third branch, since neither is CONNECTED.
                        if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
                            LogUtil.d(TAG, "手机2g/3g/4g网络连接成功");
                            //在wifi没有连接，手机2g/3g/4g网络连接成功

                        } else if (null != wifiState && NetworkInfo.State.CONNECTED == wifiState) {
                            LogUtil.d(TAG, "无线网络连接成功");
                            //wifi正常在线

                        } else if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
                            LogUtil.d(TAG, "手机没有任何的网络");
                            //wifi和2g/3g/4g网络都处于未连接状态
                            if (null != callback) {
                                // This is the only branch that notifies the caller; the connected
                                // cases only log.
                                callback.onNoNetUseAble();
                            }
                        }
                    }
                });
    }


}
