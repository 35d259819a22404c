package com.brirevan.watch.dao.watchwifi;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表收藏的 WiFi：手表 id、WiFi 名与信号强度。
 */
@DatabaseTable(tableName = "DbWatchCollectWiFi")
public class DbWatchCollectWiFi {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String wifiName;
    @DatabaseField
    private Integer level;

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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
