/*
 * Holds the watch and phone ids, the watch's current version, the version it is moving to, a build
 * time, a type code and a download channel number. The getters come first and the setters after
 * them, and nothing checks any value.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 类名称：Watch4GCurrentVersionUpdataParam <br>
 * 类描述：4G切换通道前传递给服务器当前版本信息<br>
 */
public class Watch4GCurrentVersionUpdataParam {
    private String watchId;
    /** 手机ID */
    private String mobileId;
    /** 手表当前软件版本号 */
    private String curVersion;
    /** 手表将要升级的版本号 */
    private String version;
    /** 手表当前软件版本生成时间 */
    private String buildTime;
    /**
     * 类型
     * 1：正常版本
     * 2：bug版本
     */
    private int type;
    /**
     * 下载通道
     * 2--7等
     */
    private int downChannel;

    public String getWatchId() {
        return watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildTime() {
        return buildTime;
    }

    /**
     * type is a primitive int, so an object whose type was never set returns 0, which is neither
     * of the codes 1 and 2 listed on the field.
     */
    public int getType() {
        return type;
    }

    /**
     * No range check is made, so any int set for downChannel, including one outside the listed 2
     * to 7, comes back unchanged.
     */
    public int getDownChannel() {
        return downChannel;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDownChannel(int downChannel) {
        this.downChannel = downChannel;
    }

    /**
     * The two int fields print without quotes, so a typical line ends with type=1, downChannel=2.
     */
    @Override
    public String toString() {
        return "Watch4GCurrentVersionUpdataParam{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", curVersion='" + curVersion + '\'' +
                ", version='" + version + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", type=" + type +
                ", downChannel=" + downChannel +
                '}';
    }
}
