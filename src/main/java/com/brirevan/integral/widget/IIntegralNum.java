/*
 * Chained setup for a rolling-number view: set the duration and target number, add an end
 * listener, then call start.
 */
package com.brirevan.integral.widget;

/**
 * 控件接口类
 */
public interface IIntegralNum {

    RollNumView setDuration(long duration);
    RollNumView withNumber(long number);
    RollNumView withNumber(float number);
    RollNumView withNumber(float number, boolean flags);
    void start();
    void setOnEnd(EndListener endListener);
    public interface EndListener {
        void onEndFinish();
    }
}
