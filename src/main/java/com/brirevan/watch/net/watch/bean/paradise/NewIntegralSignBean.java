/*
 * Pairs a task code with an operator id; both are given to the only constructor and can be changed
 * later through setters.
 */
package com.brirevan.watch.net.watch.bean.paradise;

public class NewIntegralSignBean {
    private int taskCode;
    private String operatorId;

    /**
     * There is no no-argument constructor, so every instance starts with both values supplied by
     * the caller.
     */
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
        // Prints operatorId without quotes, so a null and the text "null" look the same in logs.
        return "NewIntegralSignBean{" +
                "taskCode=" + taskCode +
                ", operatorId=" + operatorId +
                '}';
    }
}
