/*
 * Turns "host:port" strings into IM server settings. findComDomain scans the entries in order and
 * returns the first usable host that contains ".com". buildServerConfigs repeats that scan, then
 * makes one ServerConfig per usable entry, each stamped with that domain. getServerConfigString
 * simply returns findComDomain's result. An entry is usable only if it splits into exactly two
 * parts, its port parses, and isHostAndPortAvailable accepts it.
 */
package com.brirevan.imphone.util;

import android.text.TextUtils;

import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImUtil {
    private static final String TAG = "ImUtil";

    public static String findComDomain(final String[] serverInfo) {
        String serverDomain = null;
        if (serverInfo != null && serverInfo.length > 0) {
            for (String anInfo : serverInfo) {
                LogUtil.d(TAG, " server info : " + anInfo);
                // Entries without exactly one colon, such as a bare host or an IPv6 literal, are
                // skipped without logging.
                String[] ipAndPort = anInfo.split(":");
                if (ipAndPort.length == 2) {
                    try {
                        String hostName = ipAndPort[0];
                        // A non-numeric port throws NumberFormatException, which the catch below
                        // logs before the loop moves on.
                        int port = Integer.parseInt(ipAndPort[1]);
                        if(!isHostAndPortAvailable(hostName, port)) {
                            LogUtil.e(TAG, "hostname:" + hostName + ",port:" + port);
                            continue;
                        }
                        if (hostName.contains(".com")) {
                            serverDomain = hostName;
                            break;
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }

        return serverDomain;
    }

    /**
     * Returns an empty list for a null or empty array, but null when entries exist and none yields
     * a ".com" domain, so callers must handle both cases.
     */
    public static List<ServerConfig> buildServerConfigs(final String[] serverInfo) {
        List<ServerConfig> serverConfigs = new ArrayList<>();
        // 找出domain
        String serverDomain = null;
        if (serverInfo != null && serverInfo.length > 0) {
            for (String anInfo : serverInfo) {
                LogUtil.d(TAG, " server info : " + anInfo);
                String[] ipAndPort = anInfo.split(":");
                if (ipAndPort.length == 2) {
                    try {
                        String hostName = ipAndPort[0];
                        int port = Integer.parseInt(ipAndPort[1]);
                        if(!isHostAndPortAvailable(hostName, port)) {
                            LogUtil.e(TAG, "hostname:" + hostName + ",port:" + port);
                            continue;
                        }
                        if (hostName.contains(".com")) {
                            serverDomain = hostName;
                            break;
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        } else {
            return serverConfigs;
        }

        if (serverDomain == null) {
            LogUtil.e(TAG, " domain is null ");
            return null;
        }

        // Second pass over every entry, including those before or after the domain entry, using
        // the same filters.
        for (String anInfo : serverInfo) {
            LogUtil.d(TAG, " server info : " + anInfo);
            String[] ipAndPort = anInfo.split(":");
            if (ipAndPort.length == 2) {
                try {
                    String hostName = ipAndPort[0];
                    int port = Integer.parseInt(ipAndPort[1]);
                    if(!isHostAndPortAvailable(hostName, port)) {
                        LogUtil.e(TAG, "hostname:" + hostName + ",port:" + port);
                        continue;
                    }
                    ServerConfig serverConfig = new ServerConfig();
                    serverConfig.setDomain(serverDomain);
                    if(hostName.contains(".com")) {
                        serverConfig.setIp("");
                    } else {
                        serverConfig.setIp(hostName);
                    }
                    serverConfig.setPort(port);
                    serverConfig.setType(1);
                    LogUtil.d(TAG, "serverConfig: " + serverConfig.toString());
                    serverConfigs.add(serverConfig);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        return serverConfigs;
    }

    /**
     * The server config that the IM core is refreshed with for these backup servers: the ".com"
     * domain that they share, or null when none of them is usable.
     */
    public static String getServerConfigString(final String[] serverInfo) {
        return findComDomain(serverInfo);
    }

    /**
     * Checks only the text and the numeric range, with no network lookup, so ports 0 and 65536
     * fail while an unreachable host passes.
     */
    private static boolean isHostAndPortAvailable(String hostname, int port) {
        return !TextUtils.isEmpty(hostname)
                && port > 0 && port <= 65535;
    }
}
