/*
 * Resolves a host name to a textual IP address with a blocking lookup, returning null when the
 * host is empty or cannot be resolved. OnParseIPListener declares a callback shape for receiving
 * such a result.
 */
package com.brirevan.sync.util;

import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * IP工具类
 */
public class IPUtil {

    public IPUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 域名解析接口:解析后的IP
     */
    public interface OnParseIPListener {

        /**
         * 解析完成
         *
         * @param ip IP地址
         */
        void onIpParsed(String ip);
    }

    /**
     * 解析域名，将域名转成IP
     *
     * @param host 域名
     * @return IP地址
     */
    public static String resolveIp(String host) {
        String ip = null;
        LogUtil.i("SYNC-PUSH", "before parse:" + host);
        if (!TextUtils.isEmpty(host)) {
            try {
                // For a string that is already a literal address, no lookup is made and the same
                // address comes back.
                ip = InetAddress.getByName(host).getHostAddress();
            } catch (UnknownHostException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
            LogUtil.i("SYNC-PUSH", "after parse:" + ip);
        }
        return ip;
    }
}
