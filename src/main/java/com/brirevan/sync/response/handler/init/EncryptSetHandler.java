package com.brirevan.sync.response.handler.init;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.handler.SyncHandler;

/**
 * 负责处理加密设置的回执：成功后已注册的设备登录，未注册的先注册；失败则重试。
 */
public class EncryptSetHandler extends SyncHandler {

    public EncryptSetHandler(SyncApplication application) {
        super(application);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (response.isSuccess()) {
            if (request != null) {
                completeCommand(request.getCommand());
            }
            LogUtil.i("SYNC-PUSH", "encrypt set success");
            if (application.isRegisted()) {
                application.login();
            } else {
                application.regist();
            }
        } else if (request != null) {
            LogUtil.e("SYNC-PUSH", "encrypt set failed:" + response.getResponseEntity());
            retryRequest(request);
        }
    }
}
