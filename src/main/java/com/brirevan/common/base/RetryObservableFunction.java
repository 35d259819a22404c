/*
 * Meant for RxJava retryWhen: each upstream error increments a counter. While the count stays
 * within the limit, a timer whose delay grows with the count re-subscribes the source. The error
 * that passes the limit is emitted again as the final failure.
 */
package com.brirevan.common.base;

import com.brirevan.log.LogUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 重试逻辑
 */
public class RetryObservableFunction implements Func1<Observable<? extends Throwable>, Observable<?>> {

    // log
    private static final String TAG = "RetryObservableFunction";

    // 默认重试次数
    private static final int RETRY_COUNT = 3;

    // 默认延时间间隔的时间
    private static final int DELAY_INTERVAL_TIME = 2000;

    private long retryLimitCount = RETRY_COUNT;

    private long delayIntervalTime = DELAY_INTERVAL_TIME;

    // 已经请求执行的次数
    private int currentRetryCount;

    // 当前的任务标记
    private String taskTag;

    /**
     * Overloads are chosen by argument type: an int second argument sets the retry limit and a
     * long sets the delay, e.g. (tag, 5) allows five retries while (tag, 5000L) uses 5000 ms
     * steps.
     */
    public RetryObservableFunction(String taskTag) {
        this(taskTag, RETRY_COUNT);
    }

    public RetryObservableFunction(String taskTag, long delayIntervalTime) {
        this(taskTag, RETRY_COUNT, delayIntervalTime);
    }

    public RetryObservableFunction(String taskTag, int retryLimitCount) {
        this(taskTag, retryLimitCount, DELAY_INTERVAL_TIME);
    }

    public RetryObservableFunction(String taskTag, int retryLimitCount, long delayIntervalTime) {
        this.taskTag = taskTag;
        this.retryLimitCount = retryLimitCount;
        this.delayIntervalTime = delayIntervalTime;
        // The counter is set to zero only here, so one instance counts errors across every
        // subscription that uses it.
        this.currentRetryCount = 0;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {

        return observable.takeWhile(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable throwable) {
                // 判断当前任务的请求次数是否已经超过重试次数
                currentRetryCount++;
                // Once the limit is passed, the flatMap below passes the last error on to retryWhen.
                return true;
            }
        }).flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With the defaults the waits are 2000, 4000 and 6000 ms; the fourth error raises
                // the count to 4, above 3, and is passed on.
                if (currentRetryCount > retryLimitCount) {
                    return Observable.error(throwable);
                }
                // 重试间隔随重试次数递增
                long delay = delayIntervalTime * currentRetryCount;
                LogUtil.d(TAG, String.format(Locale.ENGLISH,
                        "%s execute count is %d , retry after delay time:%d",
                        taskTag, currentRetryCount, delay));
                return Observable.timer(delay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
