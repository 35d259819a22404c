/*
 * Maps one row of the function_switch table through ORMLite annotations, holding one switch entry
 * for one watch. FunctionSwitchDao reads and writes these rows. It finds a row for updates by its
 * watchId and switchId pair rather than by the database-generated id. The int getters and setters
 * wrap Integer fields, so values are unboxed on read and boxed again on write.
 */
package com.brirevan.watch.dao.thirdappswitch;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 新功能总开关
 *
 */
@DatabaseTable(tableName = "function_switch")
public class DbFunctionSwitch {

    @DatabaseField
    private long begin;
    /**
     * Filled in by the database when a row is inserted, so a freshly built object has no id until
     * then; FunctionSwitchDao never looks rows up by it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * No columnName is given, so ORMLite names the column after the field; the "watchId",
     * "switchId" and "tryout" keys in FunctionSwitchDao only match while these field names stay as
     * they are.
     */
    @DatabaseField
    private String watchId;
    /**
     * Together with watchId this forms the key that FunctionSwitchDao.update and insertOrUpdate
     * match on, so two rows for one watch should not share a switchId.
     */
    @DatabaseField
    private Integer switchId;
    @DatabaseField
    private Integer switchStatus;
    @DatabaseField
    private String switchName;
    @DatabaseField
    private Integer updateStatus;
    @DatabaseField
    private Integer display;
    @DatabaseField
    private String tips;
    /**
     * Rows for a watch whose tryout is 0 are the ones
     * FunctionSwitchDao.queryDbFunctionForbidSwitches returns.
     */
    @DatabaseField
    private int tryout;
    @DatabaseField
    private long end;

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

    /**
     * Returns a primitive while the field is an Integer, so the stored value is unboxed here.
     */
    public int getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getTryout() {
        return tryout;
    }

    public void setTryout(int tryout) {
        this.tryout = tryout;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Lists every column, including the generated id, with the string fields wrapped in single
        // quotes.
        return "DbFunctionSwitch{" +
                "begin=" + begin +
                ", id=" + id +
                ", watchId='" + watchId + '\'' +
                ", switchId=" + switchId +
                ", switchStatus=" + switchStatus +
                ", switchName='" + switchName + '\'' +
                ", updateStatus=" + updateStatus +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", tryout=" + tryout +
                ", end=" + end +
                '}';
    }
}
