/*
 * Callbacks receiving each formatted remaining-time tick and the countdown's end.
 */
package com.brirevan.omnibearingguard.net.service;

/**
 * 向各个页面（界面）传输时间值的接口
 */

public interface TimeListener {
    void onCountDownNext(String string);//启动每一秒倒计时

    void onCountDownCompleted();//启动所有倒计时完成
}
