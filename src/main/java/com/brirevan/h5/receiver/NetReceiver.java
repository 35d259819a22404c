/*
 * Broadcast receiver that, on every broadcast it gets, classifies the active network into a
 * NetState code, logs it and hands it to one optional listener. getNetState is public, so callers
 * can also poll the current state without a broadcast. Only one listener is held; setListener
 * replaces it and null stops callbacks.
 */
package com.brirevan.h5.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirevan.log.LogUtil;

/**
 * 监听网络状态改变，并回调出去
 */

public class NetReceiver extends BroadcastReceiver {

    private static final String TAG = "NetReceiver";

    private OnNetStatusChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Computed and logged even when no listener is set.
        int netState = getNetState(context);
        LogUtil.i(TAG, "onReceive netState:" + netState);
        if (listener != null) {
            listener.onStateChange(netState);
        }
    }

    public int getNetState(Context context) {
        // NET_UNKNOWN is also the result when no network is active or it is neither connected nor
        // connecting.
        int netState = NetState.NET_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // Without the service the state can't be read, so NET_UNKNOWN is returned at once.
            LogUtil.w("mConnectivityManager == null");
            return netState;
        }


        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network still connecting already counts, so a state can be reported before traffic
        // flows.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            LogUtil.w(TAG + " checkeConnected networkInfo:" + networkInfo);
            // There is no default case: types other than mobile and wifi, such as ethernet, keep
            // NET_UNKNOWN.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // Maps the mobile subtype to a generation, for example NETWORK_TYPE_HSPA gives
                    // NET_3G; any unlisted subtype, including NETWORK_TYPE_UNKNOWN, gives
                    // NET_OTHER.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netState = NetState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netState = NetState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netState = NetState.NET_4G;
                            break;
                        default:
                            netState = NetState.NET_OTHER;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netState = NetState.NET_WIFI;
            }
        }
        return netState;
    }

    /**
     * Codes run 1 to 6, so 0 never comes back from getNetState.
     */
    public interface NetState {
        int NET_UNKNOWN = 1;
        int NET_2G = 2;
        int NET_3G = 3;
        int NET_4G = 4;
        int NET_WIFI = 5;
        int NET_OTHER = 6;
    }

    public interface OnNetStatusChangeListener {
        void onStateChange(int netState);
    }

    public void setListener(OnNetStatusChangeListener listener) {
        this.listener = listener;
    }
}
