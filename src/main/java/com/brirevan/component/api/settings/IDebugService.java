package com.brirevan.component.api.settings;

import android.content.Context;

/**
 * No wrapper for this service exists in this package, so callers use Router directly.
 */
public interface IDebugService {

    /**
     * 启动调试页面
     * @param context   上下文
     * @param testType  调试类型
     */
    void startDebugActivity(Context context, int testType);

    /**
     * 判断是否为开发版
     * @return 是否为开发版
     */
    boolean isDebugApk();

}
