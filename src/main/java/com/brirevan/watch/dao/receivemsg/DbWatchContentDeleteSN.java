/*
 * Maps one row of the delete_watchsn table, a watch serial number recorded for one watch and phone
 * pair. DeleteWatchMsgDao fills these rows by copying watchId, mobileId and watchSN from a
 * received message. It later reads them back by that pair, either all of them or the first row
 * ordered on watchSN.
 */
package com.brirevan.watch.dao.receivemsg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：删除微聊一级列表的数据SN库列实体类
 *
 */
@DatabaseTable(tableName = "delete_watchsn")
public class DbWatchContentDeleteSN {

    /**
     * Generated on insert; no uniqueness is declared on the other columns, so several rows may
     * hold the same watch, phone and SN.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 该字段用于标记手表
     */
    @DatabaseField(columnName = "watchId")
    private String watchId;

    /**
     * 手机mobileId,用于判断手表的归属
     */
    @DatabaseField(columnName = "mobileId")
    String mobileId;

    /**
     * DeleteWatchMsgDao orders on this column by the literal name "watchSN", so renaming the
     * column means changing that string too.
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
