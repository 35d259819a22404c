/*
 * A request for the third-party sync channel that takes several responses and carries an alias. On
 * retry it passes that alias, together with itself, to the handler registered under id 112, so the
 * handler queues it against the alias. The finish listener replaces the base one only when
 * non-null.
 */
package com.brirevan.sync.request;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.third.ThirdSyncRequestEntity;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.response.handler.ThirdSyncInformHandler;

/**
 * 第三方同步库的同步请求
 */
public class ThirdSyncRequest extends Request {

    /**
     * Set only through setAlias; if it is never set, retry queues the request under a null alias.
     */
    private String alias;

    public ThirdSyncRequest(SyncApplication application, ThirdSyncRequestEntity entity,
                            OnReceiveFinishListener onReceiveFinishListener) {
        super(application, entity);
        this.mutiResponse = true;
        if (onReceiveFinishListener != null) {
            this.onReceiveFinishListener = onReceiveFinishListener;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重试：交给{@link ThirdSyncInformHandler}重新发送本请求
     */
    @Override
    protected void retry() {
        ThirdSyncInformHandler handler = (ThirdSyncInformHandler) application.getResponseDispatcher().getHandlerProxy().getHandler(
                112);
        // If no handler is registered, the retry is only logged and the request is not queued
        // again.
        if (handler == null) {
            LogUtil.e("SYNC-PUSH", "ThirdSyncInformHandler is not registered!");
            return;
        }
        handler.enqueueRequest(alias, this);
        LogUtil.d("SYNC-PUSH", "retry to send third sync request...");
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
