package com.brirevan.sync.response.handler.init;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.entity.response.LoginResponseEntity;
import com.brirevan.sync.entity.response.ResponseCode;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.handler.SyncHandler;

/**
 * 负责处理登录的回执：登录成功后通知监听者并自动上线；注册信息失效时重新注册，其他失败重试登录。
 */
public class LoginHandler extends SyncHandler {

    public LoginHandler(SyncApplication application) {
        super(application);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        LoginResponseEntity entity = (LoginResponseEntity) response.getResponseEntity();
        if (response.isSuccess()) {
            PushStatus.statusCode = PushStatus.LOGIN;
            if (request != null) {
                completeCommand(request.getCommand());
            }
            LogUtil.i("SYNC-PUSH", "login success:" + entity);
            SyncApplication.callOnPushLogin(entity.getImAccountId());
            application.callOnInitSuccessListener();
            application.autoUpline();
        } else {
            PushStatus.statusCode = PushStatus.LOGIN_FAILED;
            LogUtil.e("SYNC-PUSH", "login failed:" + entity);
            if (entity.getCode() == ResponseCode.CODE_WRONG_PWD) {
                // the regist token is no longer known to the server: register the device anew
                application.clearDeviceInfo();
                application.regist();
            } else if (request != null) {
                retryRequest(request);
            }
        }
    }
}
