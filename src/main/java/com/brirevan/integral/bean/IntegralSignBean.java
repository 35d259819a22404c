/*
 * Keeps the sign-in figures for an account: consecutive days, total sign-in count, the last
 * reward, the last sign-in date and a flag for today, each with a plain getter and setter. The
 * date is kept as a String and the flag as an int, and nothing here parses or checks either.
 */
package com.brirevan.integral.bean;

/**
 * Function:签到的积分 信息
 *
 */
public class IntegralSignBean {
	
	/**连续签到天数*/
	private int continuousDays;
	
	/**总共签到天数*/
	private int totalSignCount;
	
	/**最近签到的积分*/
	private int lastSignReward;
	
	/**最近签到日期*/
	private String lastSignDate;
	
	/**当天是否签到*/
	private int hasSigned;

	public int getContinuousDays() {
		return continuousDays;
	}

	public void setContinuousDays(int continuousDays) {
		this.continuousDays = continuousDays;
	}

	public int getTotalSignCount() {
		return totalSignCount;
	}

	public void setTotalSignCount(int totalSignCount) {
		this.totalSignCount = totalSignCount;
	}

	public int getLastSignReward() {
		return lastSignReward;
	}

	public void setLastSignReward(int lastSignReward) {
		this.lastSignReward = lastSignReward;
	}

	public String getLastSignDate() {
		return lastSignDate;
	}

	public void setLastSignDate(String lastSignDate) {
		this.lastSignDate = lastSignDate;
	}

	/**
	 * Returns the raw int flag; this class gives no meaning to any particular value.
	 */
	public int getHasSigned() {
		return hasSigned;
	}

	public void setHasSigned(int hasSigned) {
		this.hasSigned = hasSigned;
	}

	@Override
	public String toString() {
		return "IntegralSignBean{" +
				"continuousDays=" + continuousDays +
				", totalSignCount=" + totalSignCount +
				", lastSignReward=" + lastSignReward +
				", lastSignDate='" + lastSignDate + '\'' +
				", hasSigned=" + hasSigned +
				'}';
	}
}
