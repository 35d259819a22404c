/*
 * Maps one row of watch_integral_record, an entry in a watch's points activity log naming the rule
 * that fired, when it happened and how many points changed. WatchIntegralRecordDao stores and
 * replaces these rows in groups keyed by watchId plus operateType. The class only holds values,
 * with plain getters and setters.
 */
package com.brirevan.watch.dao.paradise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description :手表积分动态类
 *
 */
@DatabaseTable(tableName = "watch_integral_record")
public class WatchIntegralRecord {
    /**
     * Generated on insert; the DAO never looks rows up by it, because it replaces whole groups of
     * rows.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private String watchId;//手表ID

    @DatabaseField
    private String ruleName;//操作名称

    /**
     * Boxed Long, so it may be null when the source data left it out.
     */
    @DatabaseField
    private Long operationTime;//操作发生时间

    /**
     * The signed amount this operation changed the points by, as opposed to a running balance.
     */
    @DatabaseField
    private Integer integralChange;//操作改变的数量

    @DatabaseField
    private String salutation;//评语

    /**
     * Second half of the grouping key in WatchIntegralRecordDao: queries and replacements select
     * rows by watchId together with this value.
     */
    @DatabaseField
    private Integer operateType;//操作类型

    /**
     * Progress for multi-step tasks, such as how far a run of consecutive word study has got,
     * rather than a simple done flag.
     */
    @DatabaseField
    private Integer operationStatus;  //完成状态，如：word连续学习等任务的当前进度

    /**
     * Kept as an ordinary column separate from the generated id; nothing here enforces that it is
     * unique.
     */
    @DatabaseField
    private Long operationId;  //唯一ID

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
        // Debug text; operateType is printed right after watchId instead of in field order.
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
