/*
 * Report section whose output comes entirely from its ApmReportStats; callers fill that same
 * instance through getStats before the reporter asks this section to write.
 */
package com.netease.nrtc.reporter;

import android.content.Context;

import com.netease.nrtc.voice.ApmReportStats;

import org.json.JSONObject;

public class ApmReport extends ReportSection {

    private ApmReportStats stats = new ApmReportStats();

    public ApmReportStats getStats() {
        return stats;
    }

    @Override
    void writeStats(Context context, JSONObject report) {
        stats.writeTo(context, report);
    }

    @Override
    String getSectionName() {
        return "apm";
    }

}
