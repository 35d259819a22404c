package com.brirevan.http.httpdns.dnsp;

import com.brirevan.http.httpdns.model.HttpDnsPack;

/**
 * 域名解析
 */
public interface IDns {

    /**
     * 解析域名
     *
     * @param domain 域名
     * @return 解析结果，失败时为 null
     */
    HttpDnsPack requestDns(String domain);
}
