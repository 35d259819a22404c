/*
 * Starts the monitoring library once per process. A Builder collects monitors with distinct tags,
 * and building runs the gate checks, calls init on each monitor with the application and hands the
 * set to the MonitorManager singleton. A static flag turns every later build into a logged no-op,
 * and nothing starts below API 16 or outside the UI process.
 */
package com.brirevan.snmonitor;

import android.app.Application;
import android.os.Build;

import com.brirevan.snmonitor.collector.MonitorManager;
import com.brirevan.snmonitor.collector.log.MonitorLog;
import com.brirevan.snmonitor.collector.monitor.AbsMonitor;
import com.brirevan.snmonitor.collector.utils.ProcessUtil;

import java.util.HashSet;

/**
 * Monitor 入口类
 *
 */
public class SNMRegister {
    private final Application application;
    /**
     * Static, so it spans all instances; it is set only after a run that passed every check, so a
     * skipped build leaves a later one free to try.
     */
    private static boolean isRunning = false;
    private static final String TAG = "SNMRegister";

    private SNMRegister(Application application, HashSet<AbsMonitor> monitors) {
        this.application = application;
        init(monitors);
    }

    private void init(HashSet<AbsMonitor> monitors) {
        // 如果已经运行，跳过
        if (isRunning) {
            MonitorLog.logCatI(TAG, "SNMRegister isRunning");
            return;
        }
        // 低于16，跳过
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            MonitorLog.logCatI(TAG, "current android version : " + Build.VERSION.SDK_INT + " is < less version");
            return;
        }
        // 非主进程，跳过
        if (!ProcessUtil.isUIProcess(application, android.os.Process.myPid())) {
            MonitorLog.logCatI(TAG, "no main thread, pass");
            return;
        }
        // 初始化monitor
        MonitorLog.logCatI(TAG, "SNMRegister init");
        // Each monitor's init runs before the set reaches the manager.
        initMonitors(monitors);
        isRunning = true;
    }

    private void initMonitors(HashSet<AbsMonitor> monitors) {
        // A build with no addMonitor call passes null here; nothing is initialized or registered,
        // yet isRunning still becomes true.
        if (monitors != null) {
            for (AbsMonitor monitor : monitors) {
                monitor.init(application);
            }
            MonitorManager.getInstance().setMonitors(monitors);
        }
    }

    public static class Builder {
        private final Application application;
        private HashSet<AbsMonitor> monitors;

        public Builder(Application app) {
            if (app == null) {
                throw new RuntimeException("snmonitor init fail, application is null");
            }
            this.application = app;
        }

        public Builder addMonitor(AbsMonitor monitor) {
            if (monitors == null) {
                monitors = new HashSet<>();
            }
            String tag = monitor.getTag();
            // A second monitor whose getTag equals an earlier one's makes this throw; the linear
            // scan is needed because the set itself does not compare tags.
            for (AbsMonitor existing : monitors) {
                if (existing.getTag().equals(tag)) {
                    throw new RuntimeException(String.format("Monitor with tag %s is already exist", tag));
                }
            }
            monitors.add(monitor);
            return this;
        }

        public SNMRegister build() {
            return new SNMRegister(application, monitors);
        }
    }
}
