/*
 * ORMLite entity for the daily_exercise_goal table, holding an int goal value, the watchId that
 * GoalDao inserts, updates, deletes and queries by, and an updateAccountId, with plain getters and
 * setters.
 */
package com.brirevan.watch.dao.dailyexercise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * [手表表盘uid，目标值]
 */
@DatabaseTable(tableName = "daily_exercise_goal")
public class DbGoal {
    /**
     * Because of generatedId, ORMLite assigns the id on insert, so a new instance holds null here
     * until then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String watchId;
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
        // Serialises the whole object to JSON via JSONUtil; this is the text that GoalDao's
        // failure messages embed.
        return JSONUtil.toJSON(this);
    }
}
