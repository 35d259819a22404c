/*
 * ORMLite-mapped row of the daily_exercise_goal table holding a step goal for a watch and the
 * account that set it; plain getters and setters let ORMLite and callers fill the fields.
 */
package com.brirevan.component.api.dailyexercise.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * <p>每日运动目标</p>
 */
@DatabaseTable(tableName = "daily_exercise_goal")
public class DbGoal {

    /**
     * ORMLite assigns this key on insert, so it stays null on a new object until the row is
     * created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
    /**
     * Primitive int, so an unset goal reads as 0 rather than null.
     */
    @DatabaseField
    private int goal;
    @DatabaseField
    private String updateAccountId;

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

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public String getUpdateAccountId() {
        return updateAccountId;
    }

    public void setUpdateAccountId(String updateAccountId) {
        this.updateAccountId = updateAccountId;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
