/*
 * Builds a request to award points. It holds a rule code, the number of points, the account and
 * watch the award applies to, and a description of the rule.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 奖励积分请求参数bean
 */

public class PaperDoneAddIntegralBean {

    /**
     * The only rule code defined here; a new instance starts with ruleCode 0, so call setRuleCode
     * with this value when reporting a check-up.
     */
    public static final int RULE_CODE_ADD_INTEGRAL = 801; //（801：体检上报专用积分编号）

    /**
     * An int that defaults to 0 until it is set.
     */
    private int ruleCode; //积分规则编号
    private int integral; //奖励的积分数
    /**
     * Together with operatedAccountId, this names the watch that receives the points.
     */
    private String accountId; //家庭空间账户ID，accountId+watchId+ operatedAccountId唯一确定手表
    private String operatedAccountId;//体检使用，手表id。
    private String salutation; //规则描述

    public int getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(int ruleCode) {
        this.ruleCode = ruleCode;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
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

    @Override
    public String toString() {
        // Quotes the three String fields but not the two ints, so an unset String field prints as
        // 'null'.
        return "PaperDoneAddIntegralBean{" +
                "ruleCode=" + ruleCode +
                ", integral=" + integral +
                ", accountId='" + accountId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", salutation='" + salutation + '\'' +
                '}';
    }
}
