/*
 * Static entry point over the HttpDNS singleton: httpDns resolves a host name and goes to the
 * network on a cache miss, while getCacheIp and getHostname read only the cache, and removeIp and
 * reset prune it. IPv4 literals skip lookup entirely.
 */
package com.brirevan.sync.http.dns;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.InetAddressUtil;

import java.io.IOException;
import java.net.URL;
import java.util.List;

public class HttpDnsClient {

    public static final String HTTPDNS_TAG = "httpdns";

    private static HttpDNS httpDNS = HttpDNS.getInstance();
    private static int timeout=10*1000;

    public static int getHttpdnsTimeout() {
        return timeout;
    }


    public static void setHttpdnsTimeout(int timeout) {
        HttpDnsClient.timeout = timeout;
    }

    /**
     * httpdns
     * @param hostName
     */
    public static List<String> httpDns(Context context,String hostName) {
        List<String> ipList=null;
        try {
            String httpsURL = "http://" + hostName;
            if (InetAddressUtil.isIPv4Address(hostName)) {
                LogUtil.i("SYNC-PUSH", "the hostname [" + hostName + "] is ipv4 format,do not need to do httpdns");
                // Returns null for an IPv4 literal, the same value a failed lookup gives.
                return null;
            }
            ipList = getIpsForUrl(context, httpsURL);
            LogUtil.i("SYNC-PUSH", "httpdns ips:" + ipList);
        } catch (Exception e) {
            LogUtil.e("SYNC-PUSH",e);
        }
        return ipList;
    }

    /**
     * 解析获取对应url的IP列表
     * @param httpsUrl
     * @return
     * @throws IOException
     */
    private static List<String> getIpsForUrl(Context context,String httpsUrl) throws IOException {
        List<String> ips = null;

        // A port or path after the name is dropped by getHost before the cache lookup.
        URL url = new URL(httpsUrl);
        ips = httpDNS.getIpByHost(context, url.getHost());
        LogUtil.d("SYNC-PUSH", "Get IP from HttpDNS, " + url.getHost() + ": " + ips);

        return ips;
    }

    /**
     * 获取缓存的ip
     * @param hostName
     * @return
     */
    public static List<String> getCacheIp(Context context, String hostName){
        return httpDNS.getCacheIp(context, hostName);
    }


    public static String getHostname(Context context, String hostName){
        if (InetAddressUtil.isIPv4Address(hostName)){
            return hostName;
        }
        // Cache only: this never starts a network query, and on a miss the name is returned
        // unchanged; on a hit the first cached IP is used, e.g. [ip1, ip2] gives ip1.
        List<String> ips=httpDNS.getCacheIp(context, hostName);
        if (ips!=null&&ips.size()>0){
            hostName=ips.get(0);
            LogUtil.i("SYNC-PUSH","switch to http dns host:"+hostName);
        }
        return hostName;
    }


    /**
     * 从缓存中删除一个dnsip
     * @param ip
     */
    public static void removeIp(Context context,String ip){
        // A null or empty ip is ignored; otherwise the whole host entry that contains it is
        // dropped.
        if (!TextUtils.isEmpty(ip)){
            httpDNS.removeIpCache(context,ip);
        }
    }

    public static void reset(){
        httpDNS.clearCache();
    }

    public static int getHttpDnsCallSuccessCount(){
        return httpDNS.getCallSuccessCount();
    }

}
