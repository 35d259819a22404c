/*
 * Collects one optional session-wide RTCStats and any number of per-stream RTCStats, then writes
 * them with the user and channel ids as one JSON object under the "quality" key of the shared
 * report.
 */
package com.netease.nrtc.reporter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityReport extends ReportSection {

    private final long channelId;
    private final long userId;

    private RTCStats sessionStats;

    /**
     * Entries keep their order of addition in the "rx" array and build up for the life of this
     * object, since writing does not clear them.
     */
    private List<RTCStats> statsList = new ArrayList<>();

    public QualityReport(long channelId, long userId) {
        this.channelId = channelId;
        this.userId = userId;
    }

    public void setSessionStats(RTCStats sessionStats) {
        this.sessionStats = sessionStats;
    }

    public void addStats(RTCStats stats) {
        statsList.add(stats);
    }

    @Override
    void writeStats(Context context, JSONObject report) {
        try {
            JSONObject obj = new JSONObject();
            // The session entry is keyed by its own name; without one, the object holds only rx,
            // uid and cid.
            if (sessionStats != null) {
                obj.put(sessionStats.getName(), sessionStats.toJson());
            }
            JSONArray rx = new JSONArray();
            for (RTCStats stats : statsList) {
                if (stats != null) {
                    rx.put(stats.toJson());
                }
            }
            obj.put("rx", rx);
            obj.put("uid", userId);
            obj.put("cid", channelId);
            report.put(getSectionName(), obj);
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    @Override
    String getSectionName() {
        return "quality";
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
