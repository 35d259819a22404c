package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 纠错记录: a correction of a watch's location address, as kept in the database.
 */
@DatabaseTable(tableName = "rectify_record")
public class DBRectifyRecordBean implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String oldAddress;
    @DatabaseField
    private String newAddress;
    @DatabaseField
    private String operator;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private boolean checked;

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

    public String getOldAddress() {
        return oldAddress;
    }

    public void setOldAddress(String oldAddress) {
        this.oldAddress = oldAddress;
    }

    public String getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "DBRectifyRecordBean{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", oldAddress=" + oldAddress
                + ", newAddress=" + newAddress
                + ", operator=" + operator
                + ", createTime=" + createTime
                + ", checked=" + checked
                + "}";
    }
}
