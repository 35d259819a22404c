/*
 * Watches /data/anr/ for files closed after writing and, when the file name contains "trace", asks
 * ActivityManager for a process in the not-responding state and logs whether it is this process.
 * The class is a singleton reached through getInstance, and init must be called before events
 * arrive because filterANR reads the stored context. Events that come within 10 seconds of the
 * last accepted one are dropped.
 */
package com.brirevan.snmonitor.collector.monitor.trace;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.List;

/**
 * Description : anr收集，监听/data/anr/目录的trace文件写入，并过滤过于频繁的ANR处理
 */
public class AnrHandler {

    private static final String TAG = "AnrHandler";

    private Context mContext;
    private FileObserver fileObserver = null;
    private static final String ANR_ROOT = "/data/anr/";
    /**
     * Wall-clock time of the last accepted event; it starts at 0, so the first event always passes
     * the 10-second filter.
     */
    private long lastTimesInMs = 0L;

    private static AnrFileSaveListener saveListener;

    private volatile static AnrHandler INSTANCE;

    private AnrHandler() {

    }

    /**
     * Locks on the class on every call, not just the first, so concurrent first calls share one
     * instance.
     */
    public static AnrHandler getInstance() {
        synchronized (AnrHandler.class) {
            if (INSTANCE == null) {
                INSTANCE = new AnrHandler();
            }
            return INSTANCE;
        }
    }

    public void init(Context context) {
        init(context, null);
    }

    /**
     * The listener goes into a static field, so each later init call replaces it. Each call also
     * builds and starts a new observer.
     */
    public void init(Context context, AnrFileSaveListener listener) {
        this.mContext = context;
        AnrHandler.saveListener = listener;
        startAnrWatcher();
    }

    private synchronized void startAnrWatcher() {
        LogUtil.i(TAG, "startAnrWatcher...");
        // CLOSE_WRITE fires after a writer closes a file. The path it reports is relative to
        // ANR_ROOT and may be null.
        fileObserver = new FileObserver(ANR_ROOT, FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, @Nullable String path) {
                LogUtil.e(TAG, "fileObserver onEvent, path = " + path);
                // ANR_ROOT itself holds no "trace", so in effect only the reported file name is
                // tested.
                if (!TextUtils.isEmpty(path) && (ANR_ROOT + path).contains("trace")) {
                    filterANR();
                }
            }
        };
        try {
            fileObserver.startWatching();
            LogUtil.i(TAG, "start anr monitor...");
        } catch (Throwable t) {
            fileObserver = null;
            LogUtil.i(TAG, "start anr monitor failed!");
        }
    }

    private void filterANR() {
        long curTimesInMs = System.currentTimeMillis();
        // For example, an event 5000 ms after the last accepted one is dropped, and one at 10000
        // ms is accepted and becomes the new reference time.
        if (curTimesInMs - lastTimesInMs < 10000) {
            LogUtil.e(TAG, "ANR过滤操作太频繁了...");
        } else {
            lastTimesInMs = curTimesInMs;
            // 发现ANR
            ActivityManager.ProcessErrorStateInfo errorStateInfo =
                    findErrorStateInfo(mContext, 10000);
            if (null == errorStateInfo) {
                LogUtil.e(TAG, "ProcessErrorStateInfo is null...");
            } else if (errorStateInfo.pid == android.os.Process.myPid()) { // 本进程的发生的ANR才需要报错
                LogUtil.i(TAG, "found ANR in " + errorStateInfo.processName + ":\r\n" + errorStateInfo.longMsg + "\r\n");
            } else {
                LogUtil.i(TAG, "不是当前进程ANR...");
            }
        }
    }

    /**
     * Polls getProcessesInErrorState in a loop without pausing and returns the first
     * NOT_RESPONDING entry from any process. It gives up and returns null after timeout + 1 scans;
     * with 10000 that is at most 10001 scans.
     */
    private ActivityManager.ProcessErrorStateInfo findErrorStateInfo(Context context, long timeout) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.ProcessErrorStateInfo> result;
        // 至少扫描一次
        timeout = timeout > 0 ? timeout : 0;
        int index = 0;
        while (true) {
            LogUtil.i(TAG, "findErrorStateInfo doing...");
            result = activityManager.getProcessesInErrorState();
            if (null != result) {
                for (ActivityManager.ProcessErrorStateInfo e : result) {
                    // Crashed processes in the list are skipped; only not-responding entries
                    // count.
                    if (e.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        LogUtil.i(TAG, "errorStateInfo found ! " + "processName = " + e.processName + "\r\n" +
                                "shortMsg = " + e.shortMsg + "\r\n" + "longMsg = " + e.longMsg +
                                "\r\nStackInfo = " + e.stackTrace);
                        return e;
                    }
                }
            }
            index++;
            // With timeout 0, index becomes 1 after the first scan and 1 > 0 ends the loop.
            if (index > timeout) {
                break;
            }
        }
        return null;
    }
}
