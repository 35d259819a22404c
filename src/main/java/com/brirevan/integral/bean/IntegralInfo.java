/*
 * Pairs an account's sign-in details with its score account details. Both references stay null
 * until set, and toString relies on each nested object's own toString, printing "null" for a
 * missing one.
 */
package com.brirevan.integral.bean;

/**
 * 账户的积分信息
 */
public class IntegralInfo {
	private IntegralSignBean signInfo;       
	private AccountIntegralBean scoreAccountInfo;


	public IntegralSignBean getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(IntegralSignBean signInfo) {
		this.signInfo = signInfo;
	}

	public AccountIntegralBean getScoreAccountInfo() {
		return scoreAccountInfo;
	}

	public void setScoreAccountInfo(AccountIntegralBean scoreAccountInfo) {
		this.scoreAccountInfo = scoreAccountInfo;
	}

	@Override
	public String toString() {
		return "IntegralInfo{" +
				"signInfo=" + signInfo +
				", scoreAccountInfo=" + scoreAccountInfo +
				'}';
	}
}
