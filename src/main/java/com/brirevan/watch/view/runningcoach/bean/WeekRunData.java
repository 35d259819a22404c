/*
 * Holds one day's entry of a weekly run summary: watch id, date and week label as strings,
 * distance and run time as nullable Integer, and calories as a double. The values are stored
 * exactly as the setters receive them.
 */
package com.brirevan.watch.view.runningcoach.bean;

public class WeekRunData {

	private String watchId;
	
	/**
	 * date and week are plain strings, and no format is parsed or checked here.
	 */
	private String date;
	
	private String week;
	
	private Integer distance;
	
	private Integer runTime;
	
	/**
	 * The only fractional field among these beans, where every other calorie value is an int. It
	 * reads 0.0 when unset.
	 */
	private double calories;

	
	
	public double getCalories() {
		return calories;
	}

	public String getDate() {
		return date;
	}

	public Integer getDistance() {
		return distance;
	}

	public Integer getRunTime() {
		return runTime;
	}

	public String getWatchId() {
		return watchId;
	}

	public String getWeek() {
		return week;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public void setRunTime(Integer runTime) {
		this.runTime = runTime;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	@Override
	public String toString() {
		return "WeekRunData{" +
                "watchId='" + watchId + '\'' +
                ", date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", distance=" + distance +
                ", runTime=" + runTime +
                ", calories=" + calories +
                '}';
	}
	
	
}
