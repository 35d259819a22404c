package com.brirevan.watch.service;

import android.content.Context;

/**
 * 业务服务基类：持有应用的 Context，实例由 ServiceFactory 按类缓存、共享。
 */
public abstract class BusinessService {

    protected Context context;

    public BusinessService(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
