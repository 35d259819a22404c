package com.brirevan.photodial.bean;

import java.util.List;

/**
 * 表盘内容: 时间、日期和其他挂件的位置; 每个列表可以为空
 */
public class DialContent {

    private List<PendantProperty> timePropertyList;
    private List<PendantProperty> datePropertyList;
    private List<PendantProperty> extraProperties;

    public List<PendantProperty> getTimePropertyList() {
        return timePropertyList;
    }

    public void setTimePropertyList(List<PendantProperty> timePropertyList) {
        this.timePropertyList = timePropertyList;
    }

    public List<PendantProperty> getDatePropertyList() {
        return datePropertyList;
    }

    public void setDatePropertyList(List<PendantProperty> datePropertyList) {
        this.datePropertyList = datePropertyList;
    }

    public List<PendantProperty> getExtraProperties() {
        return extraProperties;
    }

    public void setExtraProperties(List<PendantProperty> extraProperties) {
        this.extraProperties = extraProperties;
    }
}
