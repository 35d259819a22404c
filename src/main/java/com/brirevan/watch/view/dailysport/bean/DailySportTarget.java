/*
 * Holds one watch's daily step goal alongside the watch number and phone number it belongs to, as
 * a plain mutable bean. Every field is stored exactly as given through its setter, with no range
 * or null check, and read back unchanged.
 */
package com.brirevan.watch.view.dailysport.bean;

public class DailySportTarget {

    /**
     * 某手表号码
     */
    private String watchId;
    /**
     * 每日运动目标步数
     */
    private int dayGoal;
    /**
     * 手机号
     */
    private String mobileId;

    public int getDayGoal() {
        return dayGoal;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setDayGoal(int dayGoal) {
        this.dayGoal = dayGoal;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * String ids are printed inside single quotes and the int goal bare, so an unset id shows as
     * watchId='null' while an unset goal shows as dayGoal=0.
     */
    @Override
    public String toString() {
        return "DailySportTarget{" +
                "watchId='" + watchId + '\'' +
                ", dayGoal=" + dayGoal +
                ", mobileId='" + mobileId + '\'' +
                '}';
    }
}
