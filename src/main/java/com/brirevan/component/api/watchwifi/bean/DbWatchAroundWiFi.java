package com.brirevan.component.api.watchwifi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A WiFi network that a watch sees around it, as kept in the database.
 */
@DatabaseTable(tableName = "watch_around_wifi")
public class DbWatchAroundWiFi implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String wifiName;
    @DatabaseField
    private String mac;
    @DatabaseField
    private Integer needPassword;
    @DatabaseField
    private Integer signalth;
    @DatabaseField
    private String type;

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

    public Integer getNeedPassword() {
        return needPassword;
    }

    public void setNeedPassword(Integer needPassword) {
        this.needPassword = needPassword;
    }

    public Integer getSignalth() {
        return signalth;
    }

    public void setSignalth(Integer signalth) {
        this.signalth = signalth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DbWatchAroundWiFi{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", wifiName=" + wifiName
                + ", mac=" + mac
                + ", needPassword=" + needPassword
                + ", signalth=" + signalth
                + ", type=" + type
                + "}";
    }
}
