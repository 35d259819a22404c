package com.gardebex.bfc.mobile.sdk.behavior.entity;

/**
 * 一条实时上报规则：事件类型、页面、功能名与模块详情，文本项可为 "*"（任意）
 */
public class RealtimeReportEntity {
    public int eventType;
    public String activity;
    public String functionName;
    public String moduleDetail;
}
