/*
 * Records one server endpoint (a hostname or IP plus a port) together with running connection
 * statistics for it. The increase methods bump counters and stamp update with the current time. A
 * success also resets the run of consecutive failures, which isInvalid compares against 5. merge
 * folds another record's totals into this one when both name the same endpoint, and toString
 * renders the object through GsonUtil.
 */
package com.brirevan.sync.bean;

import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.InetAddressUtil;

import java.util.List;

/**
 * @desc 服务器域名或者ip信息
 */
public class HostInfo {
    /**
     * 服务器主机名或者ip地址
     */
    private String hostname;
    /**
     * 端口
     */
    private int port;

    /**
     * 连接次数
     */
    private int connectCount;
    /**
     * 连接成功次数
     */
    private int connectedSuccessCount;
    /**
     * 连接失败次数
     */
    private int connectFailedCount;
    /**
     * 断开次数
     */
    private int disconnectedCount;

    /**
     * 最近连续连接失败次数，达到5次即视为失效
     */
    private int lastConnectFailedCount;
    /**
     * 失效时间点
     */
    private long ttl;
    /**
     * 创建时间戳
     */
    private long start;
    /**
     * 最后更新时间
     */
    private long update;
    /**
     * Set only through the constructor or setDns; the two-argument constructor defaults it to
     * false.
     */
    private boolean dns;

    public HostInfo(String hostname, int port) {
        this(hostname, port, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HostInfo(String hostname, int port, boolean dns) {
        // start is stamped once, here; update stays 0 until the first counter change.
        start = System.currentTimeMillis();
        this.hostname = hostname;
        this.port = port;
        this.dns = dns;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void increaseSuccessCount() {
        connectedSuccessCount++;
        // Any success clears the consecutive-failure run, so four failures, a success, then four
        // more failures still leaves the host valid.
        lastConnectFailedCount = 0;
        update = System.currentTimeMillis();
    }

    public int getSuccessCount() {
        return connectedSuccessCount;
    }

    public void increaseFailCount() {
        connectFailedCount++;
        // Both the total and the consecutive run grow; only increaseSuccessCount resets the run.
        lastConnectFailedCount++;
        update = System.currentTimeMillis();
    }

    public int getFailCount() {
        return connectFailedCount;
    }

    public void increaseDisconnectedCount() {
        disconnectedCount++;
        update = System.currentTimeMillis();
    }

    public int getDisconnectedCount() {
        return disconnectedCount;
    }

    /**
     * Counts attempts; successes, failures and disconnects are tallied separately, so they need
     * not add up to this number.
     */
    public void inscreaseConnectCount() {
        connectCount++;
        update = System.currentTimeMillis();
    }

    public int getConnectCount() {
        return connectCount;
    }

    /**
     * interval 时间内的次数
     *
     * @param durations 时间戳集合
     * @param interval 统计的时间范围
     */
    private int computeCount(List<Long> durations, long interval) {
        int count = 0;
        long current = System.currentTimeMillis();
        for (Long value : durations) {
            if (value == null) continue;

            if ((current - interval) < value) {
                count ++;
            }
        }
        
        LogUtil.i("SYNC-PUSH", "count:" + count);
        return count;
    }


    /**
     * Equal only when this hostname is non-empty, this port is non-zero and both match o's, so a
     * record with an empty name or port 0 is never equal to anything, even itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof HostInfo) {
            HostInfo temp = (HostInfo) o;
            result = !TextUtils.isEmpty(hostname) && port != 0 && hostname.equals(temp.getHostname()) && port == temp.getPort();
        }

        return result;
    }

    public void clear() {
    }


    public boolean isIPv4Format() {
        return InetAddressUtil.isIPv4Address(hostname);
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Stored as given; isInvalid does not consult it.
     */
    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public boolean isDns() {
        return dns;
    }

    public void setDns(boolean dns) {
        this.dns = dns;
    }

    public int getConnectedSuccessCount() {
        return connectedSuccessCount;
    }

    public void setConnectedSuccessCount(int connectedSuccessCount) {
        this.connectedSuccessCount = connectedSuccessCount;
    }

    public int getConnectFailedCount() {
        return connectFailedCount;
    }

    public void setConnectFailedCount(int connectFailedCount) {
        this.connectFailedCount = connectFailedCount;
    }

    public void setDisconnectedCount(int disconnectedCount) {
        this.disconnectedCount = disconnectedCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

    /**
     * 判断主机是不是失效
     */
    public boolean isInvalid() {
        // True after five or more failures in a row with no success between them; a run of 5, 6 or
        // more stays true until increaseSuccessCount resets it to 0.
        return lastConnectFailedCount >= 5;
    }

    /**
     * Adds other's success, failure, disconnect and connect totals to this record only when
     * equals(other) holds, so 3 successes here plus 2 there gives 5. Otherwise nothing changes,
     * and a null other fails equals and is ignored. The consecutive-failure run, ttl, start and
     * update are not merged.
     */
    public void merge(HostInfo other) {
        if (equals(other)) {
            this.setConnectedSuccessCount(connectedSuccessCount + other.getSuccessCount());
            this.setConnectFailedCount(connectFailedCount + other.getFailCount());
            this.setDisconnectedCount(disconnectedCount + other.getDisconnectedCount());
            this.setConnectCount(connectCount + other.getConnectCount());
        }
    }

    @Override
    public String toString() {
        return GsonUtil.toJSON(this);
    }
}
