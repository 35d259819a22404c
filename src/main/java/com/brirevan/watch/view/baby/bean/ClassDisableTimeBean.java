/*
 * Holds the morning and afternoon disabled-class time ranges as start and end strings, together
 * with a week value, and prints itself as JSON.
 */
package com.brirevan.watch.view.baby.bean;

import com.brirevan.watch.util.JSONUtil;

/**
 * 课程禁用时间段bean
 */

public class ClassDisableTimeBean {

	/**
	 * The time strings are stored exactly as given; nothing here checks their format or that a
	 * start comes before its end.
	 */
	private String afternoonStart;    //下午课程禁用时间-开始
	private String afternoonEnd ;     //下午课程禁用时间-结束
	private String morningStart ;     //上午课程禁用时间-开始
	private String morningEnd ;       //上午课程禁用时间-结束
	/**
	 * Defaults to 0 when never set.
	 */
	private int week;


	public String getAfternoonEnd() {
		return afternoonEnd;
	}

	public String getAfternoonStart() {
		return afternoonStart;
	}

	public String getMorningEnd() {
		return morningEnd;
	}

	public String getMorningStart() {
		return morningStart;
	}

	public int getWeek() {
		return week;
	}

	public void setAfternoonEnd(String afternoonEnd) {
		this.afternoonEnd = afternoonEnd;
	}

	public void setAfternoonStart(String afternoonStart) {
		this.afternoonStart = afternoonStart;
	}

	public void setMorningEnd(String morningEnd) {
		this.morningEnd = morningEnd;
	}

	public void setMorningStart(String morningStart) {
		this.morningStart = morningStart;
	}

	public void setWeek(int week) {
		this.week = week;
	}


	/**
	 * Delegates to JSONUtil.toJSON, so the printed text is whatever that utility produces for this
	 * object's fields.
	 */
	@Override
	public String toString() {
		return JSONUtil.toJSON(this);
	}
}
