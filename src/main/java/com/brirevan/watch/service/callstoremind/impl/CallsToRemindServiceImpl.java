/*
 * Serves the latest call-reminder tips by forwarding each request to an HTTP proxy that is built
 * from the context at construction. The constructor is private, so instances come only through
 * getInstance, which asks ServiceFactory for the business service registered for this class and
 * casts it to the interface.
 */
package com.brirevan.watch.service.callstoremind.impl;

import android.content.Context;

import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;
import com.brirevan.watch.net.watch.http.callstoremind.CallsToRemindHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.callstoremind.CallsToRemindService;

import java.util.List;

import rx.Observable;

public class CallsToRemindServiceImpl extends BusinessService implements CallsToRemindService{

    private CallsToRemindHttpServiceProxy httpServiceProxy;

    private CallsToRemindServiceImpl(Context context) {
        super(context);
        httpServiceProxy = new CallsToRemindHttpServiceProxy(context);
    }

    @Override
    public Observable<List<CallsToRemindTip>> getLatestChargeTip() {
        // The proxy's Observable is returned unchanged, with no caching or mapping at this layer.
        return httpServiceProxy.getLatestChargeTip();
    }
    public static CallsToRemindService getInstance(Context context){
        return (CallsToRemindService) ServiceFactory.getBusinessService(context,CallsToRemindServiceImpl.class);
    }

}
