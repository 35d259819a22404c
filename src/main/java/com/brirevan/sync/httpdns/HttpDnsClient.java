/*
 * Static entry points over the one HttpDNS instance fetched when the class loads. resolveHost
 * skips hosts already written as IPv4 addresses, wraps the name in an http URL, takes the host
 * part back out and asks queryIps for addresses, logging the result. The other methods pass
 * straight through to the same instance for cache clearing, pre-resolving, cache size and cached
 * lookups.
 */
package com.brirevan.sync.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.InetAddressUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * the httpdns client
 */
public class HttpDnsClient {

    public static final String LOG_TAG = "httpdns";

    /**
     * Shared by every static method below, so all of them act on the same HttpDNS object.
     */
    private static HttpDNS httpDNS = HttpDNS.getInstance();

    /**
     * resolve the host name
     *
     * @param context context
     * @param hostName the hostname
     */
    public static List<String> resolveHost(Context context, String hostName) {
        // A dotted IPv4 literal needs no lookup; null is returned, the same value callers get when
        // a lookup fails.
        if (InetAddressUtil.isIpv4Address(hostName)) {
            LogUtil.w(LOG_TAG, "the hostname [" + hostName + "] is ipv4 format,do not need to do httpdns");
            return null;
        } else {
            try {
                List<String> result = getIpsFromHttpDns(context,
                        "http://" + hostName);
                LogUtil.w(LOG_TAG, "httpdns ips:" + result);
                return result;
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, e);
            }

        }
        return null;
    }

    public static void clearCache() {
        httpDNS.clearCache();
    }

    public static void preResolve(String host) {
        // Null or empty hosts are dropped here and never reach HttpDNS.
        if (!TextUtils.isEmpty(host)) {
            httpDNS.preResolve(host);
        }
    }

    public static int getCacheSize() {
        return httpDNS.getCacheSize();
    }

    public static List<String> getHostIps(Context context, String hostName) {
        // Unlike resolveHost, this does no IPv4 check and no URL parsing before asking HttpDNS.
        return httpDNS.getHostIps(context, hostName);
    }

    /**
     * get IP from httpdns
     *
     * @param url the url
     * @return ip list
     * @throws IOException
     */
    private static List<String> getIpsFromHttpDns(Context context, String url) throws IOException {

        URL urlName = new URL(url);
        List<String> ipList = httpDNS.queryIps(context, urlName.getHost());
        LogUtil.d(LOG_TAG, "Get IP from HttpDNS, " + urlName.getHost() + ": " + ipList);
        return ipList;

    }
}
