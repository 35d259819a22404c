package com.gardebex.bfc.mobile.sdk.behavior.entity;

import com.gardebex.bfc.mobile.sdk.behavior.share.DataAttr;

import java.util.HashMap;

/**
 * 点击事件：页面、功能名、模块详情与扩展字段；eventType 为 0 时取 CLICK 的编码
 */
public class ClickEvent {
    public int eventType;
    public String activity;
    public String functionName;
    public String moduleDetail;
    public HashMap<String, String> extend;
    public DataAttr dataAttr;
}
