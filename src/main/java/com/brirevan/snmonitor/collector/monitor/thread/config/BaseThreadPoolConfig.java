/*
 * Supplies the init hook that ThreadPoolConfig runs once when it is built.
 */
package com.brirevan.snmonitor.collector.monitor.thread.config;

import com.brirevan.snmonitor.collector.config.IDefaultConfig;

public abstract class BaseThreadPoolConfig implements IDefaultConfig {

    /**
     * 初始化配置
     */
  public abstract void init();
}
