package com.brirevan.component.api.flowhelp.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 流量明细: the data an app on a watch used, as kept in the database.
 */
@DatabaseTable(tableName = "flow_detail")
public class DbFlowDetail implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String appName;
    @DatabaseField
    private Double usedData;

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Double getUsedData() {
        return usedData;
    }

    public void setUsedData(Double usedData) {
        this.usedData = usedData;
    }

    @Override
    public String toString() {
        return "DbFlowDetail{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", appName=" + appName
                + ", usedData=" + usedData
                + "}";
    }
}
