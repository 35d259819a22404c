/*
 * Delegates the wear-remind lookups to an HTTP service proxy and hands back its Observables
 * unchanged, so threading and error delivery are whatever the proxy's Observables do.
 */
package com.brirevan.watch.service.wearremind.impl;

import android.content.Context;

import com.brirevan.watch.net.watch.http.wearremind.WearRemindHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.wearremind.WearRemindService;
import com.brirevan.watch.view.wearremind.bean.WearRecord;

import rx.Observable;

public class WearRemindServiceImpl extends BusinessService implements WearRemindService {

    /**
     * Built once in the constructor and shared by both lookups.
     */
    private WearRemindHttpServiceProxy wearRemindHttpServiceProxy;

    private WearRemindServiceImpl(Context context) {
        super(context);
        // Reads this.context, which the super call sets, so the proxy must be made after it.
        wearRemindHttpServiceProxy = new WearRemindHttpServiceProxy(this.context);
    }

    /**
     * The constructor is private, so callers go through this factory call; the cast throws
     * ClassCastException if the factory returns another type.
     */
    public static WearRemindService getInstance(Context context) {
        return (WearRemindService) ServiceFactory.getBusinessService(context, WearRemindServiceImpl.class);
    }

    @Override
    public Observable<String> getSafeWearRecordAsync(String watchId) {
        return wearRemindHttpServiceProxy.getSafeWearRecord(watchId);
    }

    @Override
    public Observable<WearRecord> getLastSafeWearRecordAsync(String watchId) {
        return wearRemindHttpServiceProxy.getLastSafeWearRecord(watchId);
    }
}
