/*
 * Declares one operation that returns the mobile sign result as an rx Observable.
 */
package com.brirevan.watch.service.alipay;

import rx.Observable;

public interface AlipayService {

    Observable<Object> getMobileSign();
}
