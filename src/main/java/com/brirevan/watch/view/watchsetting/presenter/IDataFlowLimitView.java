/*
 * Callbacks that DataFlowLimitPresenter drives: the option list, the selected limit, save success,
 * entrance visibility, and the watch id used in requests.
 */
package com.brirevan.watch.view.watchsetting.presenter;

import com.brirevan.watch.view.weichat.iview.IView;

import java.util.List;

/**
 *Description : 数据流量限制页面
 */
public interface IDataFlowLimitView extends IView {

    void saveSuccess();
    String getWatchId();
    void showDataListView(List<Integer> dataCountList);
    void refreshDataFlowLimitCount(int dataCount);
    void showDataFlowSettingEntrance(boolean showEntance);
}
