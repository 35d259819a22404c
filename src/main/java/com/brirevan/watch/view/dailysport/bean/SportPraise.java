/*
 * Carries one sport praise record: the acting account id, the account id acted on, an int
 * operation mode, a salutation, a remark and a creation time. Every field is written and read back
 * through setters and getters without any check, and toString prints all six.
 */
package com.brirevan.watch.view.dailysport.bean;

/**
 * 运动点赞类
 *
 */
public class SportPraise {

    /**
     * accountId and operatedAccountId are two independent strings; nothing here prevents them from
     * being equal or null.
     */
    private String accountId;
    private String operatedAccountId;
    /**
     * An unchecked int, and no constants for its allowed values are declared in this class.
     */
    private int operateModel;
    private String salutation;
    private String remark;
    /**
     * A primitive long, so an unset creation time reads as 0.
     */
    private long createTime;

    public String getAccountId() {
        return accountId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getOperateModel() {
        return operateModel;
    }

    public String getOperatedAccountId() {
        return operatedAccountId;
    }

    public String getRemark() {
        return remark;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOperateModel(int operateModel) {
        this.operateModel = operateModel;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    @Override
    public String toString() {
        return "SportPraise{" +
                "accountId='" + accountId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", operateModel=" + operateModel +
                ", salutation='" + salutation + '\'' +
                ", remark='" + remark + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
