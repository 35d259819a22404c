/*
 * Contract for a rolling number animation: chain withNumber and setDuration to configure it, call
 * start, and receive EndListener.onEndFinish when the roll completes.
 */
package com.brirevan.watch.view.paradise.widget;

public interface IIntegralNum {

    /**
     * 滚动数字动画结束调用监听
     * */
    interface EndListener{
        void onEndFinish();
    }

    /**
     * 开始执行动画
     * */
    void start();

    RollNumView withNumber(float number);
    RollNumView withNumber(float number, boolean flags);
    RollNumView withNumber(long number);
    RollNumView setDuration(long duration);
    void setOnEnd(EndListener callback);
}
