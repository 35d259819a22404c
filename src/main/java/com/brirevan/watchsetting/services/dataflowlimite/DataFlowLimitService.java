/*
 * Contract for reading and updating a watch's data-flow limit, handing callers the unwrapped
 * entity as an Observable.
 */
package com.brirevan.watchsetting.services.dataflowlimite;

import com.brirevan.watchsetting.bean.UpdateDataFlowLimitEntity;

import rx.Observable;

public interface DataFlowLimitService {

    Observable<UpdateDataFlowLimitEntity> getDataFlowLimit(String watchId);

    Observable<UpdateDataFlowLimitEntity> updateDataFlowLimit(UpdateDataFlowLimitEntity body);

}
