/*
 * Declares the data-usage operations for a watch: network fetches and updates, local reads of
 * cached data, a local update from an event, and local-then-net reads that report the cached value
 * through LocalListener before the network result is emitted.
 */
package com.brirevan.flowhelp.service;

import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.FlowHelpEvent;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;

import java.util.List;

import rx.Observable;

/**
 * 流量助手--接口业务逻辑
 *
 */
public interface FlowHelpService {

    Observable<GetFlowControlBean> updateWatchFlowControl(PostFlowControlBean flowControlBean);

    Observable<GetFlowControlBean> getWatchFlowControlMessage(String watchId);

    Observable<List<DetailBean>> getWatchFlowDetailMessage(String watchId);

    Observable<List<ThresholdConstantBean>> getThresholdConstant();

    Observable<GetFlowControlBean> getLocalFlowControlMessage(String watchId);

    Observable<List<DetailBean>> getLocalFlowDetailMessage(String watchId);

    Observable<List<ThresholdConstantBean>> getLocalThresholdConstant();

    Observable<Boolean> updateLocalData(String watchId, FlowHelpEvent event);

    Observable<GetFlowControlBean> getLocalThenNetFlowControl(String watchId, LocalListener listener);

    Observable<List<DetailBean>> getLocalThenNetFlowDetail(String watchId, LocalListener listener);

    Observable<List<ThresholdConstantBean>> getLocalThenNetThresholdConstant(LocalListener listener);

    /**
     * Callback for the local step of the local-then-net methods. Each method receives the cached
     * value, which may be blank or empty, before the network request starts.
     */
    interface LocalListener{

        void onLocalControlSuccess(GetFlowControlBean bean);

        void onLocalDetailSuccess(List<DetailBean> detailBeens);

        void onLocalThresholdSuccess(List<ThresholdConstantBean> constantBeans);
    }


}
