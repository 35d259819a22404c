/*
 * Stand-in for Baidu location SDK's com.baidu.location.LocationClientOption: how the client
 * locates.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private int timeOut = 12000;
    private boolean openGps;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean enableSimulateGps;
    private boolean needAddress;
    private boolean needAltitude;
    private boolean needLocationDescribe;
    private boolean needLocationPoiList;
    private boolean needDeviceDirect;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    public void setEnableSimulateGps(boolean enable) { enableSimulateGps = enable; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public void setIsNeedAltitude(boolean need) { needAltitude = need; }
    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { needLocationPoiList = need; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }

    public LocationMode getLocationMode() { return locationMode; }
    public String getCoorType() { return coorType; }
    /** Milliseconds between fixes; below 1000 the client locates once. */
    public int getScanSpan() { return scanSpan; }
    public int getTimeOut() { return timeOut; }
    public boolean isOpenGps() { return openGps; }
    public boolean isLocationNotify() { return locationNotify; }
    public boolean isIgnoreKillProcess() { return ignoreKillProcess; }
}
