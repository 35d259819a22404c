/*
 * Holds one score value with a begin and an end step count; the class does not check that
 * beginStep is below endStep and does not use the bounds itself.
 */
package com.brirevan.watch.view.dailyexercise.bean;

/**
 * 运动奖励积分
 */
public class SportAwardIntegralEntity {
    private int beginStep;
    private int endStep;
    private int score;

    public int getBeginStep() {
        return beginStep;
    }

    public void setBeginStep(int beginStep) {
        this.beginStep = beginStep;
    }

    public int getEndStep() {
        return endStep;
    }

    public void setEndStep(int endStep) {
        this.endStep = endStep;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
