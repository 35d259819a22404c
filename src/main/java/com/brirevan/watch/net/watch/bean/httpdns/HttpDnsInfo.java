package com.brirevan.watch.net.watch.bean.httpdns;

/**
 * httpdns 配置：缓存有效时间、开关、httpdns 服务器地址与解析结果有效时间。
 */
public class HttpDnsInfo {
    private int cacheTime;
    private int dnsSwitch;
    private String ip;
    private int ttl;

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getDnsSwitch() {
        return dnsSwitch;
    }

    public void setDnsSwitch(int dnsSwitch) {
        this.dnsSwitch = dnsSwitch;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "HttpDnsInfo{cacheTime=" + cacheTime + ", dnsSwitch=" + dnsSwitch + ", ip='" + ip
                + "', ttl=" + ttl + '}';
    }
}
