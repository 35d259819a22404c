/*
 * Counts finished HTTP requests in one process-wide instance and reports analytics events when
 * counts cross thresholds. Callers report a success through one of the three latency methods or a
 * failure through countFailedRequest. Each of these raises its own counter and then calls
 * countBatch, which runs countRequest for the per-URL, per-minute and per-day counts before adding
 * the request to the batch. The counting methods are synchronized on the instance. The two report
 * methods send single failure events and do not touch the counters.
 */
package com.brirevan.http.okhttp.netcount;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.HttpLogTag;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class RequestCountManager {

    private static final String TAG = HttpLogTag.tag("RequestCountManager");
    /**
     * Taken from the first getInstance call and used for every event sent.
     */
    private final Context context;

    private static RequestCountManager instance;

    private int batchTotal;//总请求次数
    private int successCount;//成功请求次数
    private int failedCount;//请求失败次数
    private int below200MsCount;//http请求响应时长0-200毫秒计数
    private int between200And400MsCount;//http请求响应时长200-400毫秒计数
    private int above400MsCount;//http请求响应时长400毫秒以上计数
    private long startTime;//本批统计的起始时间
    private int dayLaunchCount; // 当天请求数
    private int lastDayOfYear;//上次统计所在的一年中的第几天
    private int minuteCount;//1分钟内请求数
    /**
     * Starts at 0, so the first request always opens a new minute window.
     */
    private long minuteWindowStart;//1分钟统计窗口的起始时间
    /**
     * Raised by 500 after each report, so reports fire at 500, 1000, 1500 and so on, until the day
     * changes.
     */
    private int dayLaunchThreshold = NetCountConstant.DAY_LAUNCH_THRESHOLD;

    /**
     * Keyed by URL with the query removed, so requests that differ only in parameters share one
     * counter. Entries stay in the map for the life of the instance.
     */
    private HashMap<String,RequestCountInfo> urlCountMap = new HashMap<>();

    /**
     * A single threshold shared by all URLs: each report raises it by 20, and any URL whose window
     * restarts puts it back to 20.
     */
    private int singleUrlThreshold = NetCountConstant.SINGLE_URL_REQUEST_THRESHOLD;//单个url请求上报次数（超过这次数上报一次）
    private int minuteThreshold = NetCountConstant.MINUTE_REQUEST_THRESHOLD; // 1分钟内请求上报次数（超过这次数上报一次）

    /**
     * Reused by countRequest to turn each timestamp into a day of the year.
     */
    private Calendar calendar = Calendar.getInstance();


    private RequestCountManager(Context context){
        this.context = context;
        lastDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Double-checked creation: only the first caller's context is kept.
     */
    public static RequestCountManager getInstance(Context context){
        if (instance == null){
            synchronized (RequestCountManager.class){
                if (instance == null){
                    instance = new RequestCountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The batch start time is taken on the first request after a reset. At 20 requests it reports
     * counts and the duration in whole seconds, then clears the batch. Each request is also
     * counted per URL, per minute and per day.
     */
    private synchronized void countBatch(String url){
        // Runs before the batch start time is read, so the per-URL, minute and day counts are
        // updated even on the request that closes a batch.
        countRequest(url);
        if (batchTotal == 0){
            startTime = System.currentTimeMillis();
        }
        batchTotal ++;
        if (batchTotal >= NetCountConstant.BATCH_REPORT_COUNT){
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("total",String.valueOf(batchTotal));
            hashMap.put("success",String.valueOf(successCount));
            hashMap.put("failed",String.valueOf(failedCount));
            hashMap.put("below_200ms",String.valueOf(below200MsCount));
            hashMap.put("between200_400ms",String.valueOf(between200And400MsCount));
            hashMap.put("above_400ms",String.valueOf(above400MsCount));
            // Integer division. For example, 12,900 ms elapsed gives a duration of 12.
            hashMap.put("duration",String.valueOf((System.currentTimeMillis() - startTime)/1000));
            BehaviorUtil.customEvent(context,NetCountConstant.HTTP_API_SITUATION,hashMap);
            // Clears only the batch fields. The minute, day and URL counters carry on.
            reset();
        }

    }

    /**
     * Three independent counters run here, and each follows the same pattern: increment inside the
     * current window, report when the threshold is reached and raise it, or start a new window at
     * a count of 1.
     */
    private synchronized void countRequest(String url ){
        String newUrl = stripQuery(url);
        long currentTimestamp = System.currentTimeMillis();
        RequestCountInfo requestCountInfo = urlCountMap.get(newUrl);
        if (requestCountInfo == null) {
            requestCountInfo = new RequestCountInfo(newUrl);
            urlCountMap.put(newUrl, requestCountInfo);
        }
        // False for a new entry (windowStart is 0) and for one whose window started more than
        // 60,000 ms ago. Either case falls to resetWindow.
        if (isWithinMinutes(requestCountInfo.getWindowStart(), currentTimestamp, 1)) {
            requestCountInfo.increment();
            int singleUrlCount = requestCountInfo.getCount();
            // Example: with the threshold at 20, the 20th request in the window reports and raises
            // the threshold to 40, so the next report for the same run comes at 40.
            if (singleUrlCount >= singleUrlThreshold) {
                singleUrlThreshold += NetCountConstant.SINGLE_URL_REQUEST_THRESHOLD;
                LogUtil.i(TAG, "此 url 1分钟内请求了" + singleUrlCount + "次");
                HashMap map = new HashMap();
                map.put("times", singleUrlCount + "");
                map.put("url", requestCountInfo.getUrl());
                BehaviorUtil.customEvent(context, NetCountConstant.ONE_MINUTE_SINGLE_URL_REQUEST, map);
            }
        } else {
            requestCountInfo.resetWindow(currentTimestamp);
            singleUrlThreshold = NetCountConstant.SINGLE_URL_REQUEST_THRESHOLD;
        }

        // The same window logic applied to all requests together. Reports fire at 100, 200 and so
        // on within one window.
        if (isWithinMinutes(minuteWindowStart, currentTimestamp, 1)) {
            minuteCount += 1;
            if (minuteCount >= minuteThreshold) {
                minuteThreshold += NetCountConstant.MINUTE_REQUEST_THRESHOLD;
                LogUtil.i(TAG, "1分钟内总共请求了" + minuteCount + "次");
                HashMap<String, String> map = new HashMap<>();
                map.put("totalTimes", String.valueOf(minuteCount));
                LogUtil.i(TAG, JSONUtil.toJSON(map));
                BehaviorUtil.customEvent(context, NetCountConstant.ONE_MINUTE_REQUEST, map);
            }
        } else {
            minuteWindowStart = currentTimestamp;
            minuteCount = 1;
            minuteThreshold = NetCountConstant.MINUTE_REQUEST_THRESHOLD;
        }

        // Only the day of the year is compared, so a change of day restarts the count at 1 and
        // restores the 500 threshold.
        calendar.setTimeInMillis(currentTimestamp);
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        if (lastDayOfYear == currentDayOfYear) {
            dayLaunchCount += 1;
            if (dayLaunchCount >= dayLaunchThreshold) {
                dayLaunchThreshold += NetCountConstant.DAY_LAUNCH_THRESHOLD;
                LogUtil.i(TAG, "单日 单次启动总共请求" + dayLaunchCount + "次");
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("per_day_launch_times", dayLaunchCount + "");
                LogUtil.i(TAG, JSONUtil.toJSON(hashMap));
                BehaviorUtil.customEvent(context, NetCountConstant.DAY_ONE_LAUNCH_REQUEST, hashMap);
            }
        } else {
            dayLaunchCount = 1;
            lastDayOfYear = currentDayOfYear;
            dayLaunchThreshold = NetCountConstant.DAY_LAUNCH_THRESHOLD;
        }

    }

    /**
     * Reached only through the three latency methods, so the success count and one latency bucket
     * always rise together.
     */
    private synchronized void countSuccessRequest(String url){
        successCount += 1;
        countBatch(url);
    }

    /**
     * A failure adds to failedCount but to no latency bucket. Within a batch, success + failed
     * equals total.
     */
    public synchronized void countFailedRequest(String url){
        failedCount += 1;
        countBatch(url);
    }

    /**
     * The caller chooses the bucket. This class does not measure time.
     */
    public synchronized void countBelow200MsRequest(String url){
        below200MsCount += 1;
        countSuccessRequest(url);
    }

    public synchronized void countBetween200And400MsRequest(String url){
        between200And400MsCount += 1;
        countSuccessRequest(url);
    }

    public synchronized void countAbove400MsRequest(String url){
        above400MsCount += 1;
        countSuccessRequest(url);
    }

    // 去掉url中的查询参数
    private String stripQuery(String originalUrl) {
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }
        int queryIndex = originalUrl.indexOf("?");
        if (queryIndex != -1) {
            return originalUrl.substring(0, queryIndex);
        } else {
            return originalUrl;
        }
    }

    /**
     * Sends an event only when there is no response or the response is unsuccessful. A successful
     * response sends nothing.
     */
    public void reportDownloadFailure(Throwable t, Response response, Request request){
        if (request == null) {
            LogUtil.w(TAG, "request is null");
            return;
        }
        if (response == null || !response.isSuccessful()) {
            String errorCode = "";
            String errorMessage = "";
            // The local errorCode holds the response message (or t.toString()) and is stored under
            // the "message" key. errorMessage holds the status code (or the exception's class
            // name) and is stored under "errorCode".
            if (response != null && !response.isSuccessful()) {
                errorCode = response.message();
                errorMessage = response.code()+"";
            } else if (response == null && t != null) {
                errorCode = t.toString();
                errorMessage = t.getClass().getSimpleName();
            }
            // With no response and a null throwable, both values stay empty strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("url", request.url().toString());
            map.put("errorCode", errorMessage);
            map.put("message", errorCode);
            BehaviorUtil.customEvent(context, NetCountConstant.DOWNLOAD_FAILED, map);
        }
    }

    /**
     * Writing the body into the buffer can throw IOException, which is passed to the caller; the
     * body's length and the header names are placed in the report.
     */
    public void reportUploadFailure(Request request, String errorCode, String message) throws IOException{
        HashMap<String, String> map = new HashMap();
        String url = request.url().toString();
        HashMap params = new HashMap();
        // Only the header names are reported, not their values.
        params.put("header", request.headers().names().toString());
        params.put("method", request.method());
        // The full body is written into memory just to measure it. Only its length reaches the
        // event.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            params.put("body", "length=" + buffer.size());
        } else {
            params.put("body", null);
        }
        map.put("url", url);
        map.put("requestBody", JSONUtil.toJSON(params));
        map.put("errorCode", errorCode);
        map.put("message", message);
        // Sent under HTTP_API_FAILED, not UPLOAD_FAILED.
        BehaviorUtil.customEvent(context, NetCountConstant.HTTP_API_FAILED, map);
    }


    /**
     * Public and resets only the batch fields. It is also called at the end of each batch report.
     */
    public void reset(){
        batchTotal = 0;
        successCount = 0;
        failedCount = 0;
        below200MsCount = 0;
        between200And400MsCount = 0;
        above400MsCount = 0;
        startTime = 0;
    }

    /**
     * A start of 0 or less means no window is open. The end is inclusive: with minutes = 1,
     * exactly 60,000 ms after the start still counts as within.
     */
    private boolean isWithinMinutes(long start, long current, int minutes){
        if (start <= 0)
            return false;
        long elapsedMillis = current - start;
        return elapsedMillis <= minutes * NetCountConstant.MILLISECONDS;
    }
}
