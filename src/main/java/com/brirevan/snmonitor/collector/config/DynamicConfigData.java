/*
 * Root of the parsed dynamic config, holding the common, trace, thread and log sections; each
 * starts null and stays so until set, so readers check it before use.
 */
package com.brirevan.snmonitor.collector.config;

public class DynamicConfigData {
    private ConfigCommon common;
    private ConfigTrace trace;
    private ConfigThread thread;
    private ConfigLog log;

    public ConfigCommon getCommon() {
        return common;
    }

    public void setCommon(ConfigCommon common) {
        this.common = common;
    }

    public ConfigTrace getTrace() {
        return trace;
    }

    public void setTrace(ConfigTrace trace) {
        this.trace = trace;
    }

    public ConfigThread getThread() {
        return thread;
    }

    public void setThread(ConfigThread thread) {
        this.thread = thread;
    }

    public ConfigLog getLog() {
        return log;
    }

    public void setLog(ConfigLog log) {
        this.log = log;
    }
}
