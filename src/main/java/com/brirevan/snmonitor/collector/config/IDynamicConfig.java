/*
 * Keyed config lookup: keys are ConfigKeyEnum names, read as booleans for switches and as ints for
 * trace values.
 */
package com.brirevan.snmonitor.collector.config;

public interface IDynamicConfig {

    /**
     * The six enable keys are boolean switches; the three trace keys are int values.
     */
    public enum ConfigKeyEnum {
        config_key_hook_enable,
        config_key_trace_enable,
        config_key_thread_enable,
        config_key_cpu_enable,
        config_key_memory_enable,
        config_key_log_enable,
        config_key_trace_interval,
        config_key_trace_dump_drop_count,
        config_key_trace_write_buffer_size
    }

    public boolean get(String key, boolean defaultValue);

    public int get(String key, int defaultValue);
}
