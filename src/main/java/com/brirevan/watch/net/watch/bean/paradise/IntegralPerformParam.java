package com.brirevan.watch.net.watch.bean.paradise;

public class IntegralPerformParam {
    private int taskCode;
    private String operatorId;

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
}
