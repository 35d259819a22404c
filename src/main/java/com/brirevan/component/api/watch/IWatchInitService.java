package com.brirevan.component.api.watch;

import android.content.Context;

public interface IWatchInitService {
    /**
     * Takes no context, so it relies on an application context already held by the implementation.
     */
    void updateApplicationContextAndReInit();

    /**
     * @param context      通过广播，进程kill掉后，根据广播提取出的context来初始化组件
     * @param systemStatus 手表操作系统的内存状况
     *                     systemStatus分为5个等级：
     *                     TRIM_MEMORY_COMPLETE：手表操作系统已经没有内存。
     *                     TRIM_MEMORY_MODERATE：手表操作系统内存非常紧张。
     *                     TRIM_MEMORY_BACKGROUND：手表操作系统内存不紧张。
     *                     TRIM_MEMORY_RUNNING_LOW：手表操作系统内存紧张。
     *                     TRIM_MEMORY_RUNNING_CRITICAL：手表操作系统内存危机。
     * @param offLineTime  手表应用被替杀进行的时间，毫秒数
     */
    void startWatchSystemServiceForOffline(Context context, int systemStatus, String offLineTime);
}
