package com.brirevan.integral.bean;

import java.util.List;

/**
 * Two task lists, family and daily; either stays null unless its setter is called.
 */
public class IntegralTaskList {

	private List<IntegralTaskBean> taskListFamily;
	
	private List<IntegralTaskBean> taskListDaily;

	public List<IntegralTaskBean> getTaskListDaily() {
		return taskListDaily;
	}

	public void setTaskListDaily(List<IntegralTaskBean> taskListDaily) {
		this.taskListDaily = taskListDaily;
	}

	public List<IntegralTaskBean> getTaskListFamily() {
		return taskListFamily;
	}

	public void setTaskListFamily(List<IntegralTaskBean> taskListFamily) {
		this.taskListFamily = taskListFamily;
	}

	@Override
	public String toString() {
		return "IntegralTaskList{" +
				"taskListFamily=" + taskListFamily +
				", taskListDaily=" + taskListDaily +
				'}';
	}
}
