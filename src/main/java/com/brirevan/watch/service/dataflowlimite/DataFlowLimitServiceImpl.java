/*
 * Implements the data limit service as a thin pass-through. Each call goes straight to
 * DataFlowLimitServiceProxy and returns its Observable unchanged, with no local storage,
 * conversion or caching, so subscribers see exactly what the proxy emits, errors included.
 * getInstance obtains the instance through ServiceFactory.
 */
package com.brirevan.watch.service.dataflowlimite;

import android.content.Context;

import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;
import com.brirevan.watch.net.watch.http.dataflowlimit.DataFlowLimitServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;

import rx.Observable;

/**
 * @Description: 上网限制
 */
public class DataFlowLimitServiceImpl extends BusinessService implements DataFlowLimitService {

    private DataFlowLimitServiceProxy mDataFlowLimitServiceProxy;

    /**
     * The proxy is built only after super(context), from the same context. The constructor is
     * public, so code that calls it directly gets an instance outside ServiceFactory.
     */
    public DataFlowLimitServiceImpl(Context context) {
        super(context);
        mDataFlowLimitServiceProxy = new DataFlowLimitServiceProxy(context);
    }

    public static DataFlowLimitService getInstance(Context context) {
        return (DataFlowLimitService) ServiceFactory
                .getBusinessService(context, DataFlowLimitServiceImpl.class);
    }

    @Override
    public Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId) {
        return mDataFlowLimitServiceProxy.getDataFlowLimit(watchId);
    }

    @Override
    public Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity dataFlow) {
        return mDataFlowLimitServiceProxy.updateDataFlowLimit(dataFlow);
    }
}
