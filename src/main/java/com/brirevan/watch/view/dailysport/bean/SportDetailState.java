/*
 * Describes the smallest recorded slice of one sport session for a watch: its start and end times,
 * steps, distance, calories, an int state code and the time its record was created. Instances are
 * plain data holders with no behaviour beyond getters, setters and toString.
 */
package com.brirevan.watch.view.dailysport.bean;

/**
 * Description: 接收运动到每次运动的最小单元的细节
 */
public class SportDetailState{

    /**
     * A String id, kept apart from watchId; nothing here sets or generates it.
     */
    private String id;
    private String watchId;  //手表号码
    private long startTime;  //开始时间
    private long endTime;    //结束时间
    private int steps;       //步数
    /**
     * Unlike the int steps and calories, distance is held as a String, so any arithmetic on it
     * first needs parsing.
     */
    private String km;       //公里数
    private int calerios;    //卡路里
    /**
     * A plain int; nothing in this class limits it to the TYPE_STATE_CODE_* values defined in
     * SportState.
     */
    private int stateCode;   //运动状态码（走路、跑步、骑行、睡眠。。。）
    private long createTime; //当运动记录在数据库中创建的时间


    public int getCalerios() {
        return calerios;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Nothing here checks that endTime is not before startTime, so any duration worked out from
     * the two can come out negative.
     */
    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getKm() {
        return km;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStateCode() {
        return stateCode;
    }

    public int getSteps() {
        return steps;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCalerios(int calerios) {
        this.calerios = calerios;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * Quotes the String fields (id, watchId, km) and prints the numeric ones bare.
     */
    @Override
    public String toString() {
        return "SportDetailState{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", steps=" + steps +
                ", km='" + km + '\'' +
                ", calerios=" + calerios +
                ", stateCode=" + stateCode +
                ", createTime=" + createTime +
                '}';
    }
}
