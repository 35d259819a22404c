/*
 * Carries one Wi-Fi network entry for a watch: its name, password, signal level, owner ids and a
 * set of 0/1 flags. WatchWiFiHelper fills these beans by copying watch-collected entries and by
 * converting phone scan results, and it reads isLinked, is5GWiFi and isSame while merging and
 * sorting them. Every flag except status is an Integer, so a flag that was never set reads as
 * null; status is an int and starts at 0.
 */
package com.brirevan.watch.view.watchwifi.bean;

/**
 * describe 手表WiFi基础数据
 * 
 */

public class WatchWiFiBean {

    /**
     * 手机Id，类型：string
     */
    private String mobileId;

    /**
     * wifi密码，类型：string
     */
    private String password;

    /**
     * 手表Id，类型：string
     */
    private String watchId;

    /**
     * wifi名称，类型：string
     */
    private String wifiName;

    /**
     * 0未设置（默认）,1已设置
     */
    private int status;


    /**
     * 是否连接过(0:否,1:是)
     */
    private Integer isLinked;

    /**
     * wifi信号强度，类型：int
     */
    private Integer wifiLevel;

    /**
     * 是否是正在连接的wifi(0:否,1:是),如果没有连接过，值为0
     */
    private Integer isSame;

    /**
     * 此条数据是否为手表收集的WiFi数据,且是排在第一的WiFi(0:否,1是)
     */
    private Integer isWatchCollectWiFiFirst;


    /**
     * 此条数据是否为手机收集的WiFi数据,且是排在第一的WiFi(0:否,1是)(采用手机自身的定位WIFI时使用)
     */
    private Integer isPhoneCollectWiFiFirst;


    //扩展项
    /**
     * 此WiFi是否为5G WiFi,(0:否,1:是)
     */
    private Integer is5GWiFi;


    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Returns null when unset, as on entries copied from the watch list in
     * WatchWiFiHelper.filterScanResultList; the helper's linked-first sort treats a null here as a
     * tie and does not unbox it.
     */
    public Integer  getIsLinked() {
        return isLinked;
    }

    public void setIsLinked(Integer isLinked) {
        this.isLinked = isLinked;
    }

    public Integer getWifiLevel() {
        return wifiLevel;
    }

    public void setWifiLevel(Integer wifiLevel) {
        this.wifiLevel = wifiLevel;
    }

    /**
     * The helper sets 1 on at most one phone-scanned entry per call: the strongest one whose SSID
     * equals the connected SSID. A 2.4 GHz entry that replaces it inherits the value.
     */
    public Integer getIsSame() {
        return isSame;
    }

    public void setIsSame(Integer isSame) {
        this.isSame = isSame;
    }

    public Integer getIsWatchCollectWiFiFirst() {
        return isWatchCollectWiFiFirst;
    }

    public void setIsWatchCollectWiFiFirst(Integer isWatchCollectWiFiFirst) {
        this.isWatchCollectWiFiFirst = isWatchCollectWiFiFirst;
    }

    public Integer getIsPhoneCollectWiFiFirst() {
        return isPhoneCollectWiFiFirst;
    }

    public void setIsPhoneCollectWiFiFirst(Integer isPhoneCollectWiFiFirst) {
        this.isPhoneCollectWiFiFirst = isPhoneCollectWiFiFirst;
    }

    /**
     * The helper sets 1 when the scanned frequency lies in 5000–5999 MHz, such as 5180, and 0
     * otherwise, such as 2437. A later 2.4 GHz entry with the same name replaces a kept entry that
     * carries 1.
     */
    public Integer getIs5GWiFi() {
        return is5GWiFi;
    }

    public void setIs5GWiFi(Integer is5GWiFi) {
        this.is5GWiFi = is5GWiFi;
    }

    @Override
    public String toString() {
        return "WatchWiFiBean{" +
                "mobileId='" + mobileId + '\'' +
                ", password='" + password + '\'' +
                ", watchId='" + watchId + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", status=" + status +
                ", isLinked=" + isLinked +
                ", wifiLevel=" + wifiLevel +
                ", isSame=" + isSame +
                ", isWatchCollectWiFiFirst=" + isWatchCollectWiFiFirst +
                ", isPhoneCollectWiFiFirst=" + isPhoneCollectWiFiFirst +
                ", is5GWiFi=" + is5GWiFi +
                '}';
    }
}
