/*
 * Implements the photo dial service by handing both operations straight to the HTTP proxy, without
 * touching local storage. The constructor is private, so instances come from ServiceFactory
 * through getInstance.
 */
package com.brirevan.watch.service.photodial.impl;

import android.content.Context;

import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.dao.photodial.PhotoDialDao;
import com.brirevan.watch.net.watch.http.photodial.PhotoDialHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.photodial.PhotoDialService;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import rx.Observable;

public class PhotoDialServiceImpl extends BusinessService implements PhotoDialService {
    private PhotoDialHttpServiceProxy photoDialHttpServiceProxy;
    private PhotoDialDao photoDialDao;
    private PhotoDialServiceImpl(Context context) {
        super(context);
        photoDialHttpServiceProxy = new PhotoDialHttpServiceProxy(context);
        photoDialDao = new PhotoDialDao(context);
    }
    /**
     * Callers get the interface type; the cast relies on ServiceFactory returning a
     * PhotoDialServiceImpl for this class argument.
     */
    public static PhotoDialService getInstance(Context context){
        return (PhotoDialService)ServiceFactory.getBusinessService(context, PhotoDialServiceImpl.class);
    }

    @Override
    public Observable<List<DbPhotoDial>> getPhotodialList(String watchId,String customerId) {
        // The proxy's observable is returned as it is, so threading and error handling are
        // whatever the proxy sets up.
        return photoDialHttpServiceProxy.getPhotodialList(watchId, customerId);
    }

    @Override
    public Observable<String> addPhotodial(AddDialToWatchBean addDialBean) {
        return photoDialHttpServiceProxy.addPhotodial(addDialBean);
    }
}
