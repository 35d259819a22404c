package com.brirevan.sync.entity;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * What the push process and the apps tell each other over local UDP.
 */
@CommandValue(1002)
public class UdpPacketEntity extends Entity {
    /** 动作 */
    @TagValue(10)
    private String action;

    /** 包名 */
    @TagValue(11)
    private String pkgName;

    /** 客户端udp端口 */
    @TagValue(12)
    private int udpClientPort;

    /** 数据 */
    @TagValue(13)
    private byte[] data;

    /** 创建服务的包名 */
    @TagValue(14)
    private String createServicePkgName;

    /** 主机名 */
    @TagValue(15)
    private String hostname;

    /** 端口 */
    @TagValue(16)
    private int port;

    /** 错误信息 */
    @TagValue(17)
    private String errorMsg;

    /** 进程id */
    @TagValue(18)
    private int pid;

    /** 统计信息 */
    @TagValue(19)
    private String pushCollectInfo;

    /** 注册id */
    @TagValue(20)
    private long registerId;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getUdpClientPort() {
        return udpClientPort;
    }

    public void setUdpClientPort(int udpClientPort) {
        this.udpClientPort = udpClientPort;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getCreateServicePkgName() {
        return createServicePkgName;
    }

    public void setCreateServicePkgName(String createServicePkgName) {
        this.createServicePkgName = createServicePkgName;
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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPushCollectInfo() {
        return pushCollectInfo;
    }

    public void setPushCollectInfo(String pushCollectInfo) {
        this.pushCollectInfo = pushCollectInfo;
    }

    public long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(long registerId) {
        this.registerId = registerId;
    }
}
