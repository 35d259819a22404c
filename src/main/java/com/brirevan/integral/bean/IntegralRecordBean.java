/*
 * Describes one integral record entry: rule name, operation time, integral change, salutation,
 * operation status and operation id, exposed through plain getters and setters. Times and ids are
 * held as long, and the change and status as int, with no range checks. toString prints every
 * field except operationId.
 */
package com.brirevan.integral.bean;

public class IntegralRecordBean {
	private String ruleName;
	/**
	 * Stored as a raw long; no time unit or conversion is applied in this class.
	 */
	private long operationTime;
	private int integralChange;
	private String salutation;
	private int operationStatus;
	private long operationId;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public long getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(long operationTime) {
		this.operationTime = operationTime;
	}

	public int getIntegralChange() {
		return integralChange;
	}

	public void setIntegralChange(int integralChange) {
		this.integralChange = integralChange;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public int getOperationStatus() {
		return operationStatus;
	}

	public void setOperationStatus(int operationStatus) {
		this.operationStatus = operationStatus;
	}

	public long getOperationId() {
		return operationId;
	}

	public void setOperationId(long operationId) {
		this.operationId = operationId;
	}

	@Override
	public String toString() {
		return "IntegralRecordBean{" +
				"ruleName='" + ruleName + '\'' +
				", operationTime=" + operationTime +
				", integralChange=" + integralChange +
				", salutation='" + salutation + '\'' +
				", operationStatus=" + operationStatus +
				'}';
	}
}
