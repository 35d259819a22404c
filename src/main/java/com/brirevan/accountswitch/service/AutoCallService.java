/*
 * Declares the asynchronous auto-answer updates as observables; the second lets the caller choose
 * the call by module availability.
 */
package com.brirevan.accountswitch.service;

import com.brirevan.accountswitch.bean.AutoCallParam;

import java.util.List;

import rx.Observable;

public interface AutoCallService {

    Observable<Object> updateAutoCallAsync(List<AutoCallParam> params);

    Observable<Object> updateAutoCallNewAsync(List<AutoCallParam> params, boolean moduleAvailable);
}
