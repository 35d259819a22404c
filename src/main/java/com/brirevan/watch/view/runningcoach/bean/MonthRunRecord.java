/*
 * Groups one month's exercise records with that month's step-count totals for calories (kcal) and
 * distance (m). Nothing here computes the totals from detail, so the setters alone decide what the
 * totals hold.
 */
package com.brirevan.watch.view.runningcoach.bean;

import java.util.List;

public class MonthRunRecord {

	/**
	 * 某一个月所有运动记录的对应的运动日期和运动详情
	 */
	private List<RunRecord> detail;

	/**
	 * 计步运动总卡路里Kcal
	 */
	private int countCalories;

	/**
	 * 计步运动总距离m
	 */
	private int countDistance;

	
	
	public int getCountCalories() {
		return countCalories;
	}

	public int getCountDistance() {
		return countDistance;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this object. It is null until setDetail is called.
	 */
	public List<RunRecord> getDetail() {
		return detail;
	}

	public void setCountCalories(int countCalories) {
		this.countCalories = countCalories;
	}

	public void setCountDistance(int countDistance) {
		this.countDistance = countDistance;
	}

	public void setDetail(List<RunRecord> detail) {
		this.detail = detail;
	}
	
	
	
}
