/*
 * Every three seconds, on its own handler thread, writes one logcat line holding the wall-clock
 * time, the total CPU time from /proc/stat and the worker thread id MonitorManager reports for the
 * normal tag. start creates the handler once and posts the runnable, which reposts itself; stop
 * removes the pending post.
 */
package com.brirevan.snmonitor.collector.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.brirevan.snmonitor.collector.MonitorManager;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

/**
 * 周期性打印一些基本信息：
 * CPU信息及本模块工作线程
 */
public class NormalMonitor extends AbsMonitor {
    private static final String TAG = "NormalMonitor";

    private static int interval = 3000; // 3s

    private Runnable normalMonitorRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run normalMonitorRunnable...");
            // Runs on the handler thread, so myTid records that thread's id on the first run and
            // keeps it afterwards.
            if (workThreadId == -1) {
                workThreadId = android.os.Process.myTid();
            }
            long currentTime = System.currentTimeMillis();
            long cpuTotal = getCPU_total();
            String logString;
            String normalMonitorThread = "" + MonitorManager.getInstance().getMonitorWorkThreadId("normal");
            // Fields are joined with ^; e.g. time 1000, CPU total 965 and thread 52 give
            // normalCollect^1000^965^52.
            logString = currentTime+"^"
                    +cpuTotal+""
                    +"^"+normalMonitorThread;
            Log.i(TAG, "normalCollect"+"^"+logString);
            // This repost keeps the loop running; stop cancels the next run by removing this
            // callback.
            if (handler != null) {
                handler.postDelayed(normalMonitorRunnable, interval);
            }
        }
    };

    @Override
    public void start() {
        if (isStarted) {
            return;
        }

        // The handler and its thread are created only on the first start and reused after a stop.
        if (null == handler) {
            HandlerThread thread = new HandlerThread("SNMNormalMonitorThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        stop();
        handler.postDelayed(normalMonitorRunnable, 0);
        Log.i(TAG, "monitor is started");
        isStarted = true;
    }

    @Override
    public void stop() {
        if (!isStarted) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(normalMonitorRunnable);
        }
        Log.i(TAG, "monitor is stopped...");
        isStarted = false;
    }

    /**
     * 获取当前时刻CPU运行时间
     * @return /proc/stat 中 cpu 行前七项之和，读取失败时为 0
     */
    public static long getCPU_total() {
        Scanner cpuInfo = null;
        long result = 0;
        try {
            // Only the first, aggregate cpu line is read. Its first seven counters are in clock
            // ticks, e.g. 100+0+50+800+10+0+5 gives 965. A file that cannot be opened leaves the
            // result at 0.
            cpuInfo = new Scanner(new File("/proc/stat"));
            // user nice system idle iowait irq softirq stealstolen guest
            cpuInfo.next(); //cpu label
            long user = cpuInfo.nextLong();
            long nice = cpuInfo.nextLong();
            long system = cpuInfo.nextLong();
            long idle = cpuInfo.nextLong();
            long iowait = cpuInfo.nextLong();
            long irq = cpuInfo.nextLong();
            long softirq = cpuInfo.nextLong();

            result = user
                    + nice
                    + system
                    + idle
                    + iowait
                    + irq
                    + softirq;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cpuInfo != null) {
                cpuInfo.close();
            }
        }

        return result;
    }

    @Override
    public String getTag() {
        return "normal";
    }
}
