package com.brirevan.component.api.watchwifi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A WiFi network saved on a watch, as kept in the database.
 */
@DatabaseTable(tableName = "db_watch_wifi")
public class DbWatchWiFi implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String wifiId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String mobileId;
    @DatabaseField
    private String wifiName;
    @DatabaseField
    private String mac;
    @DatabaseField
    private String password;
    @DatabaseField
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWifiId() {
        return wifiId;
    }

    public void setWifiId(String wifiId) {
        this.wifiId = wifiId;
    }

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

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DbWatchWiFi{"
                + "id=" + id
                + ", wifiId=" + wifiId
                + ", watchId=" + watchId
                + ", mobileId=" + mobileId
                + ", wifiName=" + wifiName
                + ", mac=" + mac
                + ", password=" + password
                + ", status=" + status
                + "}";
    }
}
