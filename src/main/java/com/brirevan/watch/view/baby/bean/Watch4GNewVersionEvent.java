/*
 * Mutable carrier for a firmware update offer for one watch. It holds the watch and mobile ids,
 * two version and build-time pairs, a type code, a release note, a size, whether an upgrade Wi-Fi
 * was already chosen, and an optional tips object. There is only the default constructor, so every
 * field is filled through its setter. Unset strings and the tips object stay null, numbers stay 0,
 * and the flag stays false.
 */
package com.brirevan.watch.view.baby.bean;

public class Watch4GNewVersionEvent {

    /**
     * These are the type codes for setType. A fresh event has type 0, which equals OTHER, so an
     * unset type reads as OTHER.
     */
    public static final int OTHER = 0;

    public static final int TRAFFIC_TOO_LARGE = 1;

    private String watchId;
    private String mobileId;
    private String curVersion;
    private String curBuildTime;
    private String version;
    private String buildTime;
    private int type;
    private String releaseNote;
    /**
     * This is a plain int, so an unset size reads as 0 rather than null, unlike the Integer size
     * in Watch4GVersionBean.
     */
    private int size;
    private boolean isHaveSetWifi;//是否已经选择过升级用的wifi
    private Watch4GVersionTipsBean watch4GVersionTipsBean;//新版本提示

    /**
     * The setter and getter drop the field's "is" prefix, which follows the JavaBeans boolean
     * convention, so bean introspection sees a property named haveSetWifi.
     */
    public void setHaveSetWifi(boolean haveSetWifi) {
        isHaveSetWifi = haveSetWifi;
    }

    public boolean isHaveSetWifi() {
        return isHaveSetWifi;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public int getType() {
        return type;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public String getCurBuildTime() {
        return curBuildTime;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildTime() {
        return buildTime;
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

    public void setCurBuildTime(String curBuildTime) {
        this.curBuildTime = curBuildTime;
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

    public Watch4GVersionTipsBean getWatch4GVersionTipsBean() {
        return watch4GVersionTipsBean;
    }

    public void setWatch4GVersionTipsBean(Watch4GVersionTipsBean watch4GVersionTipsBean) {
        this.watch4GVersionTipsBean = watch4GVersionTipsBean;
    }

    /**
     * Includes every field and nests the tips object's own toString, which in turn prints its list
     * through the list's toString.
     */
    @Override
    public String toString() {
        return "Watch4GNewVersionEvent{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", curVersion='" + curVersion + '\'' +
                ", curBuildTime='" + curBuildTime + '\'' +
                ", version='" + version + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", type=" + type +
                ", releaseNote='" + releaseNote + '\'' +
                ", size=" + size +
                ", isHaveSetWifi=" + isHaveSetWifi +
                ", watch4GVersionTipsBean=" + watch4GVersionTipsBean +
                '}';
    }
}
