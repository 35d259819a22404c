/*
 * A plain mutable record for one contact relation entry. It holds ten private fields, each with
 * its own getter and setter and no validation. Any field except the primitive type may be null.
 * Callers fill it through the setters and read it back field by field.
 */
package com.brirevan.watch.contact.relation;

public class RelationItem {

	/**
	 * 手表微聊id
	 */
	private String mwId;


	/**
	 * 关系Id即c_id
	 */
	private String cId;

	/**
	 * 手机微聊账号
	 */
	private String mobileId;

	/**
	 * 号码
	 */
	private String number;
	/**
	 * 手表Id
	 */
	private String watchId;

	/**
	 * 称谓
	 */
	private String salutation;

	/**
	 * 类型,默认0
	 */
	private int type;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * 亲情号的短号
	 */
	private String shortNumber;

	/**
	 * 亲情号对应的唯一标识
	 */
	private String numberId;

	public String getNumberId() {
		return numberId;
	}

	public void setNumberId(String numberId) {
		this.numberId = numberId;
	}

	public String getMwId() {
		return mwId;
	}

	public void setMwId(String mwId) {
		this.mwId = mwId;
	}

	/**
	 * The accessor names keep the lowercase c of the field cId as written, giving getcId and
	 * setcId.
	 */
	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive int.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Joins seven fields into a comma-separated key:value string. Status, shortNumber and
		// numberId are left out, so two items that differ only in those print identically.
		return "mwId:" + mwId
				+ ",cId:" + cId
				+ ",mobileId:" + mobileId
				+ ",number:" + number
				+ ",watchId:" + watchId
				+ ",salutation:" + salutation
				+ ",type:" + type;
	}

	/**
	 * The field is boxed, so this returns null until setStatus is called, and unboxing it
	 * unchecked throws NullPointerException.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getShortNumber() {
		return shortNumber;
	}

	public void setShortNumber(String shortNumber) {
		this.shortNumber = shortNumber;
	}

}
