/*
 * Assembles statistics sections into JSON reports and posts them over HTTPS in the background.
 * Sections queue through addReport, and sendAll drains the queue, adds a "common" block of device,
 * app and network details, lets each section write its own key and hands the text to ReportTask.
 * sendReport posts a single section on its own to a separate endpoint, and sendNetDetectReport
 * holds back a timeout report until every configured network detection has called back.
 */
package com.netease.nrtc.reporter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.netease.nrtc.base.CollectionUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.device.DeviceUtils;
import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.compat.Compat;
import com.netease.nrtc.compat.CompatInfo;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.utility.DebugConfig;
import com.netease.nrtc.utility.network.NetworkUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * Pending sections; each sendAll empties this list, so a section is sent only once.
     */
    private List<ReportSection> reports = new LinkedList<>();

    public StatsReporter addReport(ReportSection section) {
        reports.add(section);
        return this;
    }

    public void sendReports(Context context, ReportSection... sections) {
        for (ReportSection section : sections) {
            addReport(section);
        }
        sendAll(context);
    }

    public void sendAll(Context context) {
        // The queue is copied and cleared before writing, so sections added while this report is
        // being built wait for the next call.
        List<ReportSection> sections = new LinkedList<>(reports);
        reports.clear();
        JSONObject report = new JSONObject();
        try {
            JSONObject common = buildCommonInfo(context);
            report.put("common", common);
            for (ReportSection section : sections) {
                section.writeStats(context, report);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ReportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                "https://stats.example/statics/report/realtime/global",
                report.toString()
        });
    }

    private JSONObject buildCommonInfo(Context context) {
        try {
            JSONObject common = new JSONObject();
            CompatInfo engine = Compat.get();
            // Without compatibility info the common block is sent empty rather than partly filled.
            if (engine == null) {
                return common;
            }
            common.put("appkey", EngineConfig.appKey);
            common.put("deviceID", DeviceUtils.getDeviceId(context));
            common.put("version", "4.2.6");
            common.put("time", System.currentTimeMillis());
            common.put("platform", "Android");
            common.put("compatID", engine.getCompatId());
            common.put("network", NetworkUtils.getNetworkName(NetworkUtils.getNetworkType(context)));
            common.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            common.put("device", Build.MANUFACTURER + "#" + Build.MODEL);
            return common;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Unlike sendAll, this includes neither queued sections nor the common block; the report holds
     * only this section's key.
     */
    public void sendReport(Context context, ReportSection section) {
        JSONObject report = new JSONObject();
        try {
            section.writeStats(context, report);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ReportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                "https://stats.example/audiodevice/report",
                report.toString()
        });
    }

    public void sendNetDetectReport(Context context, TimeoutReport report) {
        // Example: with two detect addresses, detection starts and the report is sent after the
        // second callback; with an empty list it is sent at once.
        if (report.config.detect != null && report.config.detect.size() > 0) {
            INetDetectEngine.startNetDetect(
                    context,
                    report.detectSessionId,
                    (code, result) -> {
                        // A failed detection is stored as null so it still counts towards completion.
                        report.addResult(code != 200 ? null : result);
                        if (report.isComplete()) {
                            // Goes through sendReports, so any sections already queued go out in
                            // the same report.
                            sendReports(context, report);
                        }
                    },
                    new HashSet<>(report.config.detect),
                    Collections.emptySet(),
                    CollectionUtils.asSet(0),
                    0, 1);
        } else {
            sendReports(context, report);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Takes the target URL and the JSON text as its two parameters, runs the POST off the calling
     * thread and only logs the outcome, so exceptions are not passed back to the caller.
     */
    private static class ReportTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json;charset=utf-8");
                headers.put("Content-Encoding", "gzip");
                HttpClient.Response response = HttpClient.post(params[0], headers, params[1].getBytes("UTF-8"), 10000);
                // A null response is ignored without logging.
                if (response != null) {
                    if (response.code == 200) {
                        try {
                            JSONObject resObj = new JSONObject(response.body);
                            // An HTTP 200 can still carry a failure code in the body's "code"
                            // field, which is logged here; a body that is not JSON is logged as an
                            // error.
                            if (resObj.getInt("code") != 200) {
                                Trace.info("ReportTask", "report response1:" + response.body);
                            }
                        } catch (Exception e) {
                            Trace.error("ReportTask", "report error:" + e);
                        }
                        if (DebugConfig.isEnabled()) {
                            Trace.info("ReportTask", "Features:" + params[1]);
                        }
                    } else {
                        Trace.info("ReportTask", "report response2:" + response.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
