/*
 * Mutable holder that pairs a host name with one IP address, a network tag string and a long time
 * value. It is filled either through the four-argument constructor or through its setters, with no
 * validation.
 */
package com.evmerel.secureunisignon.common.httpdns;

public class HostIp {
    private String host;

    private String ip;

    private String netTag;

    private long time;

    public HostIp() {
    }

    /**
     * Stores the values as given, and null strings are accepted.
     */
    public HostIp(String host, String ip, String netTag, long time) {
        this.host = host;
        this.ip = ip;
        this.netTag = netTag;
        this.time = time;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public String getNetTag() {
        return netTag;
    }

    public long getTime() {
        return time;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetTag(String netTag) {
        this.netTag = netTag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Includes all four fields, which makes instances readable in logs.
        return "HostIp{" +
                "host='" + host + '\'' +
                ", ip='" + ip + '\'' +
                ", netTag='" + netTag + '\'' +
                ", time=" + time +
                '}';
    }
}
