package com.brirevan.im.core.push.store.entity;

/**
 * A push server as the push service stores it, with how connecting to it went (last status 100
 * connecting, 101 failed, 102 connected).
 */
public class DBServerConfigEntity {
    private Long id;
    private String domain;
    private String ip;
    private int port;
    private int type;
    private Integer lastStatus;
    private Long lastConnTime;
    private Integer connectSuccessCount;
    private Integer connectFailedCount;
    private long createTime;
    private long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(Integer lastStatus) {
        this.lastStatus = lastStatus;
    }

    public Long getLastConnTime() {
        return lastConnTime;
    }

    public void setLastConnTime(Long lastConnTime) {
        this.lastConnTime = lastConnTime;
    }

    public Integer getConnectSuccessCount() {
        return connectSuccessCount;
    }

    public void setConnectSuccessCount(Integer connectSuccessCount) {
        this.connectSuccessCount = connectSuccessCount;
    }

    public Integer getConnectFailedCount() {
        return connectFailedCount;
    }

    public void setConnectFailedCount(Integer connectFailedCount) {
        this.connectFailedCount = connectFailedCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "DBServerConfigEntity{id=" + id + ", domain='" + domain + "', ip='" + ip + "', port=" + port
                + ", type=" + type + ", lastStatus=" + lastStatus + ", connectFailedCount=" + connectFailedCount + "}";
    }
}
