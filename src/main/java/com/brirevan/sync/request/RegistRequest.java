package com.brirevan.sync.request;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.RegistRequestEntity;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;

/**
 * 类描述：设备注册请求，需要响应，失败后重试
 */
public class RegistRequest extends Request {

    public RegistRequest(SyncApplication application, RegistRequestEntity entity, OnReceiveListener onReceiveListener) {
        super(application, entity);
        this.onReceiveListener = onReceiveListener;
    }

    /**
     * 重试：用当前设备信息重新生成注册实体并发送
     */
    @Override
    protected void retry() {
        requestEntity = application.getRequestEntityFactory().createRegistRequestEntity();
        LogUtil.d("SYNC-PUSH", "to retry regist,entity:" + requestEntity);
        send();
    }
}
