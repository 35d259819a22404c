package com.brirevan.sync.util;

import java.util.regex.Pattern;

/**
 * Checks of push server host names and addresses.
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
     * Same as {@link #isIPv4Address(String)}, under the name the HTTP DNS client uses.
     */
    public static boolean isIpv4Address(String host) {
        return isIPv4Address(host);
    }

    public static boolean isHostName(String host) {
        return host != null && HOST_NAME.matcher(host).matches();
    }
}
