/*
 * Carries one Wi-Fi push report for a watch: a times value, Wi-Fi name, watch id, Wi-Fi status and
 * MAC. The numeric fields are boxed Long and Integer, so any field may be null until it is set.
 */
package com.brirevan.omnibearingguard.bean;

public class StrongWifiPushBean {
    private Long times;
    private String wifiName;
    private String watchId;
    private Integer wifiStatus;
    private String wifiMac;

    public Long getTimes() {
        return times;
    }

    public void setTimes(Long times) {
        this.times = times;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(Integer wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    @Override
    public String toString() {
        // Emits a JSON-shaped string in which the three string fields are wrapped in quotes and
        // the two numbers are not. Values are inserted as they are, so a null wifiName reads
        // "null" inside quotes, while a null times reads as bare null.
        return "{" +
                "\"StrongWifiPushBean\"" +":{"+
                "\"times\"" +":"+ times +
                ",\"wifiName\"" +":\""+ wifiName + '\"' +
                ",\"watchId\"" +":\""+ watchId + '\"' +
                ",\"wifiStatus\"" +":"+ wifiStatus +
                ",\"wifiMac\"" +":\""+ wifiMac + '\"' +
                "}}";
    }
}
