package com.brirevan.im.core.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the host names, addresses and ports of push servers.
 */
public class InetAddressUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");
    private static final Pattern HOST_NAME = Pattern.compile(
            "^[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$");

    public static boolean isIPv4Address(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    /**
     * A host is usable when it is an IPv4 address or a well-formed host name, and the port lies in
     * 1..65535.
     */
    public static boolean isHostAndPortAvailable(String host, int port) {
        if (TextUtils.isEmpty(host) || port <= 0 || port > 65535) {
            return false;
        }
        return isIPv4Address(host) || HOST_NAME.matcher(host).matches();
    }
}
