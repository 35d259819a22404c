/*
 * Counts download-token fetches and sends one behavior event for every 1000 of them. The event
 * carries the running total, the latest token request as JSON, and the phone and watch ids. Both
 * counters are static and shared across the process. recordDownloadToken is synchronized, so the
 * counting, the reset and the report all happen under the class lock.
 */
package com.brirevan.icloud.behavior;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;

public class ICloudBeh {

    /**
     * Counts calls since the last report and goes back to 0 each time a report fires.
     */
    private static int pendingCallCount = 0;
    private static final int REPORT_INTERVAL = 1000;//每获取1000次上报一次
    /**
     * Never reset, so reports carry totals 1000, 2000, and so on. After 2500 calls two reports
     * have been sent and pendingCallCount is 500.
     */
    private static int total = 0;

    public static synchronized void recordDownloadToken(Context context, DownloadTokenBean downloadTokenBean) {
        total++;
        pendingCallCount++;
        // 离最后一次打点继续算
        if (pendingCallCount < REPORT_INTERVAL) {
            return;
        }
        // Cleared before the event is built, so the next report comes exactly 1000 calls later.
        pendingCallCount = 0;
        HashMap<String, String> param = new HashMap<>();
        param.put("DownloadTokenBean", JSONUtil.toJSON(downloadTokenBean));
        param.put("action", "getDownloadTokenCount");
        reportDownloadFrequency(context, param);
    }

    private static void reportDownloadFrequency(Context context, HashMap<String, String> param) {
        param.put("getDownloadTokenCount", String.valueOf(total));
        param.put("mobileId", AccountInfoApi.getMobileId(context));
        param.put("watchId", AccountInfoApi.getCurrentWatchId(context));
        BehaviorUtil.customEvent(context, "icloud_download_frequently", "icloud", null, param);
    }
}
