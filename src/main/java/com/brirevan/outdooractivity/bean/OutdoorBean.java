package com.brirevan.outdooractivity.bean;

import java.util.List;

/**
 * A watch's outdoor activity as the watch reports it over IM: today's minutes outdoors, the card
 * texts, and the week's and month's history.
 */
public class OutdoorBean {

    private String title;

    private String subtitle;

    private long bindTime;

    private long updateTime;

    private int activitiesTime;

    private List<HistoryDay> weekHistoryActivities;

    private List<HistoryDay> monthHistoryActivities;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getActivitiesTime() {
        return activitiesTime;
    }

    public void setActivitiesTime(int activitiesTime) {
        this.activitiesTime = activitiesTime;
    }

    public List<HistoryDay> getWeekHistoryActivities() {
        return weekHistoryActivities;
    }

    public void setWeekHistoryActivities(List<HistoryDay> weekHistoryActivities) {
        this.weekHistoryActivities = weekHistoryActivities;
    }

    public List<HistoryDay> getMonthHistoryActivities() {
        return monthHistoryActivities;
    }

    public void setMonthHistoryActivities(List<HistoryDay> monthHistoryActivities) {
        this.monthHistoryActivities = monthHistoryActivities;
    }

    @Override
    public String toString() {
        return "OutdoorBean{title='" + title + "', subtitle='" + subtitle + "', bindTime=" + bindTime
                + ", updateTime=" + updateTime + ", activitiesTime=" + activitiesTime + '}';
    }
}
