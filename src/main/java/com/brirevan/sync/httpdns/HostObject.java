/*
 * Holds one host's DNS lookup record: the host name, the list of resolved addresses, a
 * time-to-live, the time of the query and one chosen current address, each set and read through
 * plain accessors.
 */
package com.brirevan.sync.httpdns;

import java.util.List;

public class HostObject {

    /**
     * the host
     */
    private String hostName;

    /**
     * IP
     */
    private List<String> ipList;

    /**
     * TTL
     */
    private long ttl;

    /**
     * query time
     */
    private long queryTime;

    /**
     * the current Ip address
     */
    private String ipAddress;

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    public boolean isExpired() {

        return false;
    }

    /**
     * Returns the same list object that setIpList stored, so changes a caller makes to it show up
     * here and in toString.
     */
    public List<String> getIpList() {
        return this.ipList;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public long getTtl() {
        return ttl;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String toString() {
        return "HostObject [hostName=" + hostName + ", ipList=" + ipList + ", ttl=" + ttl + ", queryTime=" + queryTime
                + "]";
    }
}
