/*
 * Holds the extra details attached to a message: a refusal type, an Android class name, a phone
 * number and several picture strings, each behind a plain getter and setter. toString renders the
 * object as JSON through JSONUtil.
 */
package com.brirevan.watch.view.message.bean;

import com.brirevan.watch.util.JSONUtil;

public class Extra {
	/**
	 * Boxed Integer, so an unset value stays null instead of defaulting to zero.
	 */
	Integer refuseType;//拒绝类型
	String androidClass;//android所需的类
	String phoneNum;
	String pictureContent;
	String pictureTitle;
	String pictureTips;
	String pictureBg;
	String pictureIcon;
	
	public Integer getRefuseType() {
		return refuseType;
	}

	public void setRefuseType(Integer refuseType) {
		this.refuseType = refuseType;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPictureContent() {
		return pictureContent;
	}

	public void setPictureContent(String pictureContent) {
		this.pictureContent = pictureContent;
	}

	public String getPictureTitle() {
		return pictureTitle;
	}

	public void setPictureTitle(String pictureTitle) {
		this.pictureTitle = pictureTitle;
	}

	public String getPictureTips() {
		return pictureTips;
	}

	public void setPictureTips(String pictureTips) {
		this.pictureTips = pictureTips;
	}

	public String getPictureBg() {
		return pictureBg;
	}

	public void setPictureBg(String pictureBg) {
		this.pictureBg = pictureBg;
	}

	public String getAndroidClass() {
		return androidClass;
	}

	public void setAndroidClass(String androidClass) {
		this.androidClass = androidClass;
	}

	public String getPictureIcon() {
		return pictureIcon;
	}

	public void setPictureIcon(String pictureIcon) {
		this.pictureIcon = pictureIcon;
	}

	@Override
	public String toString() {
		// Delegates to JSONUtil, so printing or logging the bean shows its fields as JSON rather
		// than the default object identity string.
		return JSONUtil.toJSON(this);
	}
	
}
