package com.gardebex.bfc.mobile.sdk.behavior.entity;

import java.util.List;

/**
 * 服务器下发的 URL 监控配置：待测地址与测试周期（毫秒）
 */
public class MonitorConfig {
    public List<String> urlList;
    public long period;
}
