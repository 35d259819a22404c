package com.gardebex.bfc.mobile.sdk.behavior.entity;

import java.util.ArrayList;

/**
 * 服务器下发的实时上报配置：规则列表与配置时间戳（时间戳变化时重新拉取）
 */
public class RealReportConfig {
    public ArrayList<RealtimeReportEntity> eventList;
    public String realtimeTimestamp;
}
