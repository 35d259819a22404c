/*
 * Pairs a list of SportThumbUpDetail entries with a total like count; the count is set separately
 * and never derived from the list size, so the two can differ.
 */
package com.brirevan.watch.view.dailyexercise.bean;

import java.util.List;

/**
 * SportThumbUpInfo
 * @description 运动相关点赞信息数据类
 */
public class SportThumbUpInfo {
    private List<SportThumbUpDetail> thumbupInfo;//点赞列表
    private int thumbupCount;//总点赞数

    public List<SportThumbUpDetail> getThumbupInfo() {
        return thumbupInfo;
    }

    public void setThumbupInfo(List<SportThumbUpDetail> thumbupInfo) {
        this.thumbupInfo = thumbupInfo;
    }

    public int getThumbupCount() {
        return thumbupCount;
    }

    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }

    @Override
    public String toString() {
        // A null list prints as null; otherwise the list's own toString is used, which for
        // standard lists calls each SportThumbUpDetail's toString.
        return "SportThumbUpInfo{" +
                "thumbupCount=" + thumbupCount +
                ", thumbupInfo=" + thumbupInfo +
                '}';
    }
}
