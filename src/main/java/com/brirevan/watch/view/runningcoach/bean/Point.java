package com.brirevan.watch.view.runningcoach.bean;

/**
 * One point of a run's track, as the run record's point list carries it.
 */
public class Point {

	/**
	 *  纬度
	 */
	private double x;

	/**
	 *  经度
	 */
	private double y;

	/**
	 *  坐标类型，0 为 GPS 坐标
	 */
	private int c;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getC() {
		return c;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setC(int c) {
		this.c = c;
	}
}
