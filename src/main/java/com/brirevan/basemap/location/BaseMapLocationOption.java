/*
 * Holds location request settings in nullable wrapper fields, so a provider-specific converter can
 * tell a setting the caller left unset (null) from an explicit false or zero. Every accessor is a
 * plain get or set, with no validation and no defaults.
 */
package com.brirevan.basemap.location;

/**
 * Android 地图基础定位核心配置
 */
public class BaseMapLocationOption {

    /**
     * All fields start null, so unboxing a getter's result straight into a boolean or int throws
     * NullPointerException when that setting was never set.
     */
    private Boolean allowStart;
    private Boolean ignoreCache;
    private Integer scanInterval;
    /**
     * coordType is free text; nothing here limits it to particular coordinate system names.
     */
    private String coordType;
    private Boolean openGps;
    private Boolean needAddress;
    private Boolean onceLocation;
    private Boolean locationNotify;
    private Boolean useGps;
    private Boolean simulateGps;
    private Boolean needLocationDescribe;
    private Boolean needPoi;
    private Boolean cacheEnabled;
    /**
     * timeout and httpTimeout have no unit defined here, and their setters store any value, zero
     * and negative numbers included.
     */
    private Integer timeout;
    private Integer httpTimeout;
    /** One of {@link LocationMode}. */
    private Integer locationMode;
    /** Whether locating goes on after the app's process is killed. */
    private Boolean runInDeadEnable;
    /** Whether the Wi-Fi scan is started actively. */
    private Boolean wifiScanEnable;

    public Integer getLocationMode() {
        return locationMode;
    }

    /**
     * Accepts any Integer, not only the LocationMode constants 0 to 2; a value such as 5 is stored
     * unchanged.
     */
    public void setLocationMode(Integer locationMode) {
        this.locationMode = locationMode;
    }

    public Boolean getRunInDeadEnable() {
        return runInDeadEnable;
    }

    public void setRunInDeadEnable(Boolean runInDeadEnable) {
        this.runInDeadEnable = runInDeadEnable;
    }

    public Boolean getWifiScanEnable() {
        return wifiScanEnable;
    }

    public void setWifiScanEnable(Boolean wifiScanEnable) {
        this.wifiScanEnable = wifiScanEnable;
    }

    public Boolean getAllowStart() {
        return allowStart;
    }

    public void setAllowStart(Boolean allowStart) {
        this.allowStart = allowStart;
    }

    public Boolean getIgnoreCache() {
        return ignoreCache;
    }

    public void setIgnoreCache(Boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    public Integer getScanInterval() {
        return scanInterval;
    }

    public void setScanInterval(Integer scanInterval) {
        this.scanInterval = scanInterval;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public Boolean getOpenGps() {
        return openGps;
    }

    public void setOpenGps(Boolean openGps) {
        this.openGps = openGps;
    }


    public Boolean getNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(Boolean needAddress) {
        this.needAddress = needAddress;
    }

    public Boolean getOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(Boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public Boolean getLocationNotify() {
        return locationNotify;
    }

    public void setLocationNotify(Boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public Boolean getUseGps() {
        return useGps;
    }

    public void setUseGps(Boolean useGps) {
        this.useGps = useGps;
    }

    public Boolean getSimulateGps() {
        return simulateGps;
    }

    public void setSimulateGps(Boolean simulateGps) {
        this.simulateGps = simulateGps;
    }

    public Boolean getNeedLocationDescribe() {
        return needLocationDescribe;
    }

    public void setNeedLocationDescribe(Boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public Boolean getNeedPoi() {
        return needPoi;
    }

    public void setNeedPoi(Boolean needPoi) {
        this.needPoi = needPoi;
    }

    public Boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Integer getHttpTimeout() {
        return httpTimeout;
    }

    public void setHttpTimeout(Integer httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    /**
     * Constants for locationMode: HIGH_ACCURACY 0, BATTERY_SAVING 1, DEVICE_SENSORS 2. Fields
     * declared in an interface are implicitly public static final, so these are compile-time
     * constants.
     */
    public interface LocationMode{
        /**
         * 高精度定位模式
         */
        int HIGH_ACCURACY = 0;

        /**
         * 低功耗定位模式
         */
        int BATTERY_SAVING = 1;

        /**
         * 仅设备定位模式
         */
        int DEVICE_SENSORS = 2;
    }
}
