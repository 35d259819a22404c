package com.brirevan.http.httpdns.model;

/**
 * 用 IP 替换域名后的请求地址，以及原来的域名（作为 Host 头）
 */
public class DomainInfo {

    /**
     * 用 IP 替换域名后的地址
     */
    public String url;
    /**
     * 原域名
     */
    public String host;
    /**
     * 替换用的 IP
     */
    public String ip;

    public DomainInfo(String url, String host, String ip) {
        this.url = url;
        this.host = host;
        this.ip = ip;
    }
}
