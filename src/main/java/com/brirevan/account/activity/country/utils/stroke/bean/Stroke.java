package com.brirevan.account.activity.country.utils.stroke.bean;

/**
 * 一个汉字的笔画信息
 */
public class Stroke {
    private Integer strokeCount;

    public Integer getStrokeCount() {
        return strokeCount;
    }

    public void setStrokeCount(Integer strokeCount) {
        this.strokeCount = strokeCount;
    }

    @Override
    public String toString() {
        return "Stroke{" + "strokeCount=" + strokeCount + "}";
    }
}
