package com.brirevan.watch.view.dailyexercise.bean;

/**
 * PerHourSportDetails
 * @description 逐时运动数据中一个小时的记录：小时（"0".."23"）与该小时新增的步数，
 * 由 DailyExerciseHelper.getHoursValues 从逐时数据的 JSON 数组读出
 */
public class PerHourSportDetails {
    private String hour;//小时
    private int addSteps;//该小时新增步数

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getAddSteps() {
        return addSteps;
    }

    public void setAddSteps(int addSteps) {
        this.addSteps = addSteps;
    }
}
