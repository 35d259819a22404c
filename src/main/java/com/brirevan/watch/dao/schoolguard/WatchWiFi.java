/*
 * ORMLite entity for the watch_wifi table: one network, identified by BSSID and SSID and tied to a
 * watch by watchId. WatchWiFiDao looks rows up either by watchId or by BSSID.
 */
package com.brirevan.watch.dao.schoolguard;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "watch_wifi")
public class WatchWiFi {

    /**
     * generatedId lets ORMLite assign this key when the row is inserted, so new objects leave it
     * null.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /** 手表ID */
    @DatabaseField
    private String watchId;

    /** BSSID */
    @DatabaseField
    private String BSSID;

    /** SSID */
    @DatabaseField
    private String SSID;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes; id is printed bare.
        return "WatchWiFi{"
                + "id=" + id
                + ", watchId='" + watchId + '\''
                + ", BSSID='" + BSSID + '\''
                + ", SSID='" + SSID + '\''
                + '}';
    }
}
