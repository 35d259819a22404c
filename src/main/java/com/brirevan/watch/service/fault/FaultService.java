/*
 * Declares fetching the server trouble state as an RxJava Observable.
 */
package com.brirevan.watch.service.fault;

import com.brirevan.watch.service.fault.bean.ServerTrouble;

import rx.Observable;

public interface FaultService {

    Observable<ServerTrouble> getServerTrouble();

}
