/*
 * Reads and updates a watch's internet data limit, both as Observables carrying the same
 * UpdateDataFlowLimitEntity type.
 */
package com.brirevan.watch.service.dataflowlimite;

import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;

import rx.Observable;

/**
 * @Description: 上网限制
 */
public interface DataFlowLimitService {
    Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId);

    Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity dataFlow);
}
