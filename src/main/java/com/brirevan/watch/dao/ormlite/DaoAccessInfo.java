/*
 * Holds the counters for one table and operation type pair as used by DaoMonitor: a short window
 * and a long window, each with a call count and a start time taken from System.currentTimeMillis.
 * For each call, the monitor checks whether the call falls inside each window, then increments or
 * resets that window's count. toString supplies the record's text for the monitor's warning log.
 */
package com.brirevan.watch.dao.ormlite;

/**
 * 表操作信息
 */
class DaoAccessInfo
{
    /* 表名 */
    private String tableName;

    /* 短时间内操作次数 */
    private long shortCallCount;

    /* 长时间内操作次数 */
    private long longCallCount;

    /* 操作类型 */
    private int operationType;

    /* 本次短时间调用起始时间 */
    private long shortTime;

    /* 本次长时间调用起始时间 */
    private long longTime;

    String getTableName()
    {
        return tableName;
    }

    void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    long getShortCallCount()
    {
        return shortCallCount;
    }

    void setShortCallCount(long shortCallCount)
    {
        this.shortCallCount = shortCallCount;
    }

    /**
     * Locked on this instance so that two simultaneous increments are both counted; resets go
     * through the plain setter instead.
     */
    synchronized void increaseShortCallCount()
    {
        this.shortCallCount++;
    }

    long getLongCallCount()
    {
        return longCallCount;
    }

    void setLongCallCount(long longCallCount)
    {
        this.longCallCount = longCallCount;
    }

    synchronized void increaseLongCallCount()
    {
        this.longCallCount++;
    }

    int getOperationType()
    {
        return operationType;
    }

    void setOperationType(int operationType)
    {
        this.operationType = operationType;
    }

    long getShortTime()
    {
        return shortTime;
    }

    /**
     * Milliseconds; the monitor compares it with the current time after converting the difference
     * to whole seconds.
     */
    void setShortTime(long shortTime)
    {
        this.shortTime = shortTime;
    }

    long getLongTime()
    {
        return longTime;
    }

    void setLongTime(long longTime)
    {
        this.longTime = longTime;
    }

    @Override
    public String toString() {
        return "DaoAccessInfo{" +
                "tableName='" + tableName + '\'' +
                ", shortCallCount=" + shortCallCount +
                ", longCallCount=" + longCallCount +
                ", operationType=" + operationType +
                ", shortTime=" + shortTime +
                ", longTime=" + longTime +
                '}';
    }
}
