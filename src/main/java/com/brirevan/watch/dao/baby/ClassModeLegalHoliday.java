/*
 * Maps one row of the class_mode_legal_holiday table through OrmLite, holding a holiday value as a
 * string and the row's creation time.
 */
package com.brirevan.watch.dao.baby;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

@DatabaseTable(tableName = "class_mode_legal_holiday")
public class ClassModeLegalHoliday {

    /**
     * Generated by the database on insert; ClassModeLegalHolidayDao never queries by it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    //放假时间
    @DatabaseField
    private String legalHoliday;

    //创建时间
    @DatabaseField
    private Long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLegalHoliday() {
        return legalHoliday;
    }

    public void setLegalHoliday(String legalHoliday) {
        this.legalHoliday = legalHoliday;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The JSONUtil form printed here appears in the DAO's insert failure message.
     */
    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
