package com.brirevan.component.api.schoolguard.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 上学守护开关: whether a watch's school guard is on, as kept in the database.
 */
@DatabaseTable(tableName = "school_guard_switch")
public class SchoolGuardSwitch implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(unique = true)
    private String watchId;
    @DatabaseField
    private Integer switchStatus;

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

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String toString() {
        return "SchoolGuardSwitch{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", switchStatus=" + switchStatus
                + "}";
    }
}
