package com.brirevan.watch.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts of the old watch screens. showToast uses the context given to init (the screens
 * call init in onCreate) and may be called from any thread.
 */
public class ToastUtil {

    private static Context context;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static void showToast(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    private static void show(final String msg, final int duration) {
        final Context ctx = context;
        if (ctx == null || msg == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, duration).show();
            }
        });
    }

    public static void showToastInActivity(final Activity activity, final String msg) {
        if (activity == null || msg == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
