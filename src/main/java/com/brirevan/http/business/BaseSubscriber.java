package com.brirevan.http.business;

import com.brirevan.http.HttpLogTag;
import com.brirevan.log.LogUtil;

import rx.Subscriber;

/**
 * 订阅者基类：各回调默认什么也不做，出错时记录日志；子类按需覆写。
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = HttpLogTag.tag("BaseSubscriber");

    @Override
    public void onCompleted() {
        // 子类按需覆写
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG, e);
    }

    @Override
    public void onNext(T t) {
        // 子类按需覆写
    }
}
