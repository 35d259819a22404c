package com.brirevan.watchversion.bean;

/**
 * 查询手表版本的请求参数：设备类型（手表为"W"）、当前固件版本、手表id与手机id
 */
public class WatchVersionParam {

    private String watchId;
    private String mobileId;
    private String device;
    private String version;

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

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "WatchVersionParam{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", device='" + device + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
