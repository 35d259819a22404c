/*
 * ORMLite entity for table delete_watchsn, recording a watchSN marked as deleted for a given
 * watchId and mobileId. The id is generated on insert; the three other columns carry their field
 * names.
 */
package com.brirevan.component.api.receivemsg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设置成删除的消息 存储
 *
 */
@DatabaseTable(tableName = "delete_watchsn")
public class DbWatchContentDeleteSN {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "watchId")
    private String watchId;

    /**
     * Package-private, as is watchSN, so other classes in this package can set it without the
     * setter.
     */
    @DatabaseField(columnName = "mobileId")
    String mobileId;

    /**
     * Nullable Integer; a row inserted without it stores null rather than 0.
     */
    @DatabaseField(columnName = "watchSN")
    Integer watchSN;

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

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getWatchSN() {
        return watchSN;
    }

    public void setWatchSN(Integer watchSN) {
        this.watchSN = watchSN;
    }

    @Override
    public String toString() {
        return "DbWatchContentDeleteSN{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchSN=" + watchSN +
                '}';
    }
}
