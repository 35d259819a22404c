/*
 * Mutable holder for one lookup result, made of a host, its list of IP strings and a ttl, all left
 * at null or 0 until set.
 */
package com.evmerel.secureunisignon.common.httpdns;

import java.util.List;

public class HttpDNSResult {
    private String host;
    private List<String> ips;
    private long ttl;

    public String getHost() {
        return host;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller affect this result.
     */
    public List<String> getIps() {
        return ips;
    }

    public long getTtl() {
        return ttl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "HttpDNSResult{" +
                "host='" + host + '\'' +
                ", ips=" + ips +
                ", ttl=" + ttl +
                '}';
    }
}
