package com.brirevan.component.api.outdooractivity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 户外活动: an outdoor activity of a watch, as kept in the database (its content as JSON).
 */
@DatabaseTable(tableName = "outdoor_activity")
public class DbOutdoorBean implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DbOutdoorBean{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", content=" + content
                + "}";
    }
}
