package com.brirevan.sync.response.handler.init;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.handler.SyncHandler;

/**
 * 负责处理设备注册的回执：注册成功后登录，失败则重试注册。注册信息由连接服务保存。
 */
public class RegistHandler extends SyncHandler {

    public RegistHandler(SyncApplication application) {
        super(application);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (response.isSuccess()) {
            PushStatus.statusCode = PushStatus.REGISTERED;
            if (request != null) {
                completeCommand(request.getCommand());
            }
            LogUtil.i("SYNC-PUSH", "regist success:" + response.getResponseEntity());
            application.clearSyncRegistInfo();
            application.login();
        } else if (request != null) {
            LogUtil.e("SYNC-PUSH", "regist failed:" + response.getResponseEntity());
            retryRequest(request);
        }
    }
}
