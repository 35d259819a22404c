package com.brirevan.bigdata.collector.config;

/**
 * 行为统计的运行配置: holds the collector's settings that several places read and fill in (the
 * folder on external storage under which the BigData files lie).
 */
public final class ConfigAgent {

    private static final BehaviorConfig BEHAVIOR_CONFIG = new BehaviorConfig();

    private ConfigAgent() {
    }

    public static BehaviorConfig getBehaviorConfig() {
        return BEHAVIOR_CONFIG;
    }

    public static class BehaviorConfig {
        /**
         * 外部存储根目录; empty until someone fills it in
         */
        public volatile String sdcardRootPath;
    }
}
