package com.brirevan.component.api.dailyexercise.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 运动数据: a day's step count of a watch (accountId), as kept in the database.
 */
@DatabaseTable(tableName = "daily_exercise_data")
public class DbExerciseData implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String accountId;
    @DatabaseField
    private int curStep;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private long recordTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        return "DbExerciseData{"
                + "id=" + id
                + ", accountId=" + accountId
                + ", curStep=" + curStep
                + ", createTime=" + createTime
                + ", recordTime=" + recordTime
                + "}";
    }
}
