package com.brirevan.sync.util;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.NetworkUtil;

/**
 * The network as the push SDK sees it, through the app's NetworkUtil.
 */
public class NetUtil {

    public static boolean isConnectToNet(Context context) {
        return NetworkUtil.isConnectToNet(context);
    }

    public static boolean isWifiNet(Context context) {
        return NetworkUtil.isWifiNet(context);
    }

    /**
     * "WiFi", "2G", "3G", "4G" or "None".
     */
    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkState(context);
    }

    /**
     * The SIM's operator name; "" without a SIM.
     */
    public static String getSIMType(Context context) {
        String operatorName = NetworkUtil.getSimOperatorName(context);
        return operatorName == null ? "" : operatorName;
    }

    /**
     * The SIM's operator code (MCC+MNC); "" without a SIM.
     */
    public static String getSimCardType(Context context) {
        String operator = NetworkUtil.getSimOperator(context);
        return operator == null ? "" : operator;
    }

    /**
     * Names the network that heartbeat settings are kept for: Wi-Fi as such, a mobile network by its
     * type and the SIM's operator, "None" without a network.
     */
    public static String getNetworkTag(Context context) {
        String type = getNetworkType(context);
        if (!NetworkUtil.NETWORK_WIFI.equals(type) && !NetworkUtil.NETWORK_NONE.equals(type)) {
            String operator = getSimCardType(context);
            if (!TextUtils.isEmpty(operator)) {
                return type + "_" + operator;
            }
        }
        return type;
    }
}
