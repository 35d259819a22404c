package com.brirevan.videocall.utils;

import android.content.Context;

import com.brirevan.common.util.NetworkUtil;

/**
 * The network state as the video call server and reports know it: 1 Wi-Fi, 2/3/4 the mobile
 * generation, 0 no network, -1 another mobile network.
 */
public class VideoNetWorkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_UNKNOWN = -1;

    private VideoNetWorkUtils() {
    }

    public static int getNetworkType(Context context) {
        String state = NetworkUtil.getNetworkState(context);
        if (NetworkUtil.NETWORK_WIFI.equals(state)) {
            return NETWORK_WIFI;
        } else if (NetworkUtil.NETWORK_4G.equals(state)) {
            return NETWORK_4G;
        } else if (NetworkUtil.NETWORK_3G.equals(state)) {
            return NETWORK_3G;
        } else if (NetworkUtil.NETWORK_2G.equals(state)) {
            return NETWORK_2G;
        } else if (NetworkUtil.NETWORK_NONE.equals(state)) {
            return NETWORK_NONE;
        }
        return NETWORK_UNKNOWN;
    }

    /**
     * The name a report gives a network type from getNetworkType.
     */
    public static String getNetStatusName(int networkType) {
        switch (networkType) {
            case NETWORK_WIFI:
                return NetworkUtil.NETWORK_WIFI;
            case NETWORK_4G:
                return NetworkUtil.NETWORK_4G;
            case NETWORK_3G:
                return NetworkUtil.NETWORK_3G;
            case NETWORK_2G:
                return NetworkUtil.NETWORK_2G;
            case NETWORK_NONE:
                return NetworkUtil.NETWORK_NONE;
            default:
                return "unknown";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }
}
