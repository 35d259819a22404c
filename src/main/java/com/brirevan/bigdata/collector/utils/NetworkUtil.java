package com.brirevan.bigdata.collector.utils;

import com.brirevan.bigdata.collector.BehaviorCollector;

/**
 * The phone's current network type for the collector's reports ("WiFi", "4G", ..., "None"), read
 * with the collector's application context.
 */
public class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    private NetworkUtil() {
    }

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @throws IllegalStateException before the collector is built (XtcApplication builds it at start)
     */
    public String getNetworkType() {
        return com.brirevan.common.util.NetworkUtil.getNetworkState(BehaviorCollector.getInstance().getContext());
    }
}
