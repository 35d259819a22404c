/*
 * Declares two start modes: immediately or passively.
 */
package com.brirevan.snmonitor.collector.config;

public interface IDefaultConfig {
    public enum StartMode {
        /**
         * 及时启动
         */
        immediately,
        /**
         * 被动启动
         */
        passivity
    }
}
