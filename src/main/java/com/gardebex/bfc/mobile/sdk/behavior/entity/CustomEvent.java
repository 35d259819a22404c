package com.gardebex.bfc.mobile.sdk.behavior.entity;

import com.gardebex.bfc.mobile.sdk.behavior.share.DataAttr;

import java.util.HashMap;

/**
 * 自定义事件：页面、功能名、模块详情、触发值与扩展字段；eventType 为 0 时取 CUSTOM 的编码
 */
public class CustomEvent {
    public int eventType;
    public String activity;
    public String functionName;
    public String moduleDetail;
    public String trigValue;
    public HashMap<String, String> extend;
    public DataAttr dataAttr;
}
