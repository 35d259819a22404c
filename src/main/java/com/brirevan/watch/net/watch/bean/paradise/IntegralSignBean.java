/*
 * Holds sign-in statistics: the current streak, the total number of sign-ins, the points from the
 * last sign-in, when that sign-in happened, and whether the user has signed in.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 签到bean
 */
public class IntegralSignBean {
    private int continuousDays;// 连续签到天数
    private int totalSignCount;// 累计签到次数
    private int lastSignReward;// 上次签到所得积分
    /**
     * Kept as a String even though it holds a count of milliseconds, so parse it to a long before
     * doing any time arithmetic. It may be null when it is never set.
     */
    private String lastSignDate;// 上次签到时间,毫秒数
    /**
     * An int flag, not a boolean, and it is 0 when it is never set.
     */
    private int hasSigned; // 是否签到

    public int getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public int getTotalSignCount() {
        return totalSignCount;
    }

    public void setTotalSignCount(int totalSignCount) {
        this.totalSignCount = totalSignCount;
    }

    public int getLastSignReward() {
        return lastSignReward;
    }

    public void setLastSignReward(int lastSignReward) {
        this.lastSignReward = lastSignReward;
    }

    public String getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(String lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public int getHasSigned() {
        return hasSigned;
    }

    public void setHasSigned(int hasSigned) {
        this.hasSigned = hasSigned;
    }

    @Override
    public String toString() {
        // Quotes lastSignDate because it is the only String field; the int fields are printed
        // bare.
        return "IntegralSignBean{"
                + "continuousDays=" + continuousDays
                + ", totalSignCount=" + totalSignCount
                + ", lastSignReward=" + lastSignReward
                + ", lastSignDate='" + lastSignDate + '\''
                + ", hasSigned=" + hasSigned
                + '}';
    }
}
