/*
 * A third-party trigger request that, on retry, rebuilds its entity and then sends it from inside
 * the registration callback. The new entity combines the alias of the current entity with a
 * freshly fetched registration id. Because every rebuilt entity gets the same alias, the alias
 * survives any number of retries while the registration id is refreshed each time.
 */
package com.brirevan.sync.request;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.entity.request.third.ThirdSyncTriggerRequestEntity;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;

/**
 * 第三方同步触发请求
 */
public class ThirdSyncTriggerRequest extends Request {

    public ThirdSyncTriggerRequest(SyncApplication application,
                                   ThirdSyncTriggerRequestEntity entity,
                                   OnReceiveListener onReceiveListener) {
        super(application, entity);
        this.onReceiveListener = onReceiveListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重试：获取注册信息后用原alias重新生成请求实体并发送
     */
    @Override
    protected void retry() {
        // The alias is read before the fetch starts. The cast holds because both the constructor
        // and resend only store a ThirdSyncTriggerRequestEntity.
        final String alias = ((ThirdSyncTriggerRequestEntity) requestEntity).getAlias();
        application.getSyncRegistInfoSafely(new OnGetCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGet(Object syncRegistInfo) {
                resend((SyncRegistInfo) syncRegistInfo);
            }

            private void resend(SyncRegistInfo syncRegistInfo) {
                ThirdSyncTriggerRequestEntity entity =
                        application.getRequestEntityFactory()
                                .createThirdSyncTriggerRequestEntity(alias, syncRegistInfo.getRegistId());
                // Assigning the outer request's entity is what makes send() transmit the rebuilt
                // request with the new registration id.
                requestEntity = entity;
                LogUtil.d("SYNC-PUSH", "to retry third sync trigger,entity:" + requestEntity);
                send();
            }
        });
    }

}
