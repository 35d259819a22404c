/*
 * Groups the watch and mobile IDs, the current and new version strings, a build time, and two
 * integer codes for package type and download channel into one mutable object. Each field has a
 * plain getter and setter that return or store the value with no checks. toString prints all seven
 * fields for logging.
 */
package com.brirevan.watchversion.bean;

/**
 * <p>@description 4G手表转态更改bean
 */
public class Watch4GCurrentVersionUpdataParam {
    /**手表id**/
    private String watchId;
    /**手机id**/
    private String mobileId;
    /**当前版本**/
    private String curVersion;
    /**新版本**/
    private String version;
    /**版本发布时间**/
    private String buildTime;
    /**升级包类型**/
    private int type;
    /**下载通道**/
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

    /**
     * The build time is held as a String, so no date parsing or format check happens in this
     * class.
     */
    public String getBuildTime() {
        return buildTime;
    }

    /**
     * type and downChannel are primitive ints, so they read 0 when never set, while the String
     * fields read null.
     */
    public int getType() {
        return type;
    }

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
