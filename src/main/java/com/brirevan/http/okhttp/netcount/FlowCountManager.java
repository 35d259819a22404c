/*
 * Keeps a running per-day byte total of network traffic in one process-wide instance and reports
 * an analytics event once that total reaches the limit. Each public add method first raises its
 * own category counter and then passes the same amount to addTraffic, which keeps the daily total.
 * When the day of year changes, the total restarts from the incoming amount and startTime moves to
 * now, while the three category counters keep growing. After the limit is reached, every further
 * call on the same day sends another event.
 */
package com.brirevan.http.okhttp.netcount;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.HttpLogTag;
import com.brirevan.log.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Des   :流量统计
 */
public class FlowCountManager {
    private static final String TAG = HttpLogTag.tag("FlowCountManager");

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static FlowCountManager instance;

    private Context context;
    private AtomicLong totalTraffic = new AtomicLong();//总流量
    private AtomicLong httpTraffic = new AtomicLong();//http流量
    private AtomicLong uploadTraffic = new AtomicLong();//上传流量
    private AtomicLong downloadTraffic = new AtomicLong();//下载流量
    /**
     * Only read by the constructor, to record the starting day.
     */
    Calendar calendar = Calendar.getInstance();
    private int lastDayOfYear;
    /**
     * Reported as the start of the counting period; set at construction and again at each day
     * change.
     */
    private long startTime;

    private FlowCountManager(Context context){
        this.context = context;
        lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        startTime = System.currentTimeMillis();
    }

    /**
     * Double-checked creation: the context passed on the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    public static FlowCountManager getInstance(Context context){
        if (instance == null){
            synchronized (FlowCountManager.class){
                if (instance == null){
                    instance = new FlowCountManager(context);
                }
            }
        }
        return instance;
    }

    private void addTraffic(long traffic){
        // Zero or negative amounts leave every counter unchanged.
        if (traffic <= 0)
            return;
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (lastDayOfYear != currentDayOfYear){
            this.lastDayOfYear = currentDayOfYear;
            this.startTime = System.currentTimeMillis();
            // The first amount of a new day replaces the total rather than being added, so the
            // previous day's bytes are dropped.
            totalTraffic.set(traffic);
        } else {
            long newTotal = totalTraffic.addAndGet(traffic);
            // The limit is 500 × 1024 × 1024 = 524,288,000 bytes. For example, a total of
            // 524,000,000 plus 300,000 gives 524,300,000, which reports.
            if (newTotal >= NetCountConstant.TRAFFIC_LIMIT){
                LogUtil.i(TAG, "total traffic:" + newTotal);
                HashMap<String, String> hashMap = new HashMap();
                hashMap.put("totalTraffic", String.valueOf(newTotal));
                hashMap.put("limit_max", String.valueOf(NetCountConstant.TRAFFIC_LIMIT));
                hashMap.put("httpTraffic", String.valueOf(httpTraffic.get()));
                hashMap.put("uploadTraffic", String.valueOf(uploadTraffic.get()));
                hashMap.put("downloadTraffic", String.valueOf(downloadTraffic.get()));
                hashMap.put("startTime", String.valueOf(startTime));
                hashMap.put("endTime", String.valueOf(System.currentTimeMillis()));
                BehaviorUtil.customEvent(context,NetCountConstant.TRAFFIC_OVER_SITUATION,hashMap);
            }
        }
    }

    /**
     * The category counter is raised before the shared daily total, so the report always includes
     * this amount.
     */
    public void addHttpTraffic(long traffic){
        if (traffic > 0){
            httpTraffic.addAndGet(traffic);
            addTraffic(traffic);
        }
    }

    public void addUploadTraffic(long traffic){
        if (traffic > 0){
            uploadTraffic.addAndGet(traffic);
            addTraffic(traffic);
        }
    }

    public void addDownloadTraffic(long traffic){
        if (traffic > 0){
            downloadTraffic.addAndGet(traffic);
            addTraffic(traffic);
        }
    }
}
