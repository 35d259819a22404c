/*
 * Carries a snapshot of push connection state. The (tag, Context) constructor fills in the network
 * fields from NetUtil and stamps recordTime along with its formatted text. The connection, host,
 * heartbeat, rid, byte-count and duration fields stay at their defaults until the caller sets
 * them. toString renders the whole object through GsonUtil.
 */
package com.brirevan.sync.bean;

import android.content.Context;

import com.brirevan.common.util.DateFormatUtil;
import com.dodola.rocoo.Hack;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.NetUtil;

/**
 * @desc 推送状态相关信息承载类
 */
public class PushStatusInfo {
    /**
     * 标签
     */
    private String tag;
    /**
     * 当前网络标签
     */
    private String networkTag;
    /**
     * 当前网络是否连通
     */
    private boolean netConnected;
    /**
     * 推送是否连接
     */
    private boolean pushConnected;
    /**
     * 推送是否登陆成功
     */
    private boolean pushLogined;

    /**
     * 当前接入的接入点名称
     */
    private String hostname;
    /**
     * 接入点端口
     */
    private int port;

    /**
     * 心跳间隔
     */
    private int curHeart;

    /**
     * 注册的 rid 信息
     */
    private long registerId;
    /**
     * 推送流量信息,写出去的
     */
    private long writeBytes;

    /**
     * 推送流量信息，从返回中读取的
     */
    private long readBytes;

    /**
     * 闹钟方式的重连次数
     */
    private int alarmConnectCount;

    /**
     * 当前记录的时间戳
     */
    private long recordTime;

    /**
     * 记录的时间转化为 yyyy-MM-dd HH:mm:ss 的格式
     */
    private String recortTimeFormat;
    /**
     * 连接的持续的时间
     */
    private String connectedDurationFormat;
    /**
     * 断开连接的时间
     */
    private String disconnectedTimeFormat;

    /**
     * Leaves every field at its default: null strings, 0 numbers and false flags, including a
     * recordTime of 0.
     */
    public PushStatusInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Network state is read once, here; later changes in connectivity do not reach the object
     * unless the setters are called.
     */
    public PushStatusInfo(String tag, Context context) {
        this.tag = tag;
        netConnected = NetUtil.isConnectToNet(context);
        networkTag = NetUtil.getNetworkTag(context);
        // recordTime and recortTimeFormat are set together only here; setRecordTime does not
        // refresh the formatted string, so a caller that changes one must also set the other.
        recordTime = System.currentTimeMillis();
        recortTimeFormat = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", recordTime);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNetworkTag() {
        return networkTag;
    }

    public void setNetworkTag(String networkTag) {
        this.networkTag = networkTag;
    }

    public boolean isNetConnected() {
        return netConnected;
    }

    /**
     * Overrides the value sampled at construction.
     */
    public void setNetConnected(boolean netConnected) {
        this.netConnected = netConnected;
    }

    public boolean isPushConnected() {
        return pushConnected;
    }

    public void setPushConnected(boolean pushConnected) {
        this.pushConnected = pushConnected;
    }

    public boolean isPushLogined() {
        return pushLogined;
    }

    public void setPushLogined(boolean pushLogined) {
        this.pushLogined = pushLogined;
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

    public long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(long registerId) {
        this.registerId = registerId;
    }

    public long getWriteBytes() {
        return writeBytes;
    }

    /**
     * Stored as given; nothing here accumulates, so the caller works out the total traffic before
     * setting it.
     */
    public void setWriteBytes(long writeBytes) {
        this.writeBytes = writeBytes;
    }

    public long getReadBytes() {
        return readBytes;
    }

    public void setReadBytes(long readBytes) {
        this.readBytes = readBytes;
    }

    public int getAlarmConnectCount() {
        return alarmConnectCount;
    }

    /**
     * A plain setter with no increment method, so keeping the count is up to the caller.
     */
    public void setAlarmConnectCount(int alarmConnectCount) {
        this.alarmConnectCount = alarmConnectCount;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecortTimeFormat() {
        return recortTimeFormat;
    }

    public void setRecortTimeFormat(String recortTimeFormat) {
        this.recortTimeFormat = recortTimeFormat;
    }

    public int getCurHeart() {
        return curHeart;
    }

    /**
     * Stored as given, with no unit conversion or range check.
     */
    public void setCurHeart(int curHeart) {
        this.curHeart = curHeart;
    }

    public String getConnectedDurationFormat() {
        return connectedDurationFormat;
    }

    /**
     * Takes already-formatted text; the class stores it without parsing it or checking it against
     * recordTime.
     */
    public void setConnectedDurationFormat(String connectedDurationFormat) {
        this.connectedDurationFormat = connectedDurationFormat;
    }

    public String getDisconnectedTimeFormat() {
        return disconnectedTimeFormat;
    }

    public void setDisconnectedTimeFormat(String disconnectedTimeFormat) {
        this.disconnectedTimeFormat = disconnectedTimeFormat;
    }

    /**
     * The output is whatever GsonUtil produces for this object's fields; the constructor's Context
     * is not stored, so it cannot appear.
     */
    @Override
    public String toString() {
        return GsonUtil.toJSON(this);
    }
}
