/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: how the client locates.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean onceLocation;
    private boolean needAddress = true;
    private boolean gpsFirst;
    private boolean mockEnable;
    private boolean killProcess;
    private boolean wifiActiveScan = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }
    public AMapLocationClientOption setHttpTimeOut(long timeOut) { httpTimeOut = timeOut; return this; }
    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }
    public AMapLocationClientOption setGpsFirst(boolean first) { gpsFirst = first; return this; }
    public AMapLocationClientOption setMockEnable(boolean enable) { mockEnable = enable; return this; }
    public AMapLocationClientOption setKillProcess(boolean kill) { killProcess = kill; return this; }
    public AMapLocationClientOption setWifiActiveScan(boolean scan) { wifiActiveScan = scan; return this; }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public long getInterval() { return interval; }
    public long getHttpTimeOut() { return httpTimeOut; }
    public boolean isOnceLocation() { return onceLocation; }
    public boolean isNeedAddress() { return needAddress; }
    public boolean isGpsFirst() { return gpsFirst; }
    public boolean isMockEnable() { return mockEnable; }
    public boolean isKillProcess() { return killProcess; }
    public boolean isWifiActiveScan() { return wifiActiveScan; }
}
