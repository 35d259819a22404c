/*
 * Process-wide registry of monitors, reached through a lazily created singleton. SNMRegister fills
 * it with setMonitors, and callers then look monitors up by tag or by exact class and start, stop
 * or query them. Tag lookups return the first match in set iteration order.
 */
package com.brirevan.snmonitor.collector;

import com.brirevan.snmonitor.collector.monitor.AbsMonitor;

import java.util.HashSet;

public class MonitorManager {
    //监控类型：
    //normal:常规监控，如cpu、mem、activity
    //hook:hook监控
    //log:log文件收集
    //logcat:logcat收集
    //memory_leak:内存溢出监控
    //screen:屏幕监控
    //choreographer:choreographer监控
    //threadpool:线程池监控

    public static final String HOOK_MONITOR = "hook";
    public static final String LOG_COLLECTOR = "log";
    public static final String NORMAL_MONITOR = "normal";
    public static final String LOGCAT_MONITOR = "logcat";
    public static final String MEMORYLEAK_MONITOR = "memory_leak";
    public static final String SCREEN_MONITOR = "screen";
    public static final String CHORE_MONITOR = "choreographer";
    public static final String THREAD_POOL_MONITOR = "threadpool";

    // 管理所有的监控
    private HashSet<AbsMonitor> monitors;
    private static MonitorManager instance;

    private MonitorManager() {
        monitors = new HashSet<>();
    }

    public static MonitorManager getInstance() {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }
    public void setMonitors(HashSet<AbsMonitor> monitors) {
        // Clearing first makes each call replace the whole set rather than merge into it.
        this.monitors.clear();
        this.monitors.addAll(monitors);
    }
    public void addMonitor(AbsMonitor monitor){
        if(this.monitors != null && monitor != null){
            this.monitors.add(monitor);
        }
    }
    public AbsMonitor getMonitorByTag(String tag) {
        AbsMonitor monitor = null;
        for (AbsMonitor mn : monitors) {
            if (mn.getTag().equals(tag)) {
                monitor = mn;
                break;
            }
        }
        return monitor;
    }
    /**
     * 可强转为具体Monitor
     */
    public <T extends AbsMonitor> T getMonitorByClass(Class<T> clazz) {
        // Exact class names are compared, so asking for a superclass or interface of a registered
        // monitor returns null.
        String key = clazz.getName();
        for (AbsMonitor mn : monitors) {
            String tempName = mn.getClass().getName();
            if (tempName.equals(key)) {
                return (T) mn;
            }
        }
        return null;
    }
    public void startMonitorByTag(String tag) {

        for (AbsMonitor monitor : monitors) {
            // tag is the receiver of equals, so a null tag throws NullPointerException; only the
            // first monitor with that tag is started.
            if (tag.equals(monitor.getTag())) {
                monitor.start();
                break;
            }
        }
    }
    public void stopMonitorByTag(String tag) {

        for (AbsMonitor monitor : monitors) {
            if (tag.equals(monitor.getTag())) {
                monitor.stop();
                break;
            }
        }
    }
    public void startAllMonitors(){
        for (AbsMonitor mn : monitors) {
            mn.start();
        }
    }
    public void stopAllMonitor(){
        for (AbsMonitor mn : monitors) {
            mn.stop();
        }
    }

    public int  getMonitorWorkThreadId(String tag){
        AbsMonitor monitor = getMonitorByTag(tag);
        // -1 means no monitor is registered under this tag.
        if(monitor == null) return -1;
        return monitor.getWorkThreadId();
    }
}
