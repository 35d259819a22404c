/*
 * One like entry as returned: the mode, the acting and target accounts, a salutation and a
 * creation time. It mirrors SportThumbUp but carries createTime in place of remark, and its
 * toString prints operateModel first.
 */
package com.brirevan.dailyexercise.bean;

/**
 * Description : 点赞的详情的bean实例。
 */

public class SportThumbUpDetail
{
    private int operateModel;
    private String accountId;
    private String operatedAccountId;
    private String salutation;
    /**
     * Long that stays 0 when the source did not set it.
     */
    private long createTime;

    public int getOperateModel()
    {
        return operateModel;
    }

    public void setOperateModel(int operateModel)
    {
        this.operateModel = operateModel;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public String getOperatedAccountId()
    {
        return operatedAccountId;
    }

    public void setOperatedAccountId(String operatedAccountId)
    {
        this.operatedAccountId = operatedAccountId;
    }

    public String getSalutation()
    {
        return salutation;
    }

    public void setSalutation(String salutation)
    {
        this.salutation = salutation;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    @Override
    public String toString()
    {
        // Example output: SportThumbUpDetail{operateModel=1, accountId='a', operatedAccountId='b',
        // salutation='hi', createTime=0}.
        final StringBuffer sb = new StringBuffer("SportThumbUpDetail{");
        sb.append("operateModel=").append(operateModel);
        sb.append(", accountId='").append(accountId).append('\'');
        sb.append(", operatedAccountId='").append(operatedAccountId).append('\'');
        sb.append(", salutation='").append(salutation).append('\'');
        sb.append(", createTime=").append(createTime);
        sb.append('}');
        return sb.toString();
    }
}
