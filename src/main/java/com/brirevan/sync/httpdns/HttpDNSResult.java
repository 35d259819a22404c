/*
 * Carries the answer of an HTTP-based DNS query: the queried host, its server addresses and a
 * time-to-live, filled through setters and read back through getters.
 */
package com.brirevan.sync.httpdns;

import java.util.List;

/**
 * the httpdns result
 */
public class HttpDNSResult {

    /**
     * query hostname
     */
    private String host;

    /**
     * IP(Server IP)
     */
    private List<String> ips;

    /**
     * TTL
     */
    private long ttl;

    public String getHost() {
        return host;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    /**
     * Hands back the list object stored by setIps itself, so callers share it with this result.
     */
    public List<String> getIps() {
        return this.ips;
    }

    public long getTtl() {
        return this.ttl;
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
