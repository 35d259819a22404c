/*
 * Event carrying a list of WatchIntegralRecord entries, the id of the watch they belong to, and an
 * int operation type. All three are set in the constructor and can be replaced through setters.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.watch.dao.paradise.WatchIntegralRecord;

import java.util.List;

/**
 * 历史记录变化事件
 */
public class IntegralRecordChangeEvent {
    /**
     * Stored as passed, without copying, so later changes to the caller's list show through the
     * getter.
     */
    private List<WatchIntegralRecord> dbWatchIntegralRecord;
    private String watchId;
    private int operateType;

    public IntegralRecordChangeEvent(List<WatchIntegralRecord> watchIntegralRecords, String watchId, int operateType) {
        this.dbWatchIntegralRecord = watchIntegralRecords;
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
