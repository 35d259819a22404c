/*
 * Holds one cadence entry of a run's point analysis, as stored in PointPaceList.paceList. c and i
 * are int and t is long, each with a plain getter and setter. toString prints them in the order c,
 * t, i, not in declaration order.
 */
package com.brirevan.watch.view.runningcoach.bean;

public class Pace {

	/**
	 *  步频
	 */
	private int c;
	
	/**
	 *  距离起点数据index
	 */
	private int i;
	
	/**
	 *  配合pointList中的index使用，要显示在指定point上部
	 */
	private long t;

	
	
	public int getC() {
		return c;
	}

	public int getI() {
		return i;
	}

	public long getT() {
		return t;
	}

	public void setC(int c) {
		this.c = c;
	}

	public void setI(int i) {
		this.i = i;
	}

	public void setT(long t) {
		this.t = t;
	}

	@Override
	public String toString() {
		return "Pace{" +
                "c=" + c +
                ", t=" + t +
                ", i=" + i +
                '}';
	}
	
}
