/*
 * Groups the values used to ask for integral tasks: an account id, app version, watch version and
 * model, all kept as Strings. They stay null until set, and nothing here validates or formats
 * them.
 */
package com.brirevan.integral.bean;

public class IntegralTaskParam {
	
	private String accountId;
	private String effectiveVersionApp;
	private String effectiveVersionWatch;
	private String effectiveModel;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getEffectiveVersionApp() {
		return effectiveVersionApp;
	}

	public void setEffectiveVersionApp(String effectiveVersionApp) {
		this.effectiveVersionApp = effectiveVersionApp;
	}

	public String getEffectiveVersionWatch() {
		return effectiveVersionWatch;
	}

	public void setEffectiveVersionWatch(String effectiveVersionWatch) {
		this.effectiveVersionWatch = effectiveVersionWatch;
	}

	public String getEffectiveModel() {
		return effectiveModel;
	}

	public void setEffectiveModel(String effectiveModel) {
		this.effectiveModel = effectiveModel;
	}

	@Override
	public String toString() {
		return "IntegralTaskParam{" +
				"accountId='" + accountId + '\'' +
				", effectiveVersionApp='" + effectiveVersionApp + '\'' +
				", effectiveVersionWatch='" + effectiveVersionWatch + '\'' +
				", effectiveModel='" + effectiveModel + '\'' +
				'}';
	}
}
