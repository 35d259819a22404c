/*
 * Collects the details of a newer watch version into one mutable object. These are the watch and
 * mobile IDs, the current and latest versions with their build times, package type, release note,
 * package size, a Wi-Fi-set flag and a nested tips bean. It also declares two public int
 * constants. toString prints every field and renders the nested tips through that bean's own
 * toString.
 */
package com.brirevan.watchversion.bean;

/**
 * <p>@description 4G手表新版本获取完成后的更新界面时的主体bean
 */
public class Watch4GNewVersionEvent {
    /**
     * These are compile-time constants (1 and 0), so Java inlines them into any class that reads
     * them. Changing a value means rebuilding those callers too.
     */
    public final static int TRAFFIC_TOO_LARGE = 0x01;
    public final static int OTHER = 0x00;
    /**手表id**/
    private String watchId;
    /**手机id**/
    private String mobileId;
    /**当前版本**/
    private String curVersion;
    /**当前版本发布时间**/
    private String curBuildTime;
    /**最新版本**/
    private String version;
    /**最新版本发布时间**/
    private String buildTime;
    /**升级包类型**/
    private int type;
    /**版本说明**/
    private String releaseNote;
    /**版本大小**/
    private int size;
    /**是否已设置Wi-Fi**/
    private boolean isHaveSetWifi;
    /**
     * Stays null until setWatch4GVersionTipsBean is called; toString then prints the text null for
     * it instead of throwing.
     */
    private Watch4GVersionTipsBean watch4GVersionTipsBean;

    /**
     * The setter and getter drop the "is" prefix of the field, following JavaBeans boolean naming.
     * Bean-reading tools therefore see the property as haveSetWifi.
     */
    public void setHaveSetWifi(boolean haveSetWifi) {
        isHaveSetWifi = haveSetWifi;
    }

    public boolean isHaveSetWifi() {
        return isHaveSetWifi;
    }

    /**
     * size is a primitive int, so it reads 0 when never set; this class fixes no unit for it.
     */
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
