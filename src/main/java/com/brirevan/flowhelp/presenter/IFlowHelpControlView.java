/*
 * Callbacks the control presenter uses to render a watch's data settings, threshold choices, usage
 * detail and save or refresh outcomes.
 */
package com.brirevan.flowhelp.presenter;

import com.brirevan.watch.view.weichat.iview.IView;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.PostFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;

import java.util.List;

/**
 * flow流量控制
 *
 */
public interface IFlowHelpControlView extends IView {

    /**
     * Receives null when the threshold request fails over the network.
     */
    void showFlowThresholdList(List<ThresholdConstantBean> thresholdConstants);

    /**
     * isLocal is true only for the cached copy delivered by the local callback.
     */
    void showControlView(GetFlowControlBean controlBean, boolean isLocal);

    /**
     * Called with true after any completed network load, even one that fell back to cached or
     * default data.
     */
    void pullRefreshComplete(boolean isSuccess);

    void saveSuccess(PostFlowControlBean bean);

    void showFlowDetailList(List<DetailBean> detailed);

    /**
     * Receives the threshold from a control bean, or the one just posted after a save.
     */
    void refreshThresholdView(int threshold);
}
