/*
 * One entry in a like list: the operateModel code, the giving and receiving account ids, a
 * salutation and a long report timestamp. It differs from SportThumbUp by carrying createTime
 * instead of a remark, and SportThumbUpInfo holds a list of these. toString concatenates all
 * fields.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * SportThumbUpDetail
 * @description 运动相关点赞详情数据类
 */
public class SportThumbUpDetail {
    /**
     * Same int code as in SportThumbUp, declared first here; no values are defined in this class
     * and it defaults to 0.
     */
    private int operateModel;
    private String accountId;//点赞人accountId
    private String operatedAccountId;//被点赞人accountId
    private String salutation;//称呼
    /**
     * Primitive long, so an entry without a time reads as 0.
     */
    private long createTime;//上报时间

    public int getOperateModel() {
        return operateModel;
    }

    public void setOperateModel(int operateModel) {
        this.operateModel = operateModel;
    }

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

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "SportThumbUpDetail{" +
                "operateModel=" + operateModel +
                ", accountId='" + accountId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", salutation='" + salutation + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
