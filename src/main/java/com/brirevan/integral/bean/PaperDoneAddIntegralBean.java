/*
 * Holds the values sent to push integral when homework is done: a rule code, an integral amount,
 * the acting account, the account acted on and a salutation. All have plain getters and setters,
 * and toString prints every field.
 */
package com.brirevan.integral.bean;

/**
 * Function:    作业完成推积分bean
 *
 */
public class PaperDoneAddIntegralBean {

    /**
     * A public constant for the rule code. The ruleCode field does not default to it and starts at
     * 0, so a caller has to call setRuleCode with this value itself.
     */
    public final static int RULE_CODE_ADD_INTEGRAL = 801;

    private int ruleCode;
    private int integral;
    /**
     * Account id set alongside operatedAccountId; the class keeps the two separate and does not
     * compare them.
     */
    private String accountId;
    private String operatedAccountId;
    private String salutation;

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
        return "PaperDoneAddIntegralBean{" +
                "ruleCode=" + ruleCode +
                ", integral=" + integral +
                ", accountId='" + accountId + '\'' +
                ", operatedAccountId='" + operatedAccountId + '\'' +
                ", salutation='" + salutation + '\'' +
                '}';
    }
}
