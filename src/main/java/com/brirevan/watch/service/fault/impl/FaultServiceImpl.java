/*
 * Implements FaultService by returning the Observable of an HTTP proxy that is built once in the
 * private constructor from the BusinessService context; callers get the instance through
 * getInstance, which delegates to ServiceFactory.
 */
package com.brirevan.watch.service.fault.impl;

import android.content.Context;

import com.brirevan.watch.net.watch.http.fault.FaultHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.fault.FaultService;
import com.brirevan.watch.service.fault.bean.ServerTrouble;

import rx.Observable;

public class FaultServiceImpl  extends BusinessService implements FaultService {

    private FaultHttpServiceProxy faultHttpServiceProxy;

    private FaultServiceImpl(Context context){
        super(context);
        faultHttpServiceProxy = new FaultHttpServiceProxy(this.context);
    }

    public static FaultService getInstance(Context context) {
        return (FaultService) ServiceFactory.getBusinessService(context, FaultServiceImpl.class);
    }

    @Override
    public Observable<ServerTrouble> getServerTrouble() {
        // No scheduling or error handling is added here, so subscribers get the proxy's stream as
        // it is.
        return   faultHttpServiceProxy.getServerTrouble();
    }
}
