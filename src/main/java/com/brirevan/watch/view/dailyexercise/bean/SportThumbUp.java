/*
 * Describes one like between two accounts: who gave it, who received it, an operateModel code, a
 * salutation and a remark. All fields are plain values set without checks, and toString joins them
 * by concatenation, quoting the string fields.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * SportThumbUp
 * @description 运动相关点赞数据
 */
public class SportThumbUp {
    private String accountId;//点赞人accountId
    /**
     * The receiving account; nothing here stops it from equalling accountId.
     */
    private String operatedAccountId;//被点赞人accountId
    /**
     * Int code stored as given; this class defines no allowed values for it, and an unset value
     * reads as 0.
     */
    private int operateModel;
    private String salutation;//称呼
    private String remark;//详情

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOperatedAccountId() {
        return operatedAccountId;
    }

    public void setOperatedAccountId(String operatedAccountId) {
        this.operatedAccountId = operatedAccountId;
    }

    public int getOperateModel() {
        return operateModel;
    }

    public void setOperateModel(int operateModel) {
        this.operateModel = operateModel;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "SportThumbUp{" +
                "accountId='" + accountId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", operateModel=" + operateModel +
                ", salutation='" + salutation + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
