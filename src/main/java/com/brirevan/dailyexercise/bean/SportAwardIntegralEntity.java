/*
 * One row of a step-based score table: a begin step, an end step and the score awarded for that
 * range.
 */
package com.brirevan.dailyexercise.bean;

/**
 * Description : 运动积分奖励表
 */

public class SportAwardIntegralEntity
{
    private int beginStep;
    /**
     * No check ties endStep to beginStep, and whether the bounds are inclusive is not decided
     * here.
     */
    private int endStep;
    private int score;

    public int getBeginStep()
    {
        return beginStep;
    }

    public void setBeginStep(int beginStep)
    {
        this.beginStep = beginStep;
    }

    public int getEndStep()
    {
        return endStep;
    }

    public void setEndStep(int endStep)
    {
        this.endStep = endStep;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }
}
