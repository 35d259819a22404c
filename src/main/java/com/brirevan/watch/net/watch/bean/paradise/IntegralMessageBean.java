/*
 * Models a message pushed by the points service about one watch: which watch it concerns, what
 * kind of change happened, and the rule behind it.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分服务下推消息体
 */
public class IntegralMessageBean {
    private String watchId;
    /**
     * Held as a String, so compare it against "1", "2" or "3" as text, not as numbers.
     */
    private String changeType;// 1，账户积分增加；2，账户积分扣除；3，晋升
    /**
     * Its meaning depends on changeType: it is a business name for point changes, but a digit
     * string from 0 to 4 when changeType is "3".
     */
    private String scoreRuleName;// 对应业务名称,例如：签到；如果changeType=3，其值为0/1/2/3/4

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getScoreRuleName() {
        return scoreRuleName;
    }

    public void setScoreRuleName(String scoreRuleName) {
        this.scoreRuleName = scoreRuleName;
    }

    @Override
    public String toString() {
        return "IntegralMessageBean{"
                + "watchId='" + watchId + '\''
                + ", changeType='" + changeType + '\''
                + ", scoreRuleName='" + scoreRuleName + '\''
                + '}';
    }
}
