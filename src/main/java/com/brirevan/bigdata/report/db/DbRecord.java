package com.brirevan.bigdata.report.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条待上报的行为记录
 */
@DatabaseTable(tableName = "DbRecord")
public class DbRecord {

    /**
     * 未上报
     */
    public static final int STATUS_NEW = 0;
    /**
     * 已上报
     */
    public static final int STATUS_REPORTED = 1;

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private int eventType;
    @DatabaseField
    private String functionName;
    @DatabaseField
    private String moduleDetail;
    @DatabaseField
    private String trigValue;
    @DatabaseField
    private String trigTime;
    /**
     * 附加信息，JSON
     */
    @DatabaseField
    private String extend;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String appId;
    @DatabaseField(index = true)
    private int status;

    public long getId() {
        return id;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getModuleDetail() {
        return moduleDetail;
    }

    public void setModuleDetail(String moduleDetail) {
        this.moduleDetail = moduleDetail;
    }

    public String getTrigValue() {
        return trigValue;
    }

    public void setTrigValue(String trigValue) {
        this.trigValue = trigValue;
    }

    public String getTrigTime() {
        return trigTime;
    }

    public void setTrigTime(String trigTime) {
        this.trigTime = trigTime;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
