/*
 * Wraps a sync request entity in a Request that takes several responses. On retry it does not send
 * itself; it hands itself back to the inform handler registered under id 11. The optional finish
 * listener lets the caller learn when the stream of responses has ended.
 */
package com.brirevan.sync.request;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.SyncRequestEntity;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.response.handler.SyncInformHandler;

/**
 * 类描述：同步请求类
 *
 * 一个请求会收到多个响应，
 * 因此可以设置{@link OnReceiveFinishListener}回调来监听响应结束
 */
public class SyncRequest extends Request {

    public SyncRequest(SyncApplication application, SyncRequestEntity entity,
                       OnReceiveFinishListener onReceiveFinishListener) {
        super(application, entity);
        this.mutiResponse = true;
        // A null listener leaves whatever listener the base class already holds untouched instead
        // of clearing it.
        if (onReceiveFinishListener != null) {
            this.onReceiveFinishListener = onReceiveFinishListener;
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重试：交给{@link SyncInformHandler}重新发送本请求
     */
    @Override
    protected void retry() {
        SyncInformHandler handler = (SyncInformHandler) application.getResponseDispatcher().getHandlerProxy().getHandler(
                11);
        // With no handler registered under that id, the retry is dropped after logging and the
        // request is not queued again.
        if (handler == null) {
            LogUtil.e("SYNC-PUSH", "SyncInformHandler is not registered!");
            return;
        }
        handler.enqueueRequest(this);
        LogUtil.d("SYNC-PUSH", "retry to send sync request...");
    }

}
