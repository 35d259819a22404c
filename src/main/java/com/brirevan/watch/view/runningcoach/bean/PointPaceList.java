/*
 * Pairs the parsed cadence list with the prompt-point list of one run. Both lists are kept by
 * reference exactly as passed to the setters, and each stays null until its setter runs.
 */
package com.brirevan.watch.view.runningcoach.bean;

import java.util.List;

/**
 * 解析后的打点信息(用于打点分析中)
 */
public class PointPaceList {

	/**
	 * 步频信息
	 */
	private List<Pace> paceList;
	
	/**
	 * 提示点
	 */
	private List<Point> pointList;

	public List<Pace> getPaceList() {
		return paceList;
	}

	public List<Point> getPointList() {
		return pointList;
	}

	public void setPaceList(List<Pace> paceList) {
		this.paceList = paceList;
	}

	public void setPointList(List<Point> pointList) {
		this.pointList = pointList;
	}
	
	
	
}
