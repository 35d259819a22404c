/*
 * Mutable data holder for a 4G device's current firmware (version, build time) and an available
 * new one (version, build time, release note, size), plus a type flag and a Wi-Fi flag. Fields are
 * filled through setters before posting and read through getters by subscribers. Nothing is
 * validated: unset strings stay null, ints stay 0 and the boolean stays false.
 */
package com.brirevan.watch.view.baby.event;

/**
 * 4G设备是否有新版本的EVENT
 *
 */
public class Watch4GNewVersionEvent {
    /**
     * The two intended values for type; setType accepts any int, and an unset type reads as 0, the
     * same as TYPE_0.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_0 = 0;

    private String watchId;
    private String mobileId;
    private String curVersion;
    private String curBuildTime;
    private String version;
    private String buildTime;
    private int type;
    private String releaseNote;
    /**
     * Size of the new version, kept as an int and never checked for sign or range.
     */
    private int size;

    /**
     * False until setHaveSetWifi(true) is called; read through isHaveSetWifi.
     */
    private boolean haveSetWifi;

    public void setSize(int size) {
        this.size = size;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setHaveSetWifi(boolean haveSetWifi) {
        this.haveSetWifi = haveSetWifi;
    }

    public boolean isHaveSetWifi() {
        return haveSetWifi;
    }

    public int getSize() {
        return size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public int getType() {
        return type;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCurBuildTime(String curBuildTime) {
        this.curBuildTime = curBuildTime;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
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

    @Override
    public String toString() {
        // Lists every field; a null string prints inside the quotes, e.g. watchId='null', and the
        // Wi-Fi flag is labelled isHaveSetWifi.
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
                ", isHaveSetWifi=" + haveSetWifi +
                '}';
    }
}
