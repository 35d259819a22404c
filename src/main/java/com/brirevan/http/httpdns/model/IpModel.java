package com.brirevan.http.httpdns.model;

/**
 * 缓存中的一个 IP
 */
public class IpModel {

    public String ip;
    /**
     * 过期时刻，毫秒
     */
    public long expireTime;
    /**
     * 优先级，越小越优先；请求失败一次加一
     */
    public int priority;

    public IpModel(String ip, long expireTime, int priority) {
        this.ip = ip;
        this.expireTime = expireTime;
        this.priority = priority;
    }
}
