/*
 * Holds the on/off switches of the dynamic config's common section, one int each for trace, thread
 * pool, leak hook, CPU, memory and log monitoring; DynamicConfigImpl treats a switch as on only
 * when it equals switchOpen (1).
 */
package com.brirevan.snmonitor.collector.config;

import com.brirevan.snmonitor.collector.MonitorConstants;

public class ConfigCommon {
    /**
     * Every switch starts at switchClose (0), so an object built without setter calls reports
     * everything off.
     */
    private int traceEnable = MonitorConstants.switchClose;       //trace开关
    private int threadEnable = MonitorConstants.switchClose;      //线程池监控开关
    private int hookEnable = MonitorConstants.switchClose;        //内存泄露hook开关
    private int cpuEnable = MonitorConstants.switchClose;         //cpu监控开关
    private int memoryEnable = MonitorConstants.switchClose;      //内存监控开关
    private int logEnable = MonitorConstants.switchClose;         //log监控开关


    public int getTraceEnable() {
        return traceEnable;
    }

    /**
     * Setters store any int without checks; a value such as 2 is kept but reads as off.
     */
    public void setTraceEnable(int traceEnable) {
        this.traceEnable = traceEnable;
    }

    public int getThreadEnable() {
        return threadEnable;
    }

    public void setThreadEnable(int threadEnable) {
        this.threadEnable = threadEnable;
    }

    public int getCpuEnable() {
        return cpuEnable;
    }

    public void setCpuEnable(int cpuEnable) {
        this.cpuEnable = cpuEnable;
    }

    public int getMemoryEnable() {
        return memoryEnable;
    }

    public void setMemoryEnable(int memoryEnable) {
        this.memoryEnable = memoryEnable;
    }

    public int getLogEnable() {
        return logEnable;
    }

    public void setLogEnable(int logEnable) {
        this.logEnable = logEnable;
    }

    public int getHookEnable() {
        return hookEnable;
    }

    public void setHookEnable(int hookEnable) {
        this.hookEnable = hookEnable;
    }
}
