package com.brirevan.watchversion.bean;

/**
 * 授权/拒绝手表升级到某一版本的请求参数（type为操作类型）
 */
public class WatchVerAuthParam {

    private String watchId;
    private String mobileId;
    private String version;
    private int type;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WatchVerAuthParam{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", version='" + version + '\'' +
                ", type=" + type +
                '}';
    }
}
