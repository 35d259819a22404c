package com.brirevan.snmonitor.collector.monitor.trace;

import com.brirevan.snmonitor.collector.config.IDefaultConfig;
import com.brirevan.snmonitor.collector.config.IDynamicConfig;

/**
 * Reads trace settings from the IDynamicConfig on every call, falling back to defaults: a
 * stack-sample interval of 52 (used by ChoreographerMonitor as milliseconds), a dropped-frame
 * threshold of 5 and a write buffer size of 1. Instances can only be made through Builder, and the
 * getters call dynamicConfig directly, so Builder.dynamicConfig must be set before build.
 */
public class TraceConfig implements IDefaultConfig {

    private IDynamicConfig dynamicConfig;

    private TraceConfig(IDynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public int dumpStackInterval() {
        return  dynamicConfig.get(IDynamicConfig.ConfigKeyEnum.config_key_trace_interval.name(), 52);
    }

    public int dumpDropCount() {
        return  dynamicConfig.get(IDynamicConfig.ConfigKeyEnum.config_key_trace_dump_drop_count.name(), 5);
    }

    public int writeBufferSize() {
        return dynamicConfig.get(IDynamicConfig.ConfigKeyEnum.config_key_trace_write_buffer_size.name(), 1);
    }

    public static class Builder {
        private IDynamicConfig dynamicConfig;

        public Builder dynamicConfig(IDynamicConfig dynamicConfig) {
            this.dynamicConfig = dynamicConfig;
            return this;
        }

        /**
         * Passes on whatever config was last set, including none.
         */
        public TraceConfig build() {
            return new TraceConfig(dynamicConfig);
        }
    }

}
