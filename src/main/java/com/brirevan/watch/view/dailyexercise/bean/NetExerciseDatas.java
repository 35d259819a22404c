/*
 * Aggregate of a watch's exercise state: the daily goal, current total, latest log time, and two
 * lists for the last week's logs and per-hour details. It only stores what is set and computes
 * nothing from the lists, and toString delegates to JSONUtil.toJSON.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * NetExerciseDatas
 * @description 运动信息实体类
 */
public class NetExerciseDatas {
    private int dayGoal;//目标步数
    private int curTotalSteps;//当前总步数
    private long lastestSportLogTime;//最后一条记录的时间
    /**
     * Raw List with no element type, so nothing here fixes what entries it holds; readers must
     * cast each element, and a wrong cast fails at runtime with ClassCastException.
     */
    private List lastestWeekSportLog;//最近一周步数数据同步
    private List perHourSportDetails;//每小时运动详情同步

    public int getDayGoal() {
        return dayGoal;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public int getCurTotalSteps() {
        return curTotalSteps;
    }

    public void setCurTotalSteps(int curTotalSteps) {
        this.curTotalSteps = curTotalSteps;
    }

    public long getLastestSportLogTime() {
        return lastestSportLogTime;
    }

    public void setLastestSportLogTime(long lastestSportLogTime) {
        this.lastestSportLogTime = lastestSportLogTime;
    }

    public List getLastestWeekSportLog() {
        return lastestWeekSportLog;
    }

    public void setLastestWeekSportLog(List lastestWeekSportLog) {
        this.lastestWeekSportLog = lastestWeekSportLog;
    }

    public List getPerHourSportDetails() {
        return perHourSportDetails;
    }

    public void setPerHourSportDetails(List perHourSportDetails) {
        this.perHourSportDetails = perHourSportDetails;
    }

    @Override
    public String toString() {
        return JSONUtil.toJSON(this);
    }
}
