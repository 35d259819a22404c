/*
 * ORMLite entity for the watch_integral_record table, holding one row per integral change for a
 * watch. It stores what rule caused the change, when it happened, how much it changed and its
 * status. The mapping works the same way as WatchIntegral: annotated fields with getters and
 * setters and a generated row id.
 */
package com.brirevan.component.api.integral.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * com.brirevan.component.api.integral.bean
 *
 * @desc 手表积累流水记录表
 */
@DatabaseTable(tableName = "watch_integral_record")
public class WatchIntegralRecord {

    /**
     * Local row id generated by ORMLite on create; this is separate from operationId.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    @DatabaseField
    private String watchId; // 手表的id
    @DatabaseField
    private Integer operateType; // 积分操作方式
    @DatabaseField
    private String ruleName; // 规则名称
    /**
     * A Long rather than a date type; the unit is whatever the writer stores.
     */
    @DatabaseField
    private Long operationTime; // 操作时间
    /**
     * Holds the amount of the change; its sign convention is not set by this class.
     */
    @DatabaseField
    private Integer integralChange; // 积分变化
    @DatabaseField
    private String salutation; // 拜年语
    @DatabaseField
    private Integer operationStatus; // 积分变动状态
    /**
     * Identifier of the change itself, as opposed to id, which only numbers local rows.
     */
    @DatabaseField
    private Long operationId; // 积分变动标识符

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

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public Long getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Long operationTime) {
        this.operationTime = operationTime;
    }

    public Integer getIntegralChange() {
        return integralChange;
    }

    public void setIntegralChange(Integer integralChange) {
        this.integralChange = integralChange;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public Integer getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(Integer operationStatus) {
        this.operationStatus = operationStatus;
    }

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    @Override
    public String toString() {
        // Prints every column, including nulls, for logging.
        return "WatchIntegralRecord{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", operateType=" + operateType +
                ", ruleName='" + ruleName + '\'' +
                ", operationTime=" + operationTime +
                ", integralChange=" + integralChange +
                ", salutation='" + salutation + '\'' +
                ", operationStatus=" + operationStatus +
                ", operationId=" + operationId +
                '}';
    }
}
