/*
 * A trigger request whose retry does not resend the old entity. It asks the application for the
 * registration info, which arrives through a callback, then builds a fresh entity from the current
 * registration id and sends it. The receive listener given to the constructor is kept on the base
 * class for the responses.
 */
package com.brirevan.sync.request;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.entity.request.SyncTriggerRequestEntity;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;

/**
 * 类描述：同步触发请求类
 *
 * 注意：要实现该类onReceiveListener的回调
 */
public class SyncTriggerRequest extends Request {

    public SyncTriggerRequest(SyncApplication application,
                              SyncTriggerRequestEntity entity,
                              OnReceiveListener onReceiveListener) {
        super(application, entity);
        this.onReceiveListener = onReceiveListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重试：获取注册信息后重新生成请求实体并发送
     */
    @Override
    protected void retry() {
        // Registration info is delivered through the callback, so the resend happens inside onGet
        // and may not have run when retry() returns.
        application.getSyncRegistInfoSafely(new OnGetCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGet(Object syncRegistInfo) {
                // The callback hands over an Object, which is cast here on the assumption that it
                // is a SyncRegistInfo.
                resend((SyncRegistInfo) syncRegistInfo);
            }
        });
    }

    /**
     * 用最新的注册信息重新生成请求实体并发送
     *
     * @param syncRegistInfo 注册信息
     */
    private void resend(SyncRegistInfo syncRegistInfo) {
        SyncTriggerRequestEntity entity =
                application.getRequestEntityFactory()
                        .createSyncTriggerRequestEntity(syncRegistInfo.getRegistId());
        // Replacing the entity before send() makes the retry carry the new registration id instead
        // of the one used in the failed attempt.
        this.requestEntity = entity;
        LogUtil.d("SYNC-PUSH", "to retry sync trigger,entity:" + this.requestEntity);
        send();
    }
}
