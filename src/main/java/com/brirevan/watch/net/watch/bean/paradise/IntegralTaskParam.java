/*
 * Carries an account id and three filters: app version, watch version and watch model. According
 * to the field comments, these filters decide which tasks take part, and an empty filter means
 * there is no limit on that dimension.
 */
package com.brirevan.watch.net.watch.bean.paradise;

public class IntegralTaskParam {
    /**
     * Only one of the three ids that identify a watch, which are accountId, watchId and
     * operatedAccountId.
     */
    private String accountId;// 家庭空间账户ID，accountId+watchId+operatedAccountId唯一确定手表
    private String effectiveVersionApp; // 有效app版本号,为空表示全版本可参与
    private String effectiveVersionWatch; // 有效手表版本号，为空表示全版本可参与
    /**
     * Unlike the two version filters, this one is a watch model name.
     */
    private String effectiveModel;// UmengController对应的有效手表机型,为空表示全机型可参与

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEffectiveVersionApp() {
        return effectiveVersionApp;
    }

    public void setEffectiveVersionApp(String effectiveVersionApp) {
        this.effectiveVersionApp = effectiveVersionApp;
    }

    public String getEffectiveVersionWatch() {
        return effectiveVersionWatch;
    }

    public void setEffectiveVersionWatch(String effectiveVersionWatch) {
        this.effectiveVersionWatch = effectiveVersionWatch;
    }

    public String getEffectiveModel() {
        return effectiveModel;
    }

    public void setEffectiveModel(String effectiveModel) {
        this.effectiveModel = effectiveModel;
    }

    @Override
    public String toString() {
        // Wraps each value in quotes, so an unset field prints as 'null' and an empty one prints
        // as ''.
        return "IntegralTaskParam{" +
                "accountId='" + accountId + '\'' +
                ", effectiveVersionApp='" + effectiveVersionApp + '\'' +
                ", effectiveVersionWatch='" + effectiveVersionWatch + '\'' +
                ", effectiveModel='" + effectiveModel + '\'' +
                '}';
    }
}
