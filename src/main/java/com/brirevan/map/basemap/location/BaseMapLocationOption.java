/*
 * Collects the settings for a location request in a mutable bean. Every field is a boxed type that
 * starts as null, so "not set" can be told apart from false or zero. The getters return each value
 * exactly as stored, with no defaults and no range checks. The nested LocationMode interface holds
 * the int codes for the locationMode field.
 */
package com.brirevan.map.basemap.location;

/**
 * 地图定位项
 *
 */
public class BaseMapLocationOption {


    /**
     * 定位模式
     */
    private Integer locationMode;

    /**
     * 返回的坐标类型
     */
    private String coorType;

    /**
     * GPS是否优先
     */
    private Boolean gpsFirst;

    /**
     * 是否允许模拟定位
     */
    private Boolean mockEnable;

    /**
     * 设置发起定位请求的间隔
     */
    private Integer scanSpan;

    /**
     * 设置定位请求的超时时间
     */
    private Integer timeOut;

    /**
     * 是否需要地址信息
     */
    private Boolean needAddress;

    /**
     * 定位完成时，是否返回定位语义化信息
     */
    private Boolean needLocationDescribe;

    /**
     * 是否需要返回地址附近的POI列表
     */
    private Boolean needLocationPoiList;

    /**
     * 是否需要返回设备方向
     */
    private Boolean needDeviceDirect;

    /**
     * 是否只定位一次
     */
    private Boolean onceLocation;

    /**
     * 忽略被杀进程
     */
    private Boolean ignoreKillProcess;

    /**
     * 是否定位完成后，主动发出通知
     */
    private Boolean locationNotify;

    /**
     * 是否打开gps
     */
    private Boolean openGps;

    /**
     * 是否打开WIFI实时扫描
     */
    private Boolean wifiActiveScan;


    /**
     * 是否把手机定位结果转换到地图的坐标系
     */
    private Boolean convertCoordinate;

    /**
     * Wi-Fi、GPS 定位失败时是否允许基站定位
     */
    private Boolean autoCellular;

    /**
     * Returns null until setConvertCoordinate runs, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    public Boolean getConvertCoordinate() {
        return convertCoordinate;
    }

    /**
     * Unlike most setters here, this takes a primitive boolean, as setAutoCellular does. Once set,
     * these two fields can never go back to null through a setter.
     */
    public void setConvertCoordinate(boolean convertCoordinate) {
        this.convertCoordinate = convertCoordinate;
    }

    public Boolean getAutoCellular() {
        return autoCellular;
    }

    public void setAutoCellular(boolean autoCellular) {
        this.autoCellular = autoCellular;
    }

    public Boolean getWifiActiveScan() {
        return wifiActiveScan;
    }

    /**
     * Boxed setters like this one accept null, which puts the field back in the unset state.
     */
    public void setWifiActiveScan(Boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    public Boolean getOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(Boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public Integer getLocationMode() {
        return locationMode;
    }

    /**
     * The LocationMode codes are 0 for high accuracy, 1 for battery saving and 2 for device
     * sensors only. The value is not checked against them, so any Integer, or null, is kept as
     * given.
     */
    public void setLocationMode(Integer locationMode) {
        this.locationMode = locationMode;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * The coordinate type string is stored as given, and null or empty text is not checked here.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public Boolean getGpsFirst() {
        return gpsFirst;
    }

    public void setGpsFirst(Boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public Boolean getMockEnable() {
        return mockEnable;
    }

    public void setMockEnable(Boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public Boolean getIgnoreKillProcess() {
        return ignoreKillProcess;
    }

    public void setIgnoreKillProcess(Boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public Boolean getNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(Boolean needAddress) {
        this.needAddress = needAddress;
    }

    public Boolean getNeedLocationDescribe() {
        return needLocationDescribe;
    }

    public void setNeedLocationDescribe(Boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public Boolean getNeedLocationPoiList() {
        return needLocationPoiList;
    }

    public void setNeedLocationPoiList(Boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    public Boolean getNeedDeviceDirect() {
        return needDeviceDirect;
    }

    public void setNeedDeviceDirect(Boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public Boolean getLocationNotify() {
        return locationNotify;
    }

    public void setLocationNotify(Boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public Boolean getOpenGps() {
        return openGps;
    }

    public void setOpenGps(Boolean openGps) {
        this.openGps = openGps;
    }

    public Integer getScanSpan() {
        return scanSpan;
    }

    /**
     * No unit, lower bound or upper bound is applied, so zero, negative values and null are all
     * stored as given.
     */
    public void setScanSpan(Integer scanSpan) {
        this.scanSpan = scanSpan;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    /**
     * Like the scan interval, the timeout is stored unchecked, null included.
     */
    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }


    /**
     * Prints fifteen of the seventeen fields; convertCoordinate and autoCellular do not appear in
     * the output.
     */
    @Override
    public String toString() {
        // Several labels differ from the field names, such as isIgnoreKillProcess and
        // isNeedAddress, so anything that reads this text must match the labels. Unset fields
        // print as null.
        return "BaseMapLocationOption{" +
                "locationMode=" + locationMode +
                ", coorType='" + coorType + '\'' +
                ", gpsFirst=" + gpsFirst +
                ", mockEnable=" + mockEnable +
                ", isIgnoreKillProcess=" + ignoreKillProcess +
                ", isNeedAddress=" + needAddress +
                ", isNeedLocationDescribe=" + needLocationDescribe +
                ", isNeedLocationPoiList=" + needLocationPoiList +
                ", isNeedDeviceDirect=" + needDeviceDirect +
                ", locationNotify=" + locationNotify +
                ", openGps=" + openGps +
                ", scanSpan=" + scanSpan +
                ", timeOut=" + timeOut +
                ", onceLocation=" + onceLocation +
                ", wifiActiveScan=" + wifiActiveScan +
                '}';
    }

    /**
     * 定位模式
     */
    public interface LocationMode {
        /**
         * 高精度定位模式
         */
        int HIGH_ACCURACY = 0;

        /**
         * 省电模式
         */
        int BATTERY_SAVING = 1;

        /**
         * 仅用设备定位
         */
        int DEVICE_SENSORS = 2;
    }
}
