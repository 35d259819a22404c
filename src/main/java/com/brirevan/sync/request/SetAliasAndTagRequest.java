package com.brirevan.sync.request;

import com.brirevan.sync.entity.request.third.AliasAndTagRequestEntity;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;

/**
 * 类描述：设置第三方应用别名和标签的请求
 *
 * 注意：要实现该类onReceiveListener的回调
 */
public class SetAliasAndTagRequest extends Request {

    public SetAliasAndTagRequest(SyncApplication application, AliasAndTagRequestEntity entity,
                                 OnReceiveListener onReceiveListener) {
        super(application, entity);
        this.onReceiveListener = onReceiveListener;
    }
}
