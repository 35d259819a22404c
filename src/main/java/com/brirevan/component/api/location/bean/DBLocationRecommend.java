package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 位置推荐: a place the server recommends to name for a watch, as kept in the database.
 */
@DatabaseTable(tableName = "location_recommend")
public class DBLocationRecommend implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private Integer recType;
    @DatabaseField
    private String tips;
    @DatabaseField
    private String describe;
    @DatabaseField
    private String zone;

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

    public Integer getRecType() {
        return recType;
    }

    public void setRecType(Integer recType) {
        this.recType = recType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        return "DBLocationRecommend{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", recType=" + recType
                + ", tips=" + tips
                + ", describe=" + describe
                + ", zone=" + zone
                + "}";
    }
}
