/*
 * Streams MobileWatch objects from database change notifications through DatabaseObservable.
 */
package com.brirevan.wechat.observe;

import com.brirevan.component.api.account.bean.MobileWatch;

import rx.Observable;

/**
 * [监听MobileWatch数据库变化]
 */

public class MobileWatchObservable {
    public static Observable<MobileWatch> observeMobileWatch() {
        return DatabaseObservable.observeTable(MobileWatch.class);
    }
}
