package com.brirevan.sync.bean;

import com.brirevan.sync.util.GsonUtil;

/**
 * Statistics of the push connection that the push service collects for the push info screens:
 * bytes moved, how long it has been connected and up, how often an alarm had to reconnect it, HTTP
 * DNS lookups, and the heartbeat's state (a HeartbeatStatus as JSON). Its text form is its JSON.
 */
public class PushCollectInfo {
    private long readBytes;
    private long writeBytes;
    private int alarmConnectCount;
    private int httpDnsCallSuccessCount;
    private String connectedDurationFormat;
    private String serviceCreateDurationFormat;
    private String heartbeatInfo;

    public long getReadBytes() {
        return readBytes;
    }

    public void setReadBytes(long readBytes) {
        this.readBytes = readBytes;
    }

    public long getWriteBytes() {
        return writeBytes;
    }

    public void setWriteBytes(long writeBytes) {
        this.writeBytes = writeBytes;
    }

    public int getAlarmConnectCount() {
        return alarmConnectCount;
    }

    public void setAlarmConnectCount(int alarmConnectCount) {
        this.alarmConnectCount = alarmConnectCount;
    }

    public int getHttpDnsCallSuccessCount() {
        return httpDnsCallSuccessCount;
    }

    public void setHttpDnsCallSuccessCount(int httpDnsCallSuccessCount) {
        this.httpDnsCallSuccessCount = httpDnsCallSuccessCount;
    }

    public String getConnectedDurationFormat() {
        return connectedDurationFormat;
    }

    public void setConnectedDurationFormat(String connectedDurationFormat) {
        this.connectedDurationFormat = connectedDurationFormat;
    }

    public String getServiceCreateDurationFormat() {
        return serviceCreateDurationFormat;
    }

    public void setServiceCreateDurationFormat(String serviceCreateDurationFormat) {
        this.serviceCreateDurationFormat = serviceCreateDurationFormat;
    }

    public String getHeartbeatInfo() {
        return heartbeatInfo;
    }

    public void setHeartbeatInfo(String heartbeatInfo) {
        this.heartbeatInfo = heartbeatInfo;
    }

    @Override
    public String toString() {
        return GsonUtil.toJSON(this);
    }
}
