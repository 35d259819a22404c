/*
 * Holds the connection config, the addresses tried and any network detection results for one
 * timeout case, and writes them under the "timeout" key. StatsReporter feeds detection callbacks
 * into addResult and checks isComplete to decide when to send.
 */
package com.netease.nrtc.reporter;

import android.content.Context;

import com.netease.nrtc.base.CollectionUtils;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nrtc.net.net_config;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeoutReport extends ReportSection {

    /**
     * config and detectSessionId are package-visible so StatsReporter can read the detect list and
     * session id when it starts detection.
     */
    final RtcConfig config;
    final net_config netConfig;
    final String detectSessionId;

    private List<RtcNetDetectResult> detectResults = new LinkedList<>();


    public TimeoutReport(RtcConfig config, net_config netConfig, String detectSessionId) {
        this.config = config;
        this.netConfig = netConfig;
        this.detectSessionId = detectSessionId;
    }

    @Override
    void writeStats(Context context, JSONObject report) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid", config.userId);
            obj.put("cid", config.channel);
            obj.put("turnaddrs", CollectionUtils.join(netConfig.turnip, ","));
            obj.put("proxyaddrs", CollectionUtils.join(netConfig.proxyip, ","));
            obj.put("detectaddrs", config.detect);
            detectResults.add(null);
            if (detectResults.size() > 0) {
                JSONArray array = new JSONArray();
                for (RtcNetDetectResult result : detectResults) {
                    // Null entries, stored for failed detections, are left out of the JSON array,
                    // so it may hold fewer items than there are detect addresses.
                    if (result != null) {
                        array.put(result.toJsonObj());
                    }
                }
                obj.put("detectres", array);
            }

            report.put(getSectionName(), obj);
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    public void addResult(RtcNetDetectResult result) {
        detectResults.add(result);
    }

    /**
     * Counts null entries too: with three detect addresses, three callbacks of any outcome make
     * this true, while an empty detect list never does.
     */
    public boolean isComplete() {
        return detectResults.size() > 0 && detectResults.size() == config.detect.size();
    }

    @Override
    String getSectionName() {
        return "timeout";
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
