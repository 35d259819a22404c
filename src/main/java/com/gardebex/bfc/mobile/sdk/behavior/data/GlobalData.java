/*
 * Process-wide static slots for the monitoring and real-time report configurations; both are null
 * until assigned.
 */
package com.gardebex.bfc.mobile.sdk.behavior.data;

import com.gardebex.bfc.mobile.sdk.behavior.entity.MonitorConfig;
import com.gardebex.bfc.mobile.sdk.behavior.entity.RealReportConfig;

public class GlobalData {
    public static MonitorConfig monitorconfig;
    public static RealReportConfig relreportConfig;
}
