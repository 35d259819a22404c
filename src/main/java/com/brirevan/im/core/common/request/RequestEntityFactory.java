package com.brirevan.im.core.common.request;

import android.content.Context;

import com.brirevan.im.core.common.request.entity.AccountRequestEntity;
import com.brirevan.im.core.common.request.entity.ClearMsgRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncTriggerRequestEntity;
import com.brirevan.im.core.common.request.entity.TranspondRequestEntity;

/**
 * Makes the request entities of the IM core.
 */
public class RequestEntityFactory {
    private static volatile RequestEntityFactory instance;

    public static RequestEntityFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestEntityFactory.class) {
                if (instance == null) {
                    instance = new RequestEntityFactory();
                }
            }
        }
        return instance;
    }

    public ClearMsgRequestEntity createClearMsgRequestEntity(long targetId, long accountId, long lastServerId, long registId) {
        return new ClearMsgRequestEntity(targetId, accountId, lastServerId, registId);
    }

    public SyncRequestEntity createSyncRequestEntity(long accountId, long syncKey, int syncCount, long registId) {
        return new SyncRequestEntity(accountId, syncKey, syncCount, registId);
    }

    public SyncTriggerRequestEntity createSyncTriggerRequestEntity(long accountId, String token, long registId) {
        return new SyncTriggerRequestEntity(accountId, token, registId);
    }

    public TranspondRequestEntity createTranspondRequestEntity(String url, int method, byte[] header, byte[] body) {
        return new TranspondRequestEntity(url, method, header, body);
    }

    public MessageRequestEntity createMessageRequestEntity(long sendTo, long accountId, int msgType, String uniqueKey,
                                                           byte[] content, long registId, int expired, int flag) {
        return new MessageRequestEntity(sendTo, accountId, msgType, uniqueKey, content, registId, expired, flag);
    }

    public SingleMessageRequestEntity createSingleMessageRequestEntity(long accountId, long sendTo, int msgType,
                                                                       String uniqueKey, byte[] content, long registId,
                                                                       int expired, int flag) {
        return new SingleMessageRequestEntity(accountId, sendTo, msgType, uniqueKey, content, registId, expired, flag);
    }

    public AccountRequestEntity createAccountRequestEntity(String businessId, String token, String loginIp,
                                                           long registId, boolean online) {
        return new AccountRequestEntity(businessId, token, loginIp, registId, online);
    }
}
