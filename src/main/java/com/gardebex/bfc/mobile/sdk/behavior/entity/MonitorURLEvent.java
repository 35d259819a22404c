package com.gardebex.bfc.mobile.sdk.behavior.entity;

/**
 * URL 监控结果：moduleDetail 为（加密的）被测地址，trigValue 为响应耗时毫秒数，失败为 "-1"
 */
public class MonitorURLEvent {
    public String moduleDetail;
    public String trigValue;
}
