/*
 * Carries a watch's running totals: level title, accumulated distance, number of runs and
 * accumulated time. The values come only from the setters, with no validation. The int totals read
 * 0 when never set, and the String fields read null.
 */
package com.brirevan.watch.view.runningcoach.bean;

public class RunInfo {

	/**
	 * Identifies the watch these totals belong to and is returned as stored. toString prints it
	 * first, quoted, like levelTitle.
	 */
	private String watchId;
	
	/**
	 *  跑步等级title
	 */
	private String levelTitle;

	/**
	 *  累计跑步距离m
	 */
	private int totalDistance;

	/**
	 *  累计跑步次数
	 */
	private int totalNums;

	/**
	 *  累计跑步时长s
	 */
	private int totalTime;
	
	
	
	public String getLevelTitle() {
		return levelTitle;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public int getTotalNums() {
		return totalNums;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	public void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}

	public void setTotalNums(int totalNums) {
		this.totalNums = totalNums;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	@Override
	public String toString() {
		return "RunInfo{" +
                "watchId='" + watchId + '\'' +
                ", levelTitle='" + levelTitle + '\'' +
                ", totalDistance=" + totalDistance +
                ", totalNums=" + totalNums +
                ", totalTime=" + totalTime +
                '}';
	}
	
	
}
