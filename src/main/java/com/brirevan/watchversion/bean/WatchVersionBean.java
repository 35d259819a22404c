package com.brirevan.watchversion.bean;

/**
 * 服务器上手表的新版本：版本号、升级说明（JSON）、升级类型（1可选，2强制）与是否已授权升级（1已授权）
 */
public class WatchVersionBean {

    private String id;
    private String watchId;
    private String version;
    private String releaseNote;
    private int type;
    private int isAuthorized;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    @Override
    public String toString() {
        return "WatchVersionBean{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", version='" + version + '\'' +
                ", releaseNote='" + releaseNote + '\'' +
                ", type=" + type +
                ", isAuthorized=" + isAuthorized +
                '}';
    }
}
