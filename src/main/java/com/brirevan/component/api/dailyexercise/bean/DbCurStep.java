package com.brirevan.component.api.dailyexercise.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 当前步数: a watch's step count at a moment, as kept in the database.
 */
@DatabaseTable(tableName = "daily_exercise_cur_step")
public class DbCurStep implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private int curStep;
    @DatabaseField
    private long createTime;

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

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "DbCurStep{"
                + "id=" + id
                + ", watchId=" + watchId
                + ", curStep=" + curStep
                + ", createTime=" + createTime
                + "}";
    }
}
