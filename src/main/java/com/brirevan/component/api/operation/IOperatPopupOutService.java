package com.brirevan.component.api.operation;

import com.brirevan.common.push.bean.ImMessage;

/**
 * desc  : 运营弹窗对外接口
 */
public interface IOperatPopupOutService {
    /**
     * 通过网络获取运营弹窗记录
     *
     * @param fromValue 来源
     */
    void getOperationPopupRecordFromNetAsync(String fromValue);

    /**
     * 处理运营弹窗
     *
     * @param msg 运营弹窗推送消息
     */
    void dealOperationPopup(ImMessage msg);
}
