/*
 * Describes a watch's running level: its current level and title, the gap to the next level with
 * that level's title, and the whole level table as RunLevelDetail rows. level and nextLevelGap are
 * Integer, so unlike the int fields of the other beans they can be null when absent. toString
 * embeds runLevelList, which prints each row through RunLevelDetail.toString.
 */
package com.brirevan.watch.view.runningcoach.bean;

import java.util.List;

public class RunLevel {

	/**
	 * Watch this level belongs to; toString prints it first.
	 */
	private String watchId;

	/**
	 *  当前跑步等级值
	 */
	private Integer level;

	/**
	 *  当前跑步等级称号
	 */
	private String levelTitle;

	/**
	 *  升降级gap
	 */
	private Integer nextLevelGap;

	/**
	 *  下一级称号
	 */
	private String nextLevelTitle;

	/**
	 * 跑步等级的列表，包含等级和对应的等级称号
	 */
	private List<RunLevelDetail> runLevelList;

	
	
	/**
	 * Integer, so a caller that unboxes it to int throws NullPointerException when it was never
	 * set.
	 */
	public Integer getLevel() {
		return level;
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public Integer getNextLevelGap() {
		return nextLevelGap;
	}

	public String getNextLevelTitle() {
		return nextLevelTitle;
	}

	public List<RunLevelDetail> getRunLevelList() {
		return runLevelList;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	public void setNextLevelGap(Integer nextLevelGap) {
		this.nextLevelGap = nextLevelGap;
	}

	public void setNextLevelTitle(String nextLevelTitle) {
		this.nextLevelTitle = nextLevelTitle;
	}

	public void setRunLevelList(List<RunLevelDetail> runLevelList) {
		this.runLevelList = runLevelList;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	@Override
	public String toString() {
		return "RunLevel{" +
                "watchId='" + watchId + '\'' +
                ", level=" + level +
                ", levelTitle='" + levelTitle + '\'' +
                ", nextLevelGap=" + nextLevelGap +
                ", nextLevelTitle='" + nextLevelTitle + '\'' +
                ", runLevelList=" + runLevelList +
                '}';
	}
	
	
	
}
