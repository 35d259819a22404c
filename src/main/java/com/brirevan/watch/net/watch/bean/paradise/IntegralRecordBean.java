/*
 * Describes one entry in the points history: the rule that produced it, when it happened, and how
 * many points moved. It also holds the prompt text shown with it, whether the points were gained
 * or spent, and the id of the business that caused it.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分历史对象
 */
public class IntegralRecordBean {
    private String ruleName;// 积分类型
    private long operationTime;// 获得时间
    /**
     * Read this together with operationStatus: a value of 20 with status 0 means 20 points were
     * gained, and with status 1 it means 20 points were spent.
     */
    private int integralChange;// 获得/消费积分
    private String salutation;// 对应业务提示文字, 签到文案
    /**
     * An int, so it is 0 (gained) when the source leaves it out.
     */
    private int operationStatus;// 积分操作，0是获得，1是消费
    private long operationId;// 积分来源业务id，需传递给H5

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
        return "IntegralRecordBean{"
                + "ruleName='" + ruleName + '\''
                + ", operationTime=" + operationTime
                + ", integralChange=" + integralChange
                + ", salutation='" + salutation + '\''
                + ", operationStatus=" + operationStatus
                + '}';
    }
}
