package com.brirevan.data.common.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 在主线程回调数据库操作的结果，监听为空时忽略
 */
public final class DbListenerUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DbListenerUtil() {
    }

    public static void onSuccess(final OnDbListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }

    public static <T> void onSuccess(final OnGetDbListener<T> listener, final T result) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

    public static <T> void onSuccess(final OnGetDbsListener<T> listener, final List<T> result) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

    public static void onFail(DbFailListener listener, String message) {
        onFail(listener, new Exception(message));
    }

    public static void onFail(final DbFailListener listener, final Exception e) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(e);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
