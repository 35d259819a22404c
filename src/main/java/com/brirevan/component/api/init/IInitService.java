package com.brirevan.component.api.init;

import android.content.Context;

/**
 * IM的初始化接口
 */
public interface IInitService {

    /**
     * 初始化APP级别的服务和数据
     * @param context
     */
    void initAPPServiceAndData(Context context);

    /**
     * 初始化即时通信
     * @param context
     */
    void initIm(Context context);

    /**
     * 退出即时通信功能的调用
     * @param context
     */
    void exitIMDataSource(Context context);
}
