/*
 * Pairs a task code with an operator id. The only constructor takes both values, so the class has
 * no no-argument constructor. Unlike the other beans' toString methods, this one prints operatorId
 * without quotes.
 */
package com.brirevan.integral.bean;

public class NewIntegralSignBean {
    private int taskCode;
    private String operatorId;

    public NewIntegralSignBean(int taskCode, String operatorId) {
        this.taskCode = taskCode;
        this.operatorId = operatorId;
    }

    public int getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public String toString() {
        return "NewIntegralSignBean{" +
                "taskCode=" + taskCode +
                ", operatorId=" + operatorId +
                '}';
    }
}
