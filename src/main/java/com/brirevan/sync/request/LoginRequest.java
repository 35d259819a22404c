package com.brirevan.sync.request;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.entity.request.LoginRequestEntity;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;

/**
 * 类描述：登录请求，需要响应，失败后重试
 */
public class LoginRequest extends Request {

    public LoginRequest(SyncApplication application, LoginRequestEntity entity, OnReceiveListener onReceiveListener) {
        super(application, entity);
        this.onReceiveListener = onReceiveListener;
    }

    /**
     * 重试：获取注册信息后重新生成登录实体并发送
     */
    @Override
    protected void retry() {
        application.getSyncRegistInfoSafely(new OnGetCallBack<SyncRegistInfo>() {
            @Override
            public void onGet(SyncRegistInfo info) {
                requestEntity = application.getRequestEntityFactory().createLoginRequestEntity(
                        info.getRegistId(), info.getRegistToken());
                LogUtil.d("SYNC-PUSH", "to retry login,entity:" + requestEntity);
                send();
            }
        });
    }
}
