/*
 * Holds process-wide, mutable static settings that the DNS providers read directly on every
 * request, so a change takes effect on the next lookup. Each setter logs the new value and then
 * assigns it.
 */
package com.brirevan.http.httpdns.dnsp;

import com.brirevan.http.httpdns.DnsLogTag;
import com.brirevan.log.LogUtil;

/**
 * 配置信息
 *
 */
public class DnsConfig {
    /**
     * Values stored in HttpDnsPack.type to record which kind of provider produced a result; the
     * HTTP provider always sets TYPE_HTTP_DNS.
     */
    public static final int TYPE_HTTP_DNS = 0;
    public static final int TYPE_LOCAL_DNS = 1;

    /**
     * Event names passed to BehaviorUtil.customEvent: one for a successful HTTP DNS reply, one for
     * a reply rejected by the format check.
     */
    public static final String TX_REQ_EVENT = "httpdns_tx_req";
    public static final String FORMAT_ERROR_EVENT = "httpdns_format_error";

    private final static String TAG = DnsLogTag.tag("DnsConfig");

    /**
     * 腾讯HttpDns服务器地址
     */
    public static String dnsServerIp = "119.29.29.29";

    /**
     * 腾讯HttpDns账号ID
     */
    public static String ACCOUNT_ID = "YOUR_ACCOUNT_ID";

    /**
     * DNS结果最大缓存时间
     */
    public static int cacheTime = 3 * 24 * 60 * 60;

    /**
     * 缓存时间ttl
     */
    public static int cacheTtl = 8 * 60;

    /**
     * HttpDns开关
     */
    public static boolean httpDnsEnabled = false;

    /**
     * HttpDns服务请求地址
     */
    public static String serverApiUrl = "http://" + dnsServerIp + "/d?dn=";

    /**
     * TencentHttpDns是否启用
     */
    public static boolean httpDnsActivated = true;

    public static void setDnsServerIp(String dnsServerIp) {
        LogUtil.d(TAG, "设置腾讯httpDns ip:" + dnsServerIp);
        DnsConfig.dnsServerIp = dnsServerIp;
        // serverApiUrl is built from dnsServerIp only once, when the class initialises, so it must
        // be rebuilt here. Writing the public dnsServerIp field directly would leave the old host
        // in the URL.
        DnsConfig.serverApiUrl = "http://" + dnsServerIp + "/d?dn=";
    }

    public static void setCacheTime(int cacheTime) {
        LogUtil.d(TAG, "设置最大缓存时间：" + cacheTime);
        DnsConfig.cacheTime = cacheTime;
    }

    public static void setCacheTtl(int cacheTtl) {
        LogUtil.d(TAG, "设置缓存时间ttl:" + cacheTtl);
        DnsConfig.cacheTtl = cacheTtl;
    }

    public static void setHttpDnsEnabled(boolean enabled) {
        LogUtil.d(TAG, "HttpDns开关状态：" + enabled);
        DnsConfig.httpDnsEnabled = enabled;
    }
}
