package com.brirevan.data.common.util;

import rx.subscriptions.CompositeSubscription;

/**
 * RxJava 订阅管理
 */
public final class RxUtil {

    private RxUtil() {
    }

    public static void unsubscribeIfNotNull(CompositeSubscription subscriptions) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * @return 可继续添加订阅的 CompositeSubscription（原来的为空或已取消时新建）
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscriptions) {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscriptions;
    }
}
