/*
 * Answers config queries from a JSON string parsed once in the constructor into DynamicConfigData.
 * Boolean queries map a ConfigKeyEnum name to one switch in the common section and report whether
 * it equals switchOpen; int queries map a key name to one trace value. The parse result may be
 * null, so every reader checks it and the section it needs first.
 */
package com.brirevan.snmonitor.collector.config;

import com.brirevan.snmonitor.collector.MonitorConstants;
import com.brirevan.watch.util.JSONUtil;

public class DynamicConfigImpl implements IDynamicConfig {

    public static final String TAG = "DynamicConfigImpl";

    private DynamicConfigData dynamicConfigData = null;

    public DynamicConfigImpl(String content) {
        // The content is parsed only here, so a changed config needs a new instance.
        dynamicConfigData = JSONUtil.fromJSON(content, DynamicConfigData.class);
    }

    /**
     * Gives the same answer as the boolean get with config_key_trace_enable, without building a
     * key.
     */
    public boolean isTraceEnable() {
        if (dynamicConfigData == null || dynamicConfigData.getCommon() == null) {
            return false;
        } else {
            // A missing common section reports the switch as disabled.
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getTraceEnable());
        }
    }

    public boolean isThreadEnable() {
        if (dynamicConfigData == null || dynamicConfigData.getCommon() == null) {
            return false;
        } else {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getThreadEnable());
        }
    }

    public boolean isLogEnable() {
        if (dynamicConfigData == null || dynamicConfigData.getCommon() == null) {
            return false;
        } else {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getLogEnable());
        }
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        if (dynamicConfigData == null || dynamicConfigData.getCommon() == null) return false;

        // Keys are matched against enum constant names, so a caller must pass the exact name, for
        // example "config_key_cpu_enable".
        if (ConfigKeyEnum.config_key_trace_enable.name().equals(key)) {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getTraceEnable());
        } else if (ConfigKeyEnum.config_key_cpu_enable.name().equals(key)) {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getCpuEnable());
        } else if (ConfigKeyEnum.config_key_hook_enable.name().equals(key)) {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getHookEnable());
        } else if (ConfigKeyEnum.config_key_memory_enable.name().equals(key)) {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getMemoryEnable());
        } else if (ConfigKeyEnum.config_key_thread_enable.name().equals(key)) {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getThreadEnable());
        } else if (ConfigKeyEnum.config_key_log_enable.name().equals(key)) {
            return (MonitorConstants.switchOpen == dynamicConfigData.getCommon().getLogEnable());
        } else {
            return false;
        }
    }

    @Override
    public int get(String key, int defaultValue) {
        // Falls back to defaultValue when there is no parsed data or no trace section, and also
        // for a key that names no trace value, such as a switch key.
        if (dynamicConfigData == null || dynamicConfigData.getTrace() == null) return defaultValue;

        if (ConfigKeyEnum.config_key_trace_interval.name().equals(key)) {
            // Reads the interval from the trace section.
            return dynamicConfigData.getTrace().getInterval();
        } else if (ConfigKeyEnum.config_key_trace_dump_drop_count.name().equals(key)) {
            return dynamicConfigData.getTrace().getDumpDropCount();
        } else if (ConfigKeyEnum.config_key_trace_write_buffer_size.name().equals(key)) {
            return dynamicConfigData.getTrace().getWriteBufferSize();
        } else {
            return defaultValue;
        }
    }
}
