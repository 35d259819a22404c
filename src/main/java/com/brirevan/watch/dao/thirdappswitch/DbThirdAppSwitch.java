package com.brirevan.watch.dao.thirdappswitch;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表上第三方应用的开关记录（服务器的 accountAPP）：以服务器 id 为主键，按包名查找。
 */
@DatabaseTable(tableName = "DbThirdAppSwitch")
public class DbThirdAppSwitch {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String appName;
    @DatabaseField
    private String packageName;
    @DatabaseField
    private Integer display;
    @DatabaseField
    private Integer switchStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }
}
