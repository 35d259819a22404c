/*
 * Defines integer codes 0 to 4 that classify a network failure, from the default case to a
 * self-reported error, so that callers can compare against a named value.
 */
package com.brirevan.watch.view.homepage.constants;

/**
 * 描述：网络错误异常类型约束类
 *
 */

public interface NetWorkErrorType {

    int NET_ERROR_DEFULT = 0;           // 默认

    int NET_ERROR_TRAFFIC_CLOSE = 1;    // 流量关闭

    int NET_ERROR_SERVER_TROUBLE = 2;    // 服务器故障

    int NET_ERROR_NET_WEAK = 3;          // 当前网络较弱，请稍后再试

    int NET_ERROR_IM_SELF_ERROR = 4;     // 异常
}
