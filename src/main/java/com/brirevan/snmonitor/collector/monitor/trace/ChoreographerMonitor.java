/*
 * Detects UI jank by chaining Choreographer frame callbacks on the main thread while a background
 * HandlerThread samples the main thread's stack every interval ms. Each frame cancels the pending
 * sample, posts detectJankRunnable to the background handler and re-arms the sample, so samples
 * build up only while a frame is late. detectJank turns the gap between frame timestamps into a
 * dropped-frame count and, above the configured threshold, writes the count and the stacks
 * collected since the previous frame through TraceMsgHandler. The LazyScheduler is set up again on
 * every frame with anrTaskListener, whose expiry callback writes the collected stack as an ANR
 * stack. start installs the callbacks and stop removes them and releases the shared
 * TraceMsgHandler buffers.
 */
package com.brirevan.snmonitor.collector.monitor.trace;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;

import com.brirevan.log.LogUtil;
import com.brirevan.snmonitor.collector.monitor.AbsMonitor;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;
import com.brirevan.snmonitor.collector.utils.BigDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 卡顿监控
 *
 */
public class ChoreographerMonitor extends AbsMonitor {

    public static final String TAG = "ChoreographerMonitor";

    /**
     * Captured once when the class loads, from the main looper, so sampling always targets the
     * main thread.
     */
    private static Thread uiThread = Looper.getMainLooper().getThread();

    /**
     * Guards stackStringBuilder between pushTraceInfo and the ANR expiry callback.
     */
    private final byte[] lock = new byte[1];
    private final LazyScheduler mLazyScheduler;
    /**
     * The interval is stored in a static field, so the most recently constructed instance sets it
     * for every instance. The handler thread is only created when no handler exists yet.
     */
    public ChoreographerMonitor(TraceConfig traceConfig) {
        this.traceConfig = traceConfig;
        interval = traceConfig.dumpStackInterval();
        if (handler == null) {
            thread = new HandlerThread("SNMChoreographerMonitorThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        mLazyScheduler = new LazyScheduler(thread, 5000L);

    }

    /**
     * 16666668 ns is one frame at 60 Hz; it is the divisor used to turn a frame gap into a number
     * of dropped frames.
     */
    private static final long REFRESH_RATE_NANO = 16666668L; // 每帧的纳秒数
    private static final float DEFAULT_DEVICE_REFRESH_RATE = 16.666668F; // 默认每帧的毫秒数
    private static final int TIME_MILLIS_TO_NANO = 1000000; // 时间的毫秒级转换成纳秒级
    private static int interval;
    /**
     * The value 1 is a sentinel for "no previous frame"; detectJank treats the first frame after
     * it as a baseline only.
     */
    private long nowTimeInMs = 1L; // 当前时间记录的毫秒级
    private long nextTimeInMs;

    private long nowFrameTimeInNanos = 0L; // 当前帧记录的纳秒级
    private long nextFrameTimeInNanos = 0L;

    /**
     * Counts frames whose wall-clock time falls in the same second as the previous frame.
     */
    private int fps = 1;
    private int droppedCount = 0;

    private TraceConfig traceConfig;

    private List<String> nowTimeStackInfoList = new ArrayList<>();
    private StringBuilder stackStringBuilder = new StringBuilder();

    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public void start() {
        if (isStarted) {
            return;
        }
        stop();
        initData();
        // Sets the buffer size of the shared writer before any drop or stack record can be
        // written.
        TraceMsgHandler.getInstance().init(traceConfig.writeBufferSize());
        // Only the first callback is posted here; after that, each doFrame posts the next one
        // while the monitor is started.
        Choreographer.getInstance().postFrameCallback(frameCallback);
        handler.postDelayed(stackCollectRunnable, interval);
        mLazyScheduler.cancel();
        isStarted = true;
    }

    @Override
    public void stop() {
        if (!isStarted) {
            return;
        }
        stackStringBuilder.setLength(0);
        stackStringBuilder.trimToSize();
        removeRunnableAndCallback();
        // Clears the shared writer's lists, so buffered stack and FPS entries that have not been
        // flushed yet are discarded.
        TraceMsgHandler.getInstance().release();
        nowTimeStackInfoList.clear();
        isStarted = false;
        mLazyScheduler.cancel();
    }

    private void removeRunnableAndCallback() {
        if (handler != null) {
            handler.removeCallbacks(stackCollectRunnable);
            // Removes every pending task on the handler, including a queued detectJankRunnable.
            handler.removeCallbacksAndMessages(null);
        }
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Restores the baseline sentinel so the first frame after a restart is not compared with a
        // frame from before the stop.
        nowTimeInMs = 1;
        nowFrameTimeInNanos = 0;
        fps = 1;
        if (nowTimeStackInfoList != null) {
            nowTimeStackInfoList.clear();
        }
    }

    /**
     * 定时抓取ui线程的stack
     */
    private Runnable stackCollectRunnable = new Runnable() {
        @Override
        public void run() {
            // Records the id of the background thread the first time the sampler runs on it.
            if (workThreadId == -1) {
                workThreadId = android.os.Process.myTid();
            }
            StackTraceElement[] stack = uiThread.getStackTrace();
            addStackInfo(stack);
            if (handler != null && isStarted) {
                // Reschedules itself only while the monitor is started, so the chain ends after
                // stop.
                handler.postDelayed(this, interval);
            }
        }
    };

    /**
     * 添加进stackStringBuilder中，跳过需要过滤的栈帧
     *
     * @param stackTraceElements
     */
    private synchronized void addStackInfo(StackTraceElement[] stackTraceElements) {
        // Appends one sample as "<ms>&SP&frame&NL&...frame&NL&&SP&". It locks the same monitor as
        // detectJank, so a sample cannot be appended while detectJank is consuming or clearing the
        // builder.
        long now = System.currentTimeMillis();
        stackStringBuilder.append(now).append("&SP&");
        for (StackTraceElement stack : stackTraceElements) {
            if (IOMonitorManager.isFilterStack(stack)) {
                continue;
            }
            stackStringBuilder.append(stack)
                    .append("&NL&"); // 栈帧之间的分隔符
        }
        stackStringBuilder.append("&SP&");
    }

    /**
     * 每帧回调，记录帧时间并触发卡顿检测
     */
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void doFrame(long frameTimeNanos) {
            long timeInMs = System.currentTimeMillis();
            // Removing the pending sample means a stack is only taken when a frame is longer than
            // interval. With interval 52, frames every 16 ms never produce a sample, while a 200
            // ms frame produces samples at about 52, 104 and 156 ms.
            handler.removeCallbacks(stackCollectRunnable);
            // The frame data is passed through fields read when detectJankRunnable runs, so if two
            // frames arrive before it runs, both runs see the latest frame.
            nextTimeInMs = timeInMs;
            nextFrameTimeInNanos = frameTimeNanos;
            handler.post(detectJankRunnable);
            mLazyScheduler.cancel();
            // Re-arming the scheduler on every frame means the expiry only happens when frames
            // stop arriving.
            mLazyScheduler.setUp(anrTaskListener, false);
            if (isStarted) {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }
            if (handler != null && isStarted) {
                handler.postDelayed(stackCollectRunnable, interval);
            }
        }
    };

    /**
     * 开始计算卡顿，算法如下
     * 1、当前帧时间与上一帧时间的差值除以每帧纳秒数，得到掉帧数
     * 2、掉帧数超过配置值，说明卡顿，记录掉帧信息和对应的堆栈
     * 3、统计FPS：当前帧与上一帧在同一秒内则帧率+1，否则重置为1
     */
    private Runnable detectJankRunnable = new Runnable() {
        @Override
        public void run() {
                detectJank(nextTimeInMs, nextFrameTimeInNanos);
        }
    };

    /**
     * 计算卡顿
     */
    private synchronized void detectJank(long nextTimeInMs, long nextFrameTimeInNanos) {
        if (this.nowTimeInMs == 1) {
            this.nowTimeInMs = nextTimeInMs;
            this.nowFrameTimeInNanos = nextFrameTimeInNanos;
            return;
        }
        // Integer division truncates. A 100 ms gap gives 100000000 / 16666668 = 5, which does not
        // exceed the default threshold of 5, while a 120 ms gap gives 7 and is recorded.
        droppedCount = (int) ((nextFrameTimeInNanos - this.nowFrameTimeInNanos) / REFRESH_RATE_NANO);
        if (droppedCount > traceConfig.dumpDropCount()) {
            // 记录掉帧
            pushTraceInfo(nextTimeInMs, nextFrameTimeInNanos);
            // 打大数据点
            BigDataHandler.getInstance().updateAppJankCount(getApplication().getApplicationContext(), droppedCount, fps);
        }
        // 判断是否是1s
        // 判断依据：当前渲染帧的毫秒级 / 1000 是否等于 上一帧渲染帧的毫秒级/1000
        if (nextTimeInMs / 1000 == this.nowTimeInMs / 1000) {
            this.fps += 1;
        } else {
            this.fps = 1;
        }
        // 更新当前帧数据数据
        refreshNowTimeFpsInfo(nextTimeInMs, nextFrameTimeInNanos);
    }

    /**
     * 更新当前帧数据
     *
     * @param timeInMs
     * @param frameTimeInNanos
     */
    private void refreshNowTimeFpsInfo(long timeInMs, long frameTimeInNanos) {
        // Clearing the builder and the list here means each recorded jank carries only the samples
        // taken since the previous frame, as a single list entry.
        this.nowTimeInMs = timeInMs;
        droppedCount = 0;
        this.nowFrameTimeInNanos = frameTimeInNanos;
        nowTimeStackInfoList.clear();
        stackStringBuilder.setLength(0);
    }

    /**
     * The start values come from the previous frame's fields and the end values from the
     * arguments, so this must run before refreshNowTimeFpsInfo overwrites those fields.
     */
    private void pushTraceInfo(long timeInMs, long frameTimeInNanos) {
        synchronized (lock) {
            nowTimeStackInfoList.add(stackStringBuilder.toString());
            TraceMsgHandler.getInstance().writeDropCountDataIntoFile(
                    nowTimeInMs,
                    timeInMs,
                    nowFrameTimeInNanos,
                    frameTimeInNanos,
                    droppedCount);
            TraceMsgHandler.getInstance().writeStackDataIntoFile(nowTimeStackInfoList);
        }
    }

    private final LazyScheduler.ILazyTask anrTaskListener = new LazyScheduler.ILazyTask() {

        @Override
        public void onTimeExpire() {
            synchronized (lock) {
                // 写anr栈日志
                LogUtil.e(TAG, stackStringBuilder.toString());
                // The writer appends a line break to this builder in place, and the builder is
                // then emptied so the same stack is not written again.
                TraceMsgHandler.getInstance().writeAnrStackIntoFile(stackStringBuilder);
                stackStringBuilder.setLength(0);
                stackStringBuilder.trimToSize();
            }
        }
    };


    @Override
    public String getTag() {
        return "choreographer";
    }
}
