package com.brirevan.im.core.app.bean;

/**
 * The push server the app starts with: domain, IP and port.
 */
public class InitBean {
    private String domain;
    private String ip;
    private int port;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "InitBean{domain='" + domain + "', ip='" + ip + "', port=" + port + "}";
    }
}
