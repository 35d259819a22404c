/*
 * Declares the photo dial operations as RxJava observables: listing a watch's dials for a
 * customer, and adding a dial, which yields a String.
 */
package com.brirevan.watch.service.photodial;

import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import rx.Observable;

public interface PhotoDialService {
    Observable<List<DbPhotoDial>> getPhotodialList(String watchId,String customerId);
    Observable<String> addPhotodial(AddDialToWatchBean addDialBean);
}
