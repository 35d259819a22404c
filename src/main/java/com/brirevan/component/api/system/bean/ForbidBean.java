package com.brirevan.component.api.system.bean;

import java.io.Serializable;

/**
 * 禁用时段: a period in which a watch app is forbidden (weeks is a bit set of days); action tells what the change does.
 */
public class ForbidBean implements Serializable {

    private Integer id;
    private Integer action;
    private String beginTime;
    private String endTime;
    private Integer enable;
    private Integer weeks;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public Integer getWeeks() {
        return weeks;
    }

    public void setWeeks(Integer weeks) {
        this.weeks = weeks;
    }

    @Override
    public String toString() {
        return "ForbidBean{"
                + "id=" + id
                + ", action=" + action
                + ", beginTime=" + beginTime
                + ", endTime=" + endTime
                + ", enable=" + enable
                + ", weeks=" + weeks
                + "}";
    }
}
