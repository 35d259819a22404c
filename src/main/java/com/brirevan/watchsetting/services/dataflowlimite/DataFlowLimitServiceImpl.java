/*
 * Business-service facade for the data-flow limit that forwards each call unchanged to a
 * DataFlowLimitServiceProxy it builds from its own context. Callers get an instance through
 * getDataFlowLimitService, which asks ServiceFactory for it rather than constructing one directly.
 */
package com.brirevan.watchsetting.services.dataflowlimite;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watchsetting.bean.UpdateDataFlowLimitEntity;

import rx.Observable;

public class DataFlowLimitServiceImpl extends BusinessService implements DataFlowLimitService{

    private DataFlowLimitServiceProxy proxy;

    public DataFlowLimitServiceImpl(Context context) {
        super(context);
        this.proxy = new DataFlowLimitServiceProxy(context);
    }

    /**
     * The result is cast to the interface, so callers depend only on DataFlowLimitService and not
     * on this implementation.
     */
    public static DataFlowLimitService getDataFlowLimitService(Context context) {
        return (DataFlowLimitService) ServiceFactory.getBusinessService(context, DataFlowLimitServiceImpl.class);
    }


    @Override
    public Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId) {
        return proxy.getDataFlowLimit(watchId);
    }

    @Override
    public Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity body) {
        return proxy.updateDataFlowLimit(body);
    }
}
