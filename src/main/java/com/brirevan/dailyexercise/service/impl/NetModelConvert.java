/*
 * Copies fields between the feature's beans and the Db* entities from the component API, with one
 * static method per direction for goals, current steps, weekly exercise records and hourly step
 * data. Each converter allocates a new target object and copies values field by field, so a null
 * argument throws NullPointerException at the first getter. Some field names change on the way:
 * dayGoal becomes goal, mobileId becomes updateAccountId, and watchId becomes accountId. The
 * hourly create date also changes from an int to a string.
 */
package com.brirevan.dailyexercise.service.impl;

import com.brirevan.component.api.dailyexercise.bean.CurStep;
import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;
import com.brirevan.component.api.dailyexercise.bean.DbGoal;
import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;
import com.brirevan.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.dailyexercise.bean.LastWeekData;
import com.brirevan.dailyexercise.bean.PerHourSportData;

/**
 * description：数据转换
 */
public class NetModelConvert {
    public static DbGoal toDbGoal(DailyExerciseTarget dailyExerciseTarget) {
        DbGoal dbGoal = new DbGoal();
        dbGoal.setWatchId(dailyExerciseTarget.getWatchId());
        dbGoal.setGoal(dailyExerciseTarget.getDayGoal());
        // mobileId is stored as the account that last updated the goal, and toDailyExerciseTarget
        // passes it back as the third constructor argument.
        dbGoal.setUpdateAccountId(dailyExerciseTarget.getMobileId());
        return dbGoal;
    }

    public static DailyExerciseTarget toDailyExerciseTarget(DbGoal dbGoal) {
        // The arguments are passed in the order watch id, goal, update account id.
        return new DailyExerciseTarget(dbGoal.getWatchId(), dbGoal.getGoal(), dbGoal.getUpdateAccountId());
    }

    public static DbCurStep toDbCurStep(CurStep curStep) {
        DbCurStep dbCurStep = new DbCurStep();
        dbCurStep.setWatchId(curStep.getWatchId());
        dbCurStep.setCreateTime(curStep.getCreateTime());
        dbCurStep.setCurStep(curStep.getCurStep());
        return dbCurStep;
    }

    public static CurStep toCurStep(DbCurStep curStep) {
        // The constructor takes the step before the create time, which is the reverse of the order
        // the setters use in toDbCurStep.
        return new CurStep(curStep.getWatchId(), curStep.getCurStep(), curStep.getCreateTime());
    }

    public static DbExerciseData toDbExerciseData(LastWeekData lastWeekData) {
        DbExerciseData dbExerciseData = new DbExerciseData();
        // The watch id is stored in the entity's accountId field, and toLastWeekData reads it back
        // from getAccountId, so the round trip keeps it.
        dbExerciseData.setAccountId(lastWeekData.getWatchId());
        dbExerciseData.setCreateTime(lastWeekData.getCreateTime());
        dbExerciseData.setCurStep(lastWeekData.getCurStep());
        dbExerciseData.setRecordTime(lastWeekData.getRecordTime());
        return dbExerciseData;
    }

    public static LastWeekData toLastWeekData(DbExerciseData dbExerciseData) {
        LastWeekData lastWeekData = new LastWeekData();
        lastWeekData.setRecordTime(dbExerciseData.getRecordTime());
        lastWeekData.setCurStep(dbExerciseData.getCurStep());
        lastWeekData.setCreateTime(dbExerciseData.getCreateTime());
        lastWeekData.setWatchId(dbExerciseData.getAccountId());
        return lastWeekData;
    }

    public static DbPerHourData toDbPerHourData(PerHourSportData perHourSportData) {
        DbPerHourData dbPerHourData = new DbPerHourData();
        dbPerHourData.setWatchId(perHourSportData.getWatchId());
        dbPerHourData.setCreateTime(perHourSportData.getCreateTime());
        dbPerHourData.setPerHoursData(perHourSportData.getPerHoursData());
        // The int is stored as its decimal text, so a create date of 17 is saved as "17".
        dbPerHourData.setCreateDate(String.valueOf(perHourSportData.getCreateDate()));
        return dbPerHourData;
    }

    public static PerHourSportData toPerHourSportData(DbPerHourData dbPerHourData){
        PerHourSportData perHourSportData = new PerHourSportData();
        perHourSportData.setWatchId(dbPerHourData.getWatchId());
        perHourSportData.setCreateTime(dbPerHourData.getCreateTime());
        perHourSportData.setPerHoursData(dbPerHourData.getPerHoursData());
        // A null stored date maps to 0, and any other value goes through Integer.parseInt, so "17"
        // gives 17 and a non-numeric string throws NumberFormatException.
        perHourSportData.setCreateDate(dbPerHourData.getCreateDate() == null ? 0
                : Integer.parseInt(dbPerHourData.getCreateDate()));
        return perHourSportData;
    }
}
