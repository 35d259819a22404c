package com.brirevan.watchwifi.bean;

import java.util.List;

/**
 * 删除手表Wi-Fi的请求参数：一次删除wifiIdList中的所有Wi-Fi
 */
public class DeleteWiFiParam {

    private String watchId;
    private String mobileId;
    private List<String> wifiIdList;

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

    public List<String> getWifiIdList() {
        return wifiIdList;
    }

    public void setWifiIdList(List<String> wifiIdList) {
        this.wifiIdList = wifiIdList;
    }

    @Override
    public String toString() {
        return "DeleteWiFiParam{" +
                "watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", wifiIdList=" + wifiIdList +
                '}';
    }
}
