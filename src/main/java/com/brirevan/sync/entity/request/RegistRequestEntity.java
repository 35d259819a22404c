package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * Registers the device and app with the push server.
 */
@CommandValue(1)
public class RegistRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 应用key */
    @TagValue(10)
    private String appKey;

    /** 包名 */
    @TagValue(11)
    private String pkgName;

    /** 设备id */
    @TagValue(12)
    private String deviceId;

    /** 平台 */
    @TagValue(13)
    private int platform;

    /** imei */
    @TagValue(14)
    private String imei;

    /** imsi */
    @TagValue(15)
    private String imsi;

    /** mac地址 */
    @TagValue(16)
    private String mac;

    /** 型号 */
    @TagValue(17)
    private String modelNumber;

    /** 基带版本 */
    @TagValue(18)
    private String basebandVersion;

    /** 版本号 */
    @TagValue(19)
    private String buildNumber;

    /** 分辨率 */
    @TagValue(20)
    private String resolution;

    /** 系统sdk版本 */
    @TagValue(21)
    private int sdkVerison;

    /** 系统名称 */
    @TagValue(22)
    private String sysName;

    /** 系统版本 */
    @TagValue(23)
    private String sysVersion;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getSdkVerison() {
        return sdkVerison;
    }

    public void setSdkVerison(int sdkVerison) {
        this.sdkVerison = sdkVerison;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }
}
