/*
 * Holds a snapshot of a points account: the level and its title, the experience so far, the points
 * balance that can be spent, and the experience needed for the next level. Each field has a plain
 * getter and setter, and toString prints them all.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分账户信息
 */
public class AccountIntegralBean {
    /**
     * Starts at 1 rather than 0, so an instance whose setter is never called reports level 1.
     */
    private int level = 1;// 用户等级
    private String levelTitle;// 手表等级名称
    private int empirical;// 手表经验
    private int integral;// 可用积分余额
    private int nextLevelExp;// 下一等级所需经验

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public int getEmpirical() {
        return empirical;
    }

    public void setEmpirical(int empirical) {
        this.empirical = empirical;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public void setNextLevelExp(int nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    @Override
    public String toString() {
        // Lists all five fields, so logging an instance shows the whole account state at once.
        return "AccountIntegralBean{"
                + "level=" + level
                + ", levelTitle='" + levelTitle + '\''
                + ", empirical=" + empirical
                + ", integral=" + integral
                + ", nextLevelExp=" + nextLevelExp
                + '}';
    }

}
