/*
 * Processes a message pushed by the server. It drops the push when the entity is missing, its
 * account id is 0, or it was sent by this client. Otherwise it raises the local sync key if the
 * push is ahead, dispatches the message once per msgId and acknowledges it. The msgId set kept on
 * the application is the shared state that filters repeats. Every push that passes the early
 * checks gets exactly one ack, sent without waiting for a reply, whether it was dispatched or was
 * a repeat.
 */
package com.brirevan.sync.response.handler;

import android.content.Context;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncMessage;
import com.brirevan.sync.entity.request.PushResponseAckRequestEntity;
import com.brirevan.sync.entity.response.PushResponseEntity;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.MessageTransfer;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.SyncKeyManager;

/**
 * 负责处理服务器推送的数据.
 */
public class PushResponseHandler extends SyncHandler {
    public PushResponseHandler(SyncApplication application) {
        super(application);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (null == response) {
            LogUtil.e("SYNC-PUSH", "response is null.");
            return;
        }
        PushResponseEntity entity = (PushResponseEntity) response.getResponseEntity();
        if (null == entity) {
            LogUtil.e("SYNC-PUSH", "pushResponseEntity is null.");
            return;
        }
        long imAccountId = entity.getImAccountId();
        // Account id 0 is rejected before any key update or ack, so such a push is never
        // acknowledged.
        if (imAccountId == 0) {
            LogUtil.e("SYNC-PUSH", "imAccountId == 0,entity:" + entity);
            return;
        }
        // Messages sent by this client also return before the key update, the filtering step and
        // the ack.
        if (application.getDataSourceManager().isSentBySelf(imAccountId)) {
            LogUtil.w("SYNC-PUSH", "the msg is sent by yourself,imAccountId:" + entity.getImAccountId());
            return;
        }

        // 1. 保存同步点
        SyncKeyManager syncKeyManager = application.getSyncKeyManager();
        long localSyncKey = syncKeyManager.getLocalSyncKey();
        long syncKey = entity.getSyncKey();
        // Keeps the local key from moving backwards. With a local key of 100, a push carrying 98
        // leaves it at 100, while one carrying 105 raises it to 105.
        if (localSyncKey < syncKey) {
            syncKeyManager.setLocalSyncKey(syncKey);
        }

        // 2. 过滤重复消息,并且分发消息
        String msgId = entity.getMsgId();
        // A duplicate msgId is acked again but not dispatched. The key update
        // above still runs for it.
        if (application.containsSyncRespMsgId(msgId)) {
            LogUtil.w("SYNC-PUSH", "this msg has received and deal,msgId:" + msgId);
            sendAck(syncKey);
            return;
        }
        // The id is recorded before dispatch, so a later push with the same msgId takes the repeat
        // branch above even if this dispatch found no context.
        application.addSyncRespMsgId(msgId);
        dispatchMessage(response);

        // 3. 回应ack
        sendAck(syncKey);
    }

    /**
     * 分发消息
     *
     * @param response 要分发的消息
     */
    private void dispatchMessage(Response response) {
        Context context = application.getContext();
        if (null != context) {
            // Dispatch is skipped, not retried, when there is no context, yet the msgId is already
            // recorded and the ack below is still sent.
            SyncMessage syncMessage = toSyncMessage(response.getResponseEntity());
            MessageTransfer.transfer(context, syncMessage);
        } else {
            LogUtil.w("SYNC-PUSH", "context is null,send broadcast fail.");
        }
    }

    private SyncMessage toSyncMessage(ResponseEntity responseEntity) {
        PushResponseEntity entity = (PushResponseEntity) responseEntity;
        SyncMessage message = new SyncMessage();
        // Only the thirdSyncMsg flag is set to a fixed value (false); every other field is copied
        // straight from the entity.
        message.setThirdSyncMsg(false);
        message.setCreateTime(entity.getCreateTime());
        message.setDialogId(entity.getDialogId());
        message.setImAccountId(entity.getImAccountId());
        message.setMsg(entity.getMsg());
        message.setMsgId(entity.getMsgId());
        message.setMsgType(entity.getMsgType());
        message.setRegistId(entity.getRegistId());
        message.setSyncKey(entity.getSyncKey());
        message.setContentType(entity.getContentType());
        return message;
    }

    /**
     * 回应ack
     *
     * @param syncKey 要回执的syncKey
     */
    private void sendAck(long syncKey) {
        PushResponseAckRequestEntity entity = application.getRequestEntityFactory()
                .createPushResponseAckRequestEntity(syncKey, application.getSyncRegistInfo()
                        .getRegistId());

        Request request = Request.createRequest(application, entity);
        // The ack is sent without waiting for a reply, so nothing here resends it if it is lost.
        request.setNeedResponse(false);
        request.send();
    }
}
