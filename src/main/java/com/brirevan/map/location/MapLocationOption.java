/*
 * Holds location settings as boxed values, where null means "not set". ConvertLocation applies a
 * setting only when its getter returns non-null, so unset fields keep each SDK's default. The same
 * object can be converted for either vendor, but some fields reach only one: gpsFirst,
 * onceLocation and wifiActiveScan affect only AMap, while coorType, openGps and locationNotify
 * affect only Baidu.
 */
package com.brirevan.map.location;

/**
 * 作用：定位配置项
 */

public class MapLocationOption {
    /**
     * Both converters map 0 to high accuracy and 1 to battery saving; any other int, not only 2,
     * selects device sensors.
     */
    public interface LocationMode {
        //高精度定位模式
        int HIGH_ACCURACY = 0;

        //低功耗定位模式
        int BATTERY_SAVING = 1;

        //仅用设备定位模式
        int DEVICE_SENSORS = 2;
    }

    private Integer locationMode;

    /**
     * When this is null, toBDOption falls back to "bd09ll".
     */
    private String coorType;

    private Boolean onceLocation;

    /**
     * Passed unchanged to AMap setInterval and Baidu setScanSpan.
     */
    private Integer interval;

    private Boolean gpsFirst;

    /**
     * Passed unchanged to AMap setHttpTimeOut and Baidu setTimeOut.
     */
    private Integer httpTimeOut;

    private Boolean mockEnable;

    /**
     * Stored as given; the AMap converter inverts it for setKillProcess, the Baidu converter
     * passes it as it is to setIgnoreKillProcess.
     */
    private Boolean killProcess;

    /**
     * On the Baidu path this one flag also sets the location-description, POI-list,
     * device-direction and altitude switches.
     */
    private Boolean needAddress;

    /**
     * toBDOption takes the Baidu description switch from needAddress, not from this field, and the
     * same holds for the next two fields.
     */
    private Boolean needLocationDescribe;

    private Boolean needLocationPoiList;

    private Boolean needDeviceDirect;

    private Boolean locationNotify;

    private Boolean openGps;

    private Boolean wifiActiveScan;


    public Boolean getWifiActiveScan() {
        return wifiActiveScan;
    }

    public void setWifiActiveScan(Boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    public void setLocationMode(Integer locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public Boolean getOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(Boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getLocationMode() {
        return locationMode;
    }

    public void setGpsFirst(Boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public void setHttpTimeOut(Integer httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setMockEnable(Boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public Boolean getGpsFirst() {
        return gpsFirst;
    }

    public void setKillProcess(Boolean killProcess) {
        this.killProcess = killProcess;
    }

    public Boolean getMockEnable() {
        return mockEnable;
    }

    public void setNeedAddress(Boolean needAddress) {
        this.needAddress = needAddress;
    }

    public Boolean getKillProcess() {
        return killProcess;
    }

    public void setNeedLocationDescribe(Boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public Boolean getNeedAddress() {
        return needAddress;
    }

    public void setNeedLocationPoiList(Boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    public Boolean getNeedLocationDescribe() {
        return needLocationDescribe;
    }

    public void setNeedDeviceDirect(Boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public Boolean getNeedLocationPoiList() {
        return needLocationPoiList;
    }

    public void setLocationNotify(Boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public Boolean getNeedDeviceDirect() {
        return needDeviceDirect;
    }

    public void setOpenGps(Boolean OpenGps) {
        this.openGps = OpenGps;
    }

    public Boolean getLocationNotify() {
        return locationNotify;
    }

    public Boolean getOpenGps() {
        return openGps;
    }

    public Integer getInterval() {
        return interval;
    }

    public Integer getHttpTimeOut() {
        return httpTimeOut;
    }

}
