/*
 * ORMLite entity for the daily_sport_praise table. Each row records a like count and a salutation
 * from one phone to one watch on one day. SportPraiseDao matches rows by watchId, mobileId and
 * createDate together for updates. It looks a single row up by mobileId and createDate, and lists
 * all of a watch's rows for a day by watchId and createDate.
 */
package com.brirevan.watch.dao.dailysport;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 运动点赞
 *
 */
@DatabaseTable(tableName = "daily_sport_praise")
public class DbSportPraise {
    
    /**
     * Generated by ORMLite on insert; null before then. Updates in SportPraiseDao never match on
     * it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    
    @DatabaseField
    private String watchId;

    /**
     * Identifies the phone that sent the praise. searchOnePraise filters on it without watchId.
     */
    @DatabaseField
    private String mobileId;
    
    /**
     * Stored as a plain int, so it defaults to 0 when never set.
     */
    @DatabaseField
    private int thumbupCount;
    
    @DatabaseField
    private String salutation;

    @DatabaseField
    private long createTime;
    
    /**
     * Day key shared with DbSportData.createDate in form. Each of SportPraiseDao's queries filters
     * on it.
     */
    @DatabaseField
    private int createDate;

    public int getCreateDate() {
        return createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getSalutation() {
        return salutation;
    }

    public int getThumbupCount() {
        return thumbupCount;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setThumbupCount(int thumbupCount) {
        this.thumbupCount = thumbupCount;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "DbSportPraise{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", thumbupCount=" + thumbupCount +
                ", salutation='" + salutation + '\'' +
                ", createTime=" + createTime +
                ", createDate=" + createDate +
                '}';
    }
}
