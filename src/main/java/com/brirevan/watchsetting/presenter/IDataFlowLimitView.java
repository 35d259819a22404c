package com.brirevan.watchsetting.presenter;

import com.brirevan.watch.view.weichat.iview.IView;

import java.util.List;

/**
 * View contract for the data flow limit screen. All values passed to it are in M, and -1 means no
 * limit.
 */
public interface IDataFlowLimitView extends IView {

    /**
     * 显示清单列表
     * @param list 设置清单列表
     */
    void showDataListView(List<Integer> list);

    /**
     * 显示当前数据流量设置值
     * @param currentData 当前数据流量设置值,单位/M
     */
    void refreshDataFlowLimitCount(int currentData);

    /**
     * 获取手表 id
     * @return
     */
    String getWatchId();

    /**
     * 保存成功
     */
    void saveSuccess();

    /**
     * 显示数据流量设置入口显示
     * @param show true: 显示.  false: 隐藏
     */
    void showDataFlowSettingEntrance(boolean show);
}
