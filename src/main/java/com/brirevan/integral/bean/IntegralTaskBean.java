/*
 * Describes one integral task: its name, code, type, completion target, current progress, reward,
 * latest version, picture address and the string for its secondary entry. Everything is reached
 * through plain getters and setters, and toString prints each field. The reward is held as a
 * String even though the counts are ints, so any arithmetic on it needs parsing first. Progress is
 * not checked against the target, and no field has a default beyond Java's zero or null.
 */
package com.brirevan.integral.bean;

public class IntegralTaskBean {

	private String name;         //任务名称
	private int code;            //任务code
	private int type;            //任务类型
	/**
	 * A progress display can compare this with stepFinishedCount, for example 2 of 5 steps. This
	 * class does not keep the progress at or below the target.
	 */
	private int targetCompletionNum;     //任务完成目标
	private int stepFinishedCount;       //任务完成进度
	private String integral;         //任务奖励积分
	private String latestVersion;    //最新版本号
	private String taskPictureUrl;   //任务图片地址
	private String androidController;  //次要入口的定义接口

	public String getTaskPictureUrl() {
		return taskPictureUrl;
	}

	public void setTaskPictureUrl(String taskPictureUrl) {
		this.taskPictureUrl = taskPictureUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTargetCompletionNum() {
		return targetCompletionNum;
	}

	public void setTargetCompletionNum(int targetCompletionNum) {
		this.targetCompletionNum = targetCompletionNum;
	}

	public int getStepFinishedCount() {
		return stepFinishedCount;
	}

	public void setStepFinishedCount(int stepFinishedCount) {
		this.stepFinishedCount = stepFinishedCount;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getAndroidController() {
		return androidController;
	}

	public void setAndroidController(String androidController) {
		this.androidController = androidController;
	}

	@Override
	public String toString() {
		return "IntegralTaskBean{" +
				"name='" + name + '\'' +
				", code=" + code +
				", type=" + type +
				", targetCompletionNum=" + targetCompletionNum +
				", stepFinishedCount=" + stepFinishedCount +
				", integral='" + integral + '\'' +
				", latestVersion='" + latestVersion + '\'' +
				", taskPictureUrl='" + taskPictureUrl + '\'' +
				", androidController='" + androidController + '\'' +
				'}';
	}
}
