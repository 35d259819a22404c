package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 运动状态: a watch's last motion state, as kept in the database.
 */
@DatabaseTable(tableName = "location_state")
public class DBLocationState implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer state;
    @DatabaseField
    private Long createTime;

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

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "DBLocationState{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", state=" + state
                + ", createTime=" + createTime
                + "}";
    }
}
