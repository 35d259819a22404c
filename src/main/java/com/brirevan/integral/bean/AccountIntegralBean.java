/*
 * Holds one account's level (1 unless set), level title, experience value, integral balance and
 * the experience for the next level, with plain getters, setters and a toString that prints every
 * field.
 */
package com.brirevan.integral.bean;

public class AccountIntegralBean {

	/**
	 * 账户等级
	 */
	private int level = 1;
	
	/**
	 * 等级名称
	 */
	private String levelTitle;
	
	/**
	 * 账户经验值
	 */
	private int empirical;
	 
	/** 账户积分 */
	private int integral;
	
	/**
	 * Set from outside like the other fields; nothing here checks it against the current
	 * experience value.
	 */
	private int nextLevelExp;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	public int getEmpirical() {
		return empirical;
	}

	public void setEmpirical(int empirical) {
		this.empirical = empirical;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getNextLevelExp() {
		return nextLevelExp;
	}

	public void setNextLevelExp(int nextLevelExp) {
		this.nextLevelExp = nextLevelExp;
	}

	@Override
	public String toString() {
		return "AccountIntegralBean{" +
				"level=" + level +
				", levelTitle='" + levelTitle + '\'' +
				", empirical=" + empirical +
				", integral=" + integral +
				", nextLevelExp=" + nextLevelExp +
				'}';
	}
}
