/*
 * One row of the level table held in RunLevel.runLevelList, holding a level number, its title, the
 * km threshold levelLow and a record id. id is Integer and may be null, while level and levelLow
 * read 0 when unset.
 */
package com.brirevan.watch.view.runningcoach.bean;

public class RunLevelDetail {

	/**
	 *  当前等级
	 */
	private int level;

	/**
	 *  等级称号
	 */
	private String levelTitle;

	/**
	 *  等级升级所需要的单位km
	 */
	private int levelLow;

	/**
	 *  记录ID
	 */
	private Integer id;

	

	public Integer getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelLow() {
		return levelLow;
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevelLow(int levelLow) {
		this.levelLow = levelLow;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	@Override
	public String toString() {
		// Prints id first, although it is declared last.
		return "RunLevelDetail{" +
                "id=" + id +
                ", level=" + level +
                ", levelTitle='" + levelTitle + '\'' +
                ", levelLow=" + levelLow +
                '}';
	}
	
	
}
