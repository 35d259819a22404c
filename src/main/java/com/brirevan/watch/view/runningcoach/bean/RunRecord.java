/*
 * Holds one exercise record of a watch: start time, type, distance (m), duration (s), calories
 * (kcal), the raw cadence and prompt-point strings, completion state, star rating with its
 * explanation, and the parent's message and comment. It also carries a first-in-month flag and
 * step-count totals. Every field is set only through its setter, with no checks. The Integer,
 * String and Date fields read null when unset, and the three int fields read 0.
 */
package com.brirevan.watch.view.runningcoach.bean;

import java.util.Date;

public class RunRecord {
	
	/**
	 * 此次运动记录唯一标示
	 */
	private String recordId;
	
	/**
	 * 手表ID
	 */
	private String watchId;
	
	/**
	 * 运动类型 0计步	1跑步
	 */
	private Integer type;
	
	/**
	 * 运动开始时间
	 */
	private Date startTime;
	
	/**
	 * 此次运动距离M
	 */
	private Integer distance;
	
	/**
	 * 此次运动时长S
	 */
	private Integer runTime;
	
	/**
	 * 此次运动热量KCAL
	 */
	private Integer calories;
	
	/**
	 * 步频data
	 */
	private String pace;
	
	/**
	 * 提示点data
	 */
	private String point;
	
	/**
	 * 此次运动是否完成
	 */
	private Integer isComplete;

	/**
	 * 星级
	 */
	private Integer starLevel;
	
	/**
	 * 星级解释
	 */
	private String starExplain;
	
	/**
	 * 家长寄语
	 */
	private String remark;
	
	/**
	 * 家长评论
	 */
	private String comment;

	/**
	 * 每个月里是否是第一次完成，0：否，1：是
	 */
	private int isMonthFirst;

	/**
	 * 计步运动总距离M
	 */
	private int countDistance;

	/**
	 * 计步运动总卡路里KCAL
	 */
	private int countCalories;

	
	
	/**
	 * Like every Integer getter here, this returns null when the value was never set, so unboxing
	 * it to int at a call site throws NullPointerException.
	 */
	public Integer getCalories() {
		return calories;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Per-record step-count total in kcal. It is int, so it reads 0 when unset, and nothing in
	 * this class derives it from calories.
	 */
	public int getCountCalories() {
		return countCalories;
	}

	public int getCountDistance() {
		return countDistance;
	}

	public Integer getDistance() {
		return distance;
	}

	public Integer getIsComplete() {
		return isComplete;
	}

	/**
	 * By its field comment, 1 marks the first completed record of a month and 0 any other.
	 * setIsMonthFirst stores any int unchecked.
	 */
	public int getIsMonthFirst() {
		return isMonthFirst;
	}

	/**
	 * Returns the cadence data as the raw string. This class does no parsing of pace or point.
	 */
	public String getPace() {
		return pace;
	}

	public String getPoint() {
		return point;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getRunTime() {
		return runTime;
	}

	public String getStarExplain() {
		return starExplain;
	}

	public Integer getStarLevel() {
		return starLevel;
	}

	/**
	 * Returns the stored Date object itself, and Date is mutable, so changing the result changes
	 * this record. setStartTime likewise keeps the caller's instance.
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * By its field comment, 0 is step counting and 1 is running. setType accepts any Integer,
	 * including null.
	 */
	public Integer getType() {
		return type;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setCalories(Integer calories) {
		this.calories = calories;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCountCalories(int countCalories) {
		this.countCalories = countCalories;
	}

	public void setCountDistance(int countDistance) {
		this.countDistance = countDistance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public void setIsComplete(Integer isComplete) {
		this.isComplete = isComplete;
	}

	public void setIsMonthFirst(int isMonthFirst) {
		this.isMonthFirst = isMonthFirst;
	}

	public void setPace(String pace) {
		this.pace = pace;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRunTime(Integer runTime) {
		this.runTime = runTime;
	}

	public void setStarExplain(String starExplain) {
		this.starExplain = starExplain;
	}

	public void setStarLevel(Integer starLevel) {
		this.starLevel = starLevel;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	@Override
	public String toString() {
		// Prints all 17 fields, including the full pace and point strings, so the output grows
		// with that raw data. startTime appears through Date.toString.
		return "RunRecord{" +
                "recordId='" + recordId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", startTime=" + startTime +
                ", distance=" + distance +
                ", runTime=" + runTime +
                ", calories=" + calories +
                ", pace='" + pace + '\'' +
                ", point='" + point + '\'' +
                ", isComplete=" + isComplete +
                ", starLevel=" + starLevel +
                ", starExplain='" + starExplain + '\'' +
                ", remark='" + remark + '\'' +
                ", comment='" + comment + '\'' +
                ", isMonthFirst=" + isMonthFirst +
                ", countDistance=" + countDistance +
                ", countCalories=" + countCalories +
                '}';
	}
	
	
	
}
