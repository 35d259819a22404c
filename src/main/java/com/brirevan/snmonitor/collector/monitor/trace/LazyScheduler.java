package com.brirevan.snmonitor.collector.monitor.trace;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 延时任务：setUp 后经过 delay 毫秒没有被 cancel，就在给定线程上执行一次（cycle 为 true 时重复执行）
 */
public class LazyScheduler {

    private final long delay;
    private final Handler handler;
    private volatile boolean isSetUp;

    public LazyScheduler(HandlerThread thread, long delay) {
        this.delay = delay;
        this.handler = new Handler(thread.getLooper());
    }


    public void setUp(final ILazyTask task, final boolean cycle) {
        cancel();
        isSetUp = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.onTimeExpire();
                if (cycle && isSetUp) {
                    handler.postDelayed(this, delay);
                } else {
                    isSetUp = false;
                }
            }
        }, delay);
    }

    public void cancel() {
        isSetUp = false;
        handler.removeCallbacksAndMessages(null);
    }

    public interface ILazyTask {
        void onTimeExpire();
    }
}
