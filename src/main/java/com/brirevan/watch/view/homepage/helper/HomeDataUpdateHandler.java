/*
 * Lazily creates one process-wide HomeDataUpdateHandler holding only the first caller's
 * application context, using double-checked locking on a volatile field; the class has no other
 * behaviour.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;

/**
 * Description : 首页数据更新处理类
 */

public class HomeDataUpdateHandler {
    private static volatile HomeDataUpdateHandler handler;

    private Context context;

    public static HomeDataUpdateHandler getHandler(Context context) {
        if(handler == null) {
            synchronized(HomeDataUpdateHandler.class) {
                if(handler == null) handler = new HomeDataUpdateHandler(context);
            }
        }
        return handler;
    }

    private HomeDataUpdateHandler(Context context) {
        this.context = context.getApplicationContext();
    }
}
