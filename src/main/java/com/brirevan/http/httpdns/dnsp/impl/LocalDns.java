package com.brirevan.http.httpdns.dnsp.impl;

import com.brirevan.http.httpdns.DnsLogTag;
import com.brirevan.http.httpdns.dnsp.DnsConfig;
import com.brirevan.http.httpdns.dnsp.IDnsProvider;
import com.brirevan.http.httpdns.model.HttpDnsPack;
import com.brirevan.log.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 系统 DNS 解析，HttpDns 不可用时使用
 */
public class LocalDns implements IDnsProvider {

    private static final String TAG = DnsLogTag.tag("LocalDns");

    @Override
    public HttpDnsPack requestDns(String domain) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            if (addresses == null || addresses.length == 0) {
                return null;
            }
            HttpDnsPack pack = new HttpDnsPack();
            pack.domain = domain;
            pack.type = DnsConfig.TYPE_LOCAL_DNS;
            pack.dns = new HttpDnsPack.IP[addresses.length];
            StringBuilder raw = new StringBuilder();
            for (int i = 0; i < addresses.length; i++) {
                pack.dns[i] = new HttpDnsPack.IP();
                pack.dns[i].ip = addresses[i].getHostAddress();
                pack.dns[i].ttl = String.valueOf(DnsConfig.cacheTtl);
                pack.dns[i].priority = 0;
                raw.append(i == 0 ? "" : ";").append(pack.dns[i].ip);
            }
            pack.rawResult = raw.toString();
            return pack;
        } catch (UnknownHostException e) {
            LogUtil.w(TAG, "LocalDns 解析失败：" + domain);
            return null;
        }
    }

    @Override
    public boolean isActivate() {
        return true;
    }

    @Override
    public String getServerApi() {
        return "";
    }
}
