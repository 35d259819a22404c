/*
 * Plain mutable holder for two boolean flags and two int values, each with its own getter and
 * setter.
 */
package com.brirevan.videocall.bean;

public class DebugParmBean {

    /**
     * Fields keep their Java defaults, false and 0, until their setters are called.
     */
    private boolean firstFlag;

    private boolean secondFlag;

    private int firstValue;

    private int secondValue;

    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }
}
