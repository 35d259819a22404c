/*
 * ORMLite-mapped row of the get_flow_control table storing one watch's data-usage state: remaining
 * data, warning threshold, balance query time, tariff query text and the over-limit switch.
 * Getters and setters are plain, so any range checks are left to whoever fills the row, and
 * toString prints every column for logging.
 */
package com.brirevan.component.api.flowhelp.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>手表流量控制信息</p>
 */
@DatabaseTable(tableName = "get_flow_control")
public class DbGetFlowControl {

    /**
     * Generated by ORMLite on insert; null on a new object until the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表的watchId
     */
    @DatabaseField
    private String watchId;

    /**
     * 剩余流量
     */
    @DatabaseField
    private double restData;

    /**
     * 手表预警值 M为单位
     */
    @DatabaseField
    private int threshold;

    /**
     * 流量余额查询时间
     */
    @DatabaseField
    private int balanceDate;

    /**
     * 手表资费查询结果
     */
    @DatabaseField
    private String h5Tips;

    /**
     * 流量超出的开关设置 只有手表流量耗尽才需要判断
     */
    @DatabaseField
    private int dataSwitch;

    /**
     * Kept as a String, unlike balanceDate which is an int, so its format is whatever the writer
     * supplies.
     */
    @DatabaseField
    private String updateTime;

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

    public double getRestData() {
        return restData;
    }

    public void setRestData(double restData) {
        this.restData = restData;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getBalanceDate() {
        return balanceDate;
    }

    public void setBalanceDate(int balanceDate) {
        this.balanceDate = balanceDate;
    }

    public String getH5Tips() {
        return h5Tips;
    }

    public void setH5Tips(String h5Tips) {
        this.h5Tips = h5Tips;
    }

    public int getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // restData, a double, prints in Java's default double form, for example 1.5 or 0.0; string
        // columns are single-quoted, so a null value shows as 'null'.
        return "DbGetFlowControl{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", restData=" + restData +
                ", threshold=" + threshold +
                ", balanceDate=" + balanceDate +
                ", h5Tips='" + h5Tips + '\'' +
                ", dataSwitch=" + dataSwitch +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
