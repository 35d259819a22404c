/*
 * Result of a like-details query: a like count and a list of SportThumbUpDetail entries, with
 * accessors and a readable toString.
 */
package com.brirevan.dailyexercise.bean;

import java.util.List;

/**
 * Description : 返回点赞详情的回调实例。
 */

public class SportThumbUpInfo
{
    /**
     * The count is stored apart from the list, so it need not equal the size of thumbupInfo.
     */
    private int thumbupCount;
    private List<SportThumbUpDetail> thumbupInfo;

    public List<SportThumbUpDetail> getThumbupInfo()
    {
        return thumbupInfo;
    }

    public void setThumbupInfo(List<SportThumbUpDetail> thumbupInfo)
    {
        this.thumbupInfo = thumbupInfo;
    }

    public int getThumbupCount()
    {
        return thumbupCount;
    }

    public void setThumbupCount(int thumbupCount)
    {
        this.thumbupCount = thumbupCount;
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("SportThumbUpInfo{");
        sb.append("thumbupCount=").append(thumbupCount);
        // Appending the list calls each detail's own toString, giving nested output such as
        // thumbupInfo=[SportThumbUpDetail{...}], or null when unset.
        sb.append(", thumbupInfo=").append(thumbupInfo);
        sb.append('}');
        return sb.toString();
    }
}
