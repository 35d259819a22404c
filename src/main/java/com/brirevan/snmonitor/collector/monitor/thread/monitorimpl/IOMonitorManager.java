package com.brirevan.snmonitor.collector.monitor.thread.monitorimpl;

import com.brirevan.snmonitor.collector.log.MonitorLog;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.customScheduler.LimitCoreThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * IO 线程池监控：应用的 IO 任务在这里的线程池上执行（可替换 RxJava 的 io 调度器），
 * 记录耗时超限的任务；开启监控后定时检查线程池，活跃线程过多时记录各线程的堆栈；
 * 另可为一段流程打点（startPiling/endPiling）并记录超时。日志写入 MonitorLog。
 */
public class IOMonitorManager {

    private static final String TAG = "IOMonitorManager";
    private static final IOMonitorManager INSTANCE = new IOMonitorManager();
    private static final String[] SYSTEM_PREFIXES = {"android.", "java.", "javax.", "dalvik.", "com.android.",
            "libcore.", "sun.", "kotlin."};

    private static volatile boolean filterStack;

    private volatile ThreadPoolExecutor ioThreadPool;
    private final List<String> targetNameList = new ArrayList<>();
    private final Map<String, Long> pilings = new HashMap<>();
    private final Map<String, Thread.State> lastThreadStates = new HashMap<>();
    private ScheduledExecutorService monitorExecutor;
    private ScheduledFuture<?> monitorFuture;

    private volatile long costTimeLimit = 100L;
    private volatile long threadActiveCountLimit = 20L;
    private volatile long monitorIntervalTime = 10L;
    private volatile boolean logThreadPoolInfo;
    private volatile boolean logOtherThreadInfo;
    private volatile boolean logMoreInfo;
    private volatile boolean monitorEnable;
    private volatile boolean logRepeatChangeThread = true;
    private volatile boolean logAllTaskRunningInfo;
    private volatile String packageName = "";

    public static IOMonitorManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 开启过滤时，系统类的栈帧返回 true，只留下应用自己的栈帧
     */
    public static boolean isFilterStack(StackTraceElement element) {
        if (!filterStack || element == null) {
            return false;
        }
        String className = element.getClassName();
        for (String prefix : SYSTEM_PREFIXES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    // ---- 设置 ----

    public IOMonitorManager setCostTimeLimit(long costTimeLimit) {
        this.costTimeLimit = costTimeLimit;
        return this;
    }

    public IOMonitorManager setThreadActiveCountLimit(long threadActiveCountLimit) {
        this.threadActiveCountLimit = threadActiveCountLimit;
        return this;
    }

    public IOMonitorManager setLogThreadPoolInfo(boolean logThreadPoolInfo) {
        this.logThreadPoolInfo = logThreadPoolInfo;
        return this;
    }

    public IOMonitorManager setLogOtherThreadInfo(boolean logOtherThreadInfo) {
        this.logOtherThreadInfo = logOtherThreadInfo;
        return this;
    }

    public IOMonitorManager setPackageName(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
        return this;
    }

    /**
     * @param monitorIntervalTime 检查间隔，秒
     */
    public IOMonitorManager setMonitorIntervalTime(long monitorIntervalTime) {
        this.monitorIntervalTime = monitorIntervalTime;
        return this;
    }

    public IOMonitorManager setLogMoreInfo(boolean logMoreInfo) {
        this.logMoreInfo = logMoreInfo;
        return this;
    }

    public IOMonitorManager setMonitorEnable(boolean monitorEnable) {
        this.monitorEnable = monitorEnable;
        return this;
    }

    public IOMonitorManager setLogRepeatChangeThread(boolean logRepeatChangeThread) {
        this.logRepeatChangeThread = logRepeatChangeThread;
        return this;
    }

    public IOMonitorManager setLogAllTaskRunningInfo(boolean logAllTaskRunningInfo) {
        this.logAllTaskRunningInfo = logAllTaskRunningInfo;
        return this;
    }

    public IOMonitorManager setFilterStack(boolean filter) {
        filterStack = filter;
        return this;
    }

    /**
     * @param targetNameList 需要监控的包名，任务的提交栈中属于这些包的栈帧才记录
     */
    public IOMonitorManager setTargetNameList(List<String> targetNameList) {
        synchronized (this.targetNameList) {
            this.targetNameList.clear();
            if (targetNameList != null) {
                this.targetNameList.addAll(targetNameList);
            }
        }
        return this;
    }

    /**
     * @param replace true 时 RxJava 的 Schedulers.io() 改用本类的 IO 线程池
     */
    public IOMonitorManager setReplaceIOScheduler(boolean replace) {
        if (replace) {
            RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
                @Override
                public Scheduler call(Scheduler scheduler) {
                    return Schedulers.from(getIOThreadPool());
                }
            });
        } else {
            RxJavaHooks.setOnIOScheduler(null);
        }
        return this;
    }

    public IOMonitorManager setIOThreadPool(ThreadPoolExecutor threadPool) {
        this.ioThreadPool = threadPool;
        return this;
    }

    private ThreadPoolExecutor getIOThreadPool() {
        if (ioThreadPool == null) {
            synchronized (this) {
                if (ioThreadPool == null) {
                    ioThreadPool = LimitCoreThreadPool.getInstance().build(2, 35, 15L, 1000, false);
                }
            }
        }
        return ioThreadPool;
    }

    // ---- 任务 ----

    /**
     * 在 IO 线程池上执行任务，监控开启时记录耗时超限（或全部）任务
     */
    public void executeTaskOnIOThread(final Runnable task) {
        executeNamedTask(task, task.getClass().getName());
    }

    private void executeNamedTask(final Runnable task, final String name) {
        final String submitStack = monitorEnable && logMoreInfo ? targetStack(new Throwable().getStackTrace()) : null;
        getIOThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    task.run();
                } finally {
                    long cost = System.currentTimeMillis() - start;
                    if (monitorEnable && (cost >= costTimeLimit || logAllTaskRunningInfo)) {
                        MonitorLog.thread(TAG, "task " + name + " cost " + cost + "ms on "
                                + Thread.currentThread().getName() + (submitStack == null ? "" : "\nsubmitted at:\n" + submitStack));
                    }
                }
            }
        });
    }

    /**
     * 延时 delayMillis 毫秒后在 IO 线程池上执行任务（不大于 0 时立即提交）
     */
    public void executeTaskOnIOThread(final Runnable task, long delayMillis) {
        if (delayMillis <= 0) {
            executeTaskOnIOThread(task);
            return;
        }
        scheduler().schedule(new Runnable() {
            @Override
            public void run() {
                executeTaskOnIOThread(task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * 同 executeTaskOnIOThread(task, delayMillis)，监控日志以 tag 称呼该任务
     */
    public void executeTaskOnIOThread(final Runnable task, long delayMillis, final String tag) {
        if (delayMillis <= 0) {
            executeNamedTask(task, tag);
            return;
        }
        scheduler().schedule(new Runnable() {
            @Override
            public void run() {
                executeNamedTask(task, tag);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private synchronized ScheduledExecutorService scheduler() {
        if (monitorExecutor == null) {
            monitorExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return monitorExecutor;
    }

    // ---- 定时检查 ----

    public synchronized void startMonitor() {
        if (!monitorEnable || monitorFuture != null) {
            return;
        }
        monitorFuture = scheduler().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                checkThreadPool();
            }
        }, monitorIntervalTime, monitorIntervalTime, TimeUnit.SECONDS);
    }

    public synchronized void stopMonitor() {
        if (monitorFuture != null) {
            monitorFuture.cancel(false);
            monitorFuture = null;
        }
    }

    private void checkThreadPool() {
        ThreadPoolExecutor pool = getIOThreadPool();
        int active = pool.getActiveCount();
        if (logThreadPoolInfo) {
            MonitorLog.thread(TAG, packageName + " io pool: active=" + active + ", pool=" + pool.getPoolSize()
                    + ", queue=" + pool.getQueue().size() + ", completed=" + pool.getCompletedTaskCount());
        }
        boolean overLimit = active > threadActiveCountLimit;
        if (!overLimit && !logOtherThreadInfo) {
            return;
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            boolean ioThread = thread.getName().startsWith("SNMIOThread-");
            if (ioThread ? !overLimit : !logOtherThreadInfo) {
                continue;
            }
            Thread.State state = thread.getState();
            synchronized (lastThreadStates) {
                Thread.State last = lastThreadStates.put(thread.getName(), state);
                if (!logRepeatChangeThread && state == last) {
                    continue;
                }
            }
            MonitorLog.thread(TAG, thread.getName() + " " + state + "\n" + targetStack(entry.getValue()));
        }
    }

    // ---- 打点 ----

    public void startPiling(String name) {
        synchronized (pilings) {
            pilings.put(name, System.currentTimeMillis());
        }
    }

    /**
     * @param limit 超过该耗时（毫秒）则记录
     */
    public void endPiling(String name, long limit) {
        Long start;
        synchronized (pilings) {
            start = pilings.remove(name);
        }
        if (start == null) {
            return;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > limit) {
            MonitorLog.thread(TAG, "piling [" + name + "] cost " + cost + "ms, limit " + limit + "ms");
        }
    }

    /**
     * 栈中属于目标包名的栈帧；没有设置目标包名时为全部栈帧
     */
    private String targetStack(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        List<String> targets;
        synchronized (targetNameList) {
            targets = new ArrayList<>(targetNameList);
        }
        for (StackTraceElement element : elements) {
            if (isFilterStack(element)) {
                continue;
            }
            boolean target = targets.isEmpty();
            for (String name : targets) {
                if (element.getClassName().startsWith(name)) {
                    target = true;
                    break;
                }
            }
            if (target) {
                builder.append(element).append('\n');
            }
        }
        return builder.toString();
    }
}
