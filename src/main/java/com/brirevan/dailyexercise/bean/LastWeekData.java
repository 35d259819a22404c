/*
 * Mutable record of one step reading for a watch, holding a step count with a creation time and a
 * record time. Fields are set and read through unchecked accessors, and toString renders the
 * object as JSON.
 */
package com.brirevan.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * Description :  包含watchId、curStep、createTime、recordTime所有信息的LastWeekData实体。
 */

public class LastWeekData
{
    private String watchId;
    /**
     * Single step count for this record; it defaults to 0 when never set.
     */
    private int curStep;
    private long createTime;
    /**
     * recordTime is kept apart from createTime. Both are longs that default to 0, and no relation
     * between them is enforced.
     */
    private long recordTime;
    public String getWatchId()
    {
        return watchId;
    }

    public void setWatchId(String watchId)
    {
        this.watchId = watchId;
    }

    public int getCurStep()
    {
        return curStep;
    }

    public void setCurStep(int curStep)
    {
        this.curStep = curStep;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public long getRecordTime()
    {
        return recordTime;
    }

    public void setRecordTime(long recordTime)
    {
        this.recordTime = recordTime;
    }

    @Override
    public String toString()
    {
        return JSONUtil.toJSON(this);
    }
}
