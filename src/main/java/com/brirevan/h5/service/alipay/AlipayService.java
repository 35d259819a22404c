/*
 * Declares one operation, getMobileSign, whose result arrives asynchronously as an Observable of
 * untyped Object.
 */
package com.brirevan.h5.service.alipay;

import rx.Observable;

public interface AlipayService {

    Observable<Object> getMobileSign();
}
