/*
 * Single-method callback, registered around the watch shutdown voice broadcast, that is invoked
 * with no arguments.
 */
package com.brirevan.watch.service.moduleswitch;

// 监听手表关机语音入队广播
public interface WatchShutdownModuleSwitch {
    void callback();
}
