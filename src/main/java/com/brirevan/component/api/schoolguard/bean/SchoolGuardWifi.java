package com.brirevan.component.api.schoolguard.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 上学守护WiFi: the school's WiFi network of a watch, as kept in the main database.
 */
@DatabaseTable(tableName = "school_guard_wifi")
public class SchoolGuardWifi implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String mac;
    @DatabaseField
    private String describe;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "SchoolGuardWifi{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", name=" + name
                + ", mac=" + mac
                + ", describe=" + describe
                + "}";
    }
}
