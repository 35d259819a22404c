package com.brirevan.sync.push.handleservice;

import android.content.Intent;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.entity.Entity;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.response.ResponseCreator;
import com.brirevan.sync.util.TLVObjectUtil;

/**
 * 描述: 处理服务器下发给本应用的数据包，解析后交给响应分发器
 */
public class MessageHandleService extends BaseHandleService {

    public MessageHandleService() {
        super("MessageHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent != null) {
            handleMessage(SyncPushClient.getSyncApplication(), intent.getByteArrayExtra("data"));
        }
    }

    /**
     * Reads a packet from the server and dispatches it as a response of the application.
     */
    public static void handleMessage(SyncApplication application, byte[] data) {
        if (application == null || data == null) {
            LogUtil.e("SYNC-PUSH", "no application or data to handle");
            return;
        }
        Entity entity;
        try {
            entity = TLVObjectUtil.parseEntity(data);
        } catch (RuntimeException e) {
            LogUtil.e("SYNC-PUSH", e);
            return;
        }
        if (entity instanceof ResponseEntity) {
            application.getResponseDispatcher().dispatch(
                    ResponseCreator.createResponse(application, (ResponseEntity) entity));
        } else {
            LogUtil.w("SYNC-PUSH", "not a response:" + entity);
        }
    }
}
