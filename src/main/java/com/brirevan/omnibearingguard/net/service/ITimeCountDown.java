/*
 * Contract to start a countdown of a given length and to detach a listener.
 */
package com.brirevan.omnibearingguard.net.service;

/**
 * 倒计时的相关方法的接口
 */

public interface ITimeCountDown {

    void startCountDown(long i);

    void stopCountDown(TimeListener listener);
}
