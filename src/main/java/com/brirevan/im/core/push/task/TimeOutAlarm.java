package com.brirevan.im.core.push.task;

import android.content.Context;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The deadline of each request waiting for its answer: await sets one, signal takes it back
 * before it is due; when it is due its callback runs.
 */
public class TimeOutAlarm {
    private static final String TAG = LogTag.tag("TimeOutAlarm");

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "im-time-out");
            thread.setDaemon(true);
            return thread;
        }
    });

    public TimeOutAlarm(Context context) {
        // the deadlines run on a timer thread of this process
    }

    public Tag await(final int rId, long milliseconds, final TimeOutCallback callback) {
        ScheduledFuture<?> future = timer.schedule(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "request timed out, rId:" + rId);
                callback.onTimeOut();
            }
        }, milliseconds, TimeUnit.MILLISECONDS);
        return new Tag(rId, future);
    }

    public void signal(Tag tag) {
        tag.future.cancel(false);
    }

    public interface TimeOutCallback {
        void onTimeOut();
    }

    public static class Tag {
        private final int rId;
        private final ScheduledFuture<?> future;

        Tag(int rId, ScheduledFuture<?> future) {
            this.rId = rId;
            this.future = future;
        }

        @Override
        public String toString() {
            return "TimeOutAlarm.Tag{rId=" + rId + "}";
        }
    }
}
