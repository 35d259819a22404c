/*
 * Forwards system connectivity-change broadcasts to a NetworkListener. Once regist has registered
 * this receiver for CONNECTIVITY_ACTION on a Context, each broadcast is checked with NetUtil and
 * reported as onNetOn or onNetOff.
 */
package com.brirevan.im.core.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.log.LogUtil;

public class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = LogTag.tag("NetworkReceiver");

    private final NetworkListener networkListener;

    public NetworkReceiver(NetworkListener listener) {
        networkListener = listener;
    }

    public void regist(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and empty actions are ignored, so the listener only hears about broadcasts
        // that carry an action.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            LogUtil.w(TAG, "action is null.");
            return;
        }

        LogUtil.i(TAG, "receive action:" + action);
        // 检测到网络变化
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            doOnNetChange(context);
        // 异常action
        } else {
            ExceptionUtils.e(TAG, "unknown action:" + action);
        }
    }

    /**
     * Reports the current state rather than a transition, so two broadcasts in a row while online
     * each call onNetOn.
     */
    private void doOnNetChange(Context context) {
        // 有网
        if (NetUtil.isConnectToNet(context)) {
            LogUtil.i(TAG, "Network Change: true");
            networkListener.onNetOn();
        // 无网
        } else {
            LogUtil.i(TAG, "Network Change: false");
            networkListener.onNetOff();
        }
    }

    /**
     * Callbacks run on the thread that delivers the broadcast, which is the main thread for a
     * receiver registered without a handler.
     */
    public interface NetworkListener {

        void onNetOn();

        void onNetOff();
    }
}
