package com.gardebex.bfc.mobile.sdk.behavior.entity;

import com.gardebex.bfc.mobile.sdk.behavior.share.DataAttr;

/**
 * 检索事件：关键词（字段名沿用 keyWrod）与结果数；eventType 为 0 时取 SEARCH 的编码
 */
public class SearchEvent {
    public int eventType;
    public String activity;
    public String functionName;
    public String moduleDetail;
    public String keyWrod;
    public String resultCount;
    public DataAttr dataAttr;
}
