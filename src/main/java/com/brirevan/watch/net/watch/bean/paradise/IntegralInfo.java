/*
 * Bundles the sign-in state and the points account snapshot into one object, so both arrive
 * together. Its toString nests the toString output of each part.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分签到，手表升级等信息
 */
public class IntegralInfo {
    /**
     * Either part may be null if it is never set; toString then prints the text null instead of
     * failing.
     */
    private IntegralSignBean signInfo;
    private AccountIntegralBean scoreAccountInfo;

    public IntegralSignBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(IntegralSignBean signInfo) {
        this.signInfo = signInfo;
    }

    public AccountIntegralBean getScoreAccountInfo() {
        return scoreAccountInfo;
    }

    public void setScoreAccountInfo(AccountIntegralBean scoreAccountInfo) {
        this.scoreAccountInfo = scoreAccountInfo;
    }

    @Override
    public String toString() {
        return "IntegralInfo{"
                + "signInfo=" + signInfo
                + ", scoreAccountInfo=" + scoreAccountInfo
                + '}';
    }

}
