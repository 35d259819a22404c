/*
 * Event value for the outcome of an automatic sign-in, holding a success flag and an optional
 * points change amount.
 */
package com.brirevan.watch.service.paradise.event;

/**
 * 自动签到完成事件
 */
public class AutoSignSuccessEvent {
    boolean signSuccess;
    int intChange = -1;//如果积分变化事件（-1,不长度变化，不需要展示，其他表示长度变化应该展示的长度）

    /**
     * Leaves intChange at its default of -1, which the field comment treats as nothing to show.
     */
    public AutoSignSuccessEvent(boolean signSuccess) {
        this.signSuccess = signSuccess;
    }

    public AutoSignSuccessEvent(boolean signSuccess, int intChange) {
        this.signSuccess = signSuccess;
        this.intChange = intChange;
    }

    public int getIntChange() {
        return intChange;
    }

    public void setIntChange(int intChange) {
        this.intChange = intChange;
    }

    public boolean isSignSuccess() {
        return signSuccess;
    }

    public void setSignSuccess(boolean signSuccess) {
        this.signSuccess = signSuccess;
    }

    @Override
    public String toString() {
        return "AutoSignSuccessEvent{" +
                "signSuccess=" + signSuccess +
                ", intChange=" + intChange +
                '}';
    }
}
