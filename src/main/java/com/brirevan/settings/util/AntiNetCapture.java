/*
 * Reads the process-wide http.proxyHost and http.proxyPort system properties. When the host is
 * non-empty and a port is present, it reports through AppSafeCheckBeh and then removes both
 * properties from this process.
 */
package com.brirevan.settings.util;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.settings.behavior.AppSafeCheckBeh;

/**
 * description 反抓包
 * 检测到系统属性 http.proxyHost、http.proxyPort 设置了代理时，
 * 上报并手动清除这些系统属性
 */

public class AntiNetCapture {

    /**
     * Reads the standard JVM HTTP proxy properties. When a proxy is set, it reports the event and
     * clears those properties.
     */
    public static final String TAG = "AntiNetCapture";

    public static void checkAppCapture() {
        LogUtil.d(TAG, "checkAppCapture result：" + isProxyEnabled());
        if(isProxyEnabled()) {
            setProxyProperties();
        }
    }

    private static boolean isProxyEnabled() {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        LogUtil.d(TAG, "proxyAddress：" + proxyAddress);
        LogUtil.d(TAG, "portStr：" + portStr);
        // A missing port becomes -1. For example, a non-empty host with port 8888 gives true,
        // while a host with no port gives false. A non-numeric port makes parseInt throw
        // NumberFormatException out to the caller.
        int port = Integer.parseInt(portStr == null ? "-1" : portStr);

        boolean result = !TextUtils.isEmpty(proxyAddress) && port != -1;
        LogUtil.d(TAG, "checkAppCapture result："+ result);
        if(result) {
            AppSafeCheckBeh.reportSafeCheck(1, "true");
        }
        return result;
    }

    private static void setProxyProperties() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Besides clearing host and port, this replaces http.nonProxyHosts with a fixed host list.
        System.setProperty("http.nonProxyHosts",
                "java.oreilly.com|xml.oreilly.com");
    }
}
