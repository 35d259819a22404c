package com.brirevan.sync.response.handler.init;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.response.PublicKeyResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.handler.SyncHandler;

/**
 * 负责保存服务器下发的公钥，然后设置加密方式；失败则重试。
 */
public class GetPublicKeyHandler extends SyncHandler {

    public GetPublicKeyHandler(SyncApplication application) {
        super(application);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (response.isSuccess()) {
            if (request != null) {
                completeCommand(request.getCommand());
            }
            PublicKeyResponseEntity entity = (PublicKeyResponseEntity) response.getResponseEntity();
            application.savePublicKey(entity.getPublicKey());
            LogUtil.i("SYNC-PUSH", "public key saved");
            Request.createRequest(application, application.getRequestEntityFactory().createEncryptSetRequestEntity()).send();
        } else if (request != null) {
            LogUtil.e("SYNC-PUSH", "get public key failed:" + response.getResponseEntity());
            retryRequest(request);
        }
    }
}
