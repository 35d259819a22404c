package com.brirevan.watch.service.operationpopup;

import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;

/**
 * 运营弹窗
 */
public interface OperationPopupService {

    /**
     * 从网络获取运营弹窗信息 包括 图片等下载信息
     * @param watchId
     */
    void getOperationPopupRecordFromNetAsync(String watchId);

    /**
     *
     * 处理一个运营弹窗
     * @param operationPopupBean
     */
    void dealWithOnePopupBean(OperationPopupBean operationPopupBean);
}
