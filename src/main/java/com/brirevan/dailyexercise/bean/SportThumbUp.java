/*
 * Request body for a sport like: the acting account, the target account, an int mode, and
 * salutation and remark text. Fields are set one by one, and toString prints all five, quoting the
 * four strings.
 */
package com.brirevan.dailyexercise.bean;

/**
 * Description : 运动点赞请求
 */

public class SportThumbUp
{
    /**
     * accountId and operatedAccountId are separate fields, and nothing here stops them from being
     * equal.
     */
    private String accountId;
    private String operatedAccountId;
    /**
     * Plain int with no named values defined here; it defaults to 0 if never set.
     */
    private int operateModel;
    private String salutation;
    private String remark;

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

    public int getOperateModel()
    {
        return operateModel;
    }

    public void setOperateModel(int operateModel)
    {
        this.operateModel = operateModel;
    }

    public String getSalutation()
    {
        return salutation;
    }

    public void setSalutation(String salutation)
    {
        this.salutation = salutation;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    @Override
    public String toString()
    {
        // Example output: SportThumbUp{accountId='a', operatedAccountId='b', operateModel=0,
        // salutation='null', remark='null'} when only the two accounts are set.
        final StringBuffer sb = new StringBuffer("SportThumbUp{");
        sb.append("accountId='").append(accountId).append('\'');
        sb.append(", operatedAccountId='").append(operatedAccountId).append('\'');
        sb.append(", operateModel=").append(operateModel);
        sb.append(", salutation='").append(salutation).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
