/*
 * ORMLite entity for the daily_exercise_thumbup table. Each row holds a watchId, an int
 * thumbupCount, an int createTime and an operatedAccountId. Only getters, setters and a hand-built
 * toString are defined, with no logic beyond storing values.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * [及时动态详情的点赞数据]
 */
@DatabaseTable(tableName = "daily_exercise_thumbup")
public class DbThumbUp {
    /**
     * Assigned by ORMLite on insert because of generatedId; it is null on a fresh instance.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private int thumbupCount;
    /**
     * Stored as an int column, so any time value set here must fit in 32 bits.
     */
    @DatabaseField
    private int createTime;//点赞创建时间
    @DatabaseField
    private String operatedAccountId;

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

    public int getThumbupCount() {
        return thumbupCount;
    }

    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getOperatedAccountId() {
        return operatedAccountId;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    @Override
    public String toString() {
        // Builds the string by hand, quoting the two String fields; operatedAccountId is printed
        // before thumbupCount, which is not the declaration order.
        return "DbThumbUp{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", thumbupCount=" + thumbupCount +
                ", createTime=" + createTime +
                '}';
    }
}
