/*
 * Declares sending a location-frequency command, with the reply delivered as an Observable.
 */
package com.brirevan.watch.service.imtranspond;

import com.brirevan.watch.view.location.constants.Frequency;

import rx.Observable;

/**
 * im transpond service
 * 
 *
 */
public interface ImTranspondService {


    Observable<Object> sendLocateCMD(Frequency freqency);
}
