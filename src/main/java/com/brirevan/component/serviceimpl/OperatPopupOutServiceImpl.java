/*
 * Handles operation-popup push messages. It checks that the ImMessage and its content are present,
 * parses the content JSON into an OperationPopupBean and passes that to the
 * OperationPopupServiceImpl instance. That instance is obtained with the application context from
 * Router because no Context is passed in. It also starts a network fetch of popup records for a
 * location.
 */
package com.brirevan.component.serviceimpl;

import android.text.TextUtils;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.operation.IOperatPopupOutService;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.service.operationpopup.impl.OperationPopupServiceImpl;
import com.brirevan.watch.util.JSONUtil;

public class OperatPopupOutServiceImpl implements IOperatPopupOutService {
    private static final String TAG = OperatPopupOutServiceImpl.class.getSimpleName();


    @Override
    public void dealOperationPopup(ImMessage imMessage) {
        // 解析 imMessage
        if (imMessage == null) {
            LogUtil.w(TAG, "tmk OperationPopup imMessage 为 null");
            return;
        }

        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.w(TAG, "tmk OperationPopup imMessage.getContent 为空");
            return;
        }
        // The parsed bean is logged and passed on without a null check here.
        OperationPopupBean operationPopupBean = JSONUtil.fromJSON(imMessageContent, OperationPopupBean.class);
        LogUtil.i(TAG, "dealOperationPopup --> bean : " + operationPopupBean);
        OperationPopupServiceImpl.getInstance(Router.getApplicationContext()).dealWithOnePopupBean(operationPopupBean);
    }

    @Override
    public void getOperationPopupRecordFromNetAsync(String location) {
        OperationPopupServiceImpl.getInstance(Router.getApplicationContext()).getOperationPopupRecordFromNetAsync(location);
    }
}
