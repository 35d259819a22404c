package com.brirevan.outdooractivity.bean;

/**
 * One day of the outdoor activity history: the day, the minutes spent outdoors (negative when the
 * watch sent nothing for that day) and what the charts show for it (its hours, date and tip).
 */
public class HistoryDay {

    private long date;

    private int activitiesTime;

    private float showTime;

    private String showDate;

    private String dialogTip;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getActivitiesTime() {
        return activitiesTime;
    }

    public void setActivitiesTime(int activitiesTime) {
        this.activitiesTime = activitiesTime;
    }

    public float getShowTime() {
        return showTime;
    }

    public void setShowTime(float showTime) {
        this.showTime = showTime;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getDialogTip() {
        return dialogTip;
    }

    public void setDialogTip(String dialogTip) {
        this.dialogTip = dialogTip;
    }

    @Override
    public String toString() {
        return "HistoryDay{date=" + date + ", activitiesTime=" + activitiesTime + '}';
    }
}
