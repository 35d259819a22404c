/*
 * Cached DNS answer for one host: its IP list, a ttl and the time it was queried, which isExpired
 * and isValid use to decide whether the entry may be served.
 */
package com.brirevan.sync.http.dns;

import android.text.TextUtils;

import java.util.List;

public class HostObject {


    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, which still fits in the int
     * arithmetic before widening to long.
     */
    private static final long EXPIRE_TIME = 3 * 24 * 60 * 60 * 1000;//缓存失效时间
    private String hostName;
    private List<String> ipList;
    private long ttl;
    private long queryTime;

    /**
     * Uses the fixed three-day window from queryTime, not ttl; a queryTime of 0 makes the entry
     * read as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - queryTime >= EXPIRE_TIME;
    }
    public List<String> getIpList() {
        return ipList;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    /**
     * 是否可以正常使用
     *
     * @return
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(hostName) || ipList == null || ipList.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "HostObject [hostName=" + hostName + ", ipList=" + ipList + ", ttl=" + ttl + ", queryTime=" + queryTime
                + "]";
    }
}
