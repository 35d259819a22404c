/*
 * Mutable holder for a record list together with the watchId and operateType it belongs to. That
 * is the same key WatchIntegralRecordDao uses to replace and query records, so one event describes
 * one complete record group.
 */
package com.brirevan.component.api.integral.event;

import com.brirevan.component.api.integral.bean.WatchIntegralRecord;

import java.util.List;

/**
 * 作用描述
 *
 * @desc 消息流程借此接口 获取 查询到积分记录
 */
public class IntegralRecordChangeEvent {
    // watchRecord实体
    private List<WatchIntegralRecord> dbWatchIntegralRecord;

    private String watchId;
    private int operateType;

    public IntegralRecordChangeEvent(List<WatchIntegralRecord> dbWatchIntegralRecord, String
            watchId, int operateType) {
        this.dbWatchIntegralRecord = dbWatchIntegralRecord;
        this.watchId = watchId;
        this.operateType = operateType;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<WatchIntegralRecord> getDbWatchIntegralRecord() {
        return dbWatchIntegralRecord;
    }

    public void setDbWatchIntegralRecord(List<WatchIntegralRecord> dbWatchIntegralRecord) {
        this.dbWatchIntegralRecord = dbWatchIntegralRecord;
    }

}
