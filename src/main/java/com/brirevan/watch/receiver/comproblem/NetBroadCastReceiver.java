package com.brirevan.watch.receiver.comproblem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.brirevan.common.util.NetworkUtil;

/**
 * 网页类页面的网络状态监听：网络断开时通知页面显示断网（消息 0），网络恢复时通知页面重新加载（消息 4）。
 */
public class NetBroadCastReceiver extends BroadcastReceiver {

    /** 无网络：页面显示断网提示 */
    public static final int MSG_NETWORK_LOST = 0;
    /** 网络已连接：页面重新加载 */
    public static final int MSG_NETWORK_RELOAD = 4;

    private final Activity activity;
    private final Handler handler;
    private boolean registered;

    public NetBroadCastReceiver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (NetworkUtil.isConnectToNet(context)) {
            handler.sendEmptyMessage(MSG_NETWORK_RELOAD);
        } else {
            handler.sendEmptyMessage(MSG_NETWORK_LOST);
        }
    }

    public void registerBroadCastReceiver() {
        if (!registered) {
            activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void register() {
        registerBroadCastReceiver();
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
