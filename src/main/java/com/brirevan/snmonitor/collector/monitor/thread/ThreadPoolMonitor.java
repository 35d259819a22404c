/*
 * Switches the IOMonitorManager singleton on and off under the threadpool tag, with isStarted
 * keeping repeated start or stop calls from reaching it twice.
 */
package com.brirevan.snmonitor.collector.monitor.thread;

import android.app.Application;

import com.brirevan.snmonitor.collector.monitor.AbsMonitor;
import com.brirevan.snmonitor.collector.monitor.thread.config.ThreadPoolConfig;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;

public class ThreadPoolMonitor extends AbsMonitor {

    /**
     * Kept as given; building it already ran its base config's init.
     */
    public ThreadPoolConfig threadPoolConfig;

    public ThreadPoolMonitor(ThreadPoolConfig threadPoolConfig) {
        this.threadPoolConfig = threadPoolConfig;
    }

    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public void start() {
        if(isStarted){
            return;
        }
        // Enabled before startMonitor is called; stop only calls stopMonitor and leaves the enable
        // flag set.
        IOMonitorManager.getInstance().setMonitorEnable(true);
        IOMonitorManager.getInstance().startMonitor();
        isStarted = true;
    }

    @Override
    public void stop() {
        if(!isStarted){
            return;
        }
        IOMonitorManager.getInstance().stopMonitor();
        isStarted = false;
    }

    @Override
    public String getTag() {
        return "threadpool";
    }

}
