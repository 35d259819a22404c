/*
 * Routes each incoming Response. The constructor registers one handler per command code with a
 * ResponseHandlerProxy. dispatch finds the pending Request by the response's RID in the
 * application's RequestManager, passes both to the proxy, then prunes requests from the manager
 * and calls the request's inner listener. Sync-finish codes 14 and 115 also clear pending sync
 * requests whose sync key is covered, even when no request matches the RID. Failures can be kept
 * from the listener while a retry runs, and a timeout also fires a heartbeat through the
 * application.
 */
package com.brirevan.sync.response;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.MessageRequestEntity;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.entity.request.SingleMessageRequestEntity;
import com.brirevan.sync.entity.request.SyncRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncRequestEntity;
import com.brirevan.sync.entity.response.PushResponseEntity;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.SyncFinishResponseEntity;
import com.brirevan.sync.entity.response.SyncInformResponseEntity;
import com.brirevan.sync.entity.response.VoiceSliceResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncFinResponseEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncInformResponseEntity;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.request.RequestManager;
import com.brirevan.sync.response.handler.AccountHandler;
import com.brirevan.sync.response.handler.AllSetHandler;
import com.brirevan.sync.response.handler.PushResponseHandler;
import com.brirevan.sync.response.handler.ResponseHandlerProxy;
import com.brirevan.sync.response.handler.SendErrorHandler;
import com.brirevan.sync.response.handler.SyncFinishHandler;
import com.brirevan.sync.response.handler.SyncInformHandler;
import com.brirevan.sync.response.handler.SyncResponseHandler;
import com.brirevan.sync.response.handler.ThirdSyncFinHandler;
import com.brirevan.sync.response.handler.ThirdSyncInformHandler;
import com.brirevan.sync.response.handler.ThirdSyncResponseHandler;
import com.brirevan.sync.response.handler.TimeoutErrorHandler;
import com.brirevan.sync.response.handler.VoiceSliceHandler;
import com.brirevan.sync.response.handler.init.EncryptSetHandler;
import com.brirevan.sync.response.handler.init.GetPublicKeyHandler;
import com.brirevan.sync.response.handler.init.LoginHandler;
import com.brirevan.sync.response.handler.init.RegistHandler;

import java.util.List;

/**
 * 处理收到的消息
 */
public class ResponseDispatcher {

    /**
     * Shared with every handler; dispatch uses it to send heartbeats and to reach the
     * RequestManager.
     */
    private SyncApplication application;
    /**
     * Maps command codes to handlers; it is filled in the constructor and reset by release.
     */
    private ResponseHandlerProxy handlerProxy;

    /**
     * Builds sixteen handlers over the same application and registers each under one command code;
     * the proxy, not this class, picks the handler that a response reaches.
     */
    public ResponseDispatcher(SyncApplication application) {
        this.application = application;
        SyncInformHandler syncInformHandler = new SyncInformHandler(this.application);
        VoiceSliceHandler voiceSliceHandler = new VoiceSliceHandler(this.application);
        AccountHandler accountHandler = new AccountHandler(this.application);
        RegistHandler registHandler = new RegistHandler(this.application);
        SyncResponseHandler syncResponseHandler = new SyncResponseHandler(this.application);
        SyncFinishHandler syncFinishHandler = new SyncFinishHandler(this.application);
        AllSetHandler allSetHandler = new AllSetHandler(this.application);
        LoginHandler loginHandler = new LoginHandler(this.application);
        GetPublicKeyHandler getPublicKeyHandler = new GetPublicKeyHandler(this.application);
        EncryptSetHandler encryptSetHandler = new EncryptSetHandler(this.application);
        PushResponseHandler pushResponseHandler = new PushResponseHandler(this.application);
        ThirdSyncFinHandler thirdSyncFinHandler = new ThirdSyncFinHandler(this.application);
        ThirdSyncInformHandler thirdSyncInformHandler = new ThirdSyncInformHandler(this.application);
        ThirdSyncResponseHandler thirdSyncResponseHandler = new ThirdSyncResponseHandler(this.application);
        TimeoutErrorHandler timeoutErrorHandler = new TimeoutErrorHandler(this.application);
        SendErrorHandler sendErrorHandler = new SendErrorHandler(this.application);

        handlerProxy = new ResponseHandlerProxy();
        handlerProxy.registerHandler(11, syncInformHandler);
        handlerProxy.registerHandler(24, voiceSliceHandler);
        handlerProxy.registerHandler(13, syncResponseHandler);
        handlerProxy.registerHandler(14, syncFinishHandler);
        handlerProxy.registerHandler(6, accountHandler);
        handlerProxy.registerHandler(2, registHandler);
        handlerProxy.registerHandler(19, allSetHandler);
        handlerProxy.registerHandler(4, loginHandler);
        handlerProxy.registerHandler(23, getPublicKeyHandler);
        handlerProxy.registerHandler(34, encryptSetHandler);
        handlerProxy.registerHandler(35, pushResponseHandler);
        // 115 is also the code whose pending requests handleThirdSyncFinish clears, and dispatch
        // special-cases it.
        handlerProxy.registerHandler(115, thirdSyncFinHandler);
        handlerProxy.registerHandler(112, thirdSyncInformHandler);
        handlerProxy.registerHandler(114, thirdSyncResponseHandler);
        // 1000 and 1001 are the codes that dispatchByCommand force-removes and logs as timeout and
        // send failure.
        handlerProxy.registerHandler(1000, timeoutErrorHandler);
        handlerProxy.registerHandler(1001, sendErrorHandler);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ResponseHandlerProxy getHandlerProxy() {
        return handlerProxy;
    }

    /**
     * Delegates to the proxy's reset; the proxy object itself is kept, so dispatch still reaches
     * it after release.
     */
    public void release() {
        handlerProxy.reset();
    }

    /**
     * Order matters: the proxy handlers see the request before dispatchByCommand changes the
     * manager, and the listener is called last. Example: a failed code-13 response with a known
     * RID reaches its handler, the request is removed through removeRequest, then handleFailedSend
     * calls the listener unless a retry is in progress.
     */
    public void dispatch(Response response) {
        if(response.isSuccess()){
            LogUtil.i("SYNC-PUSH", "dispatch response,entity:" + response.getResponseEntity());
        } else {
            LogUtil.e("SYNC-PUSH", "dispatch response,entity:" + response.getResponseEntity());
            // Only failed responses are checked for timeout; the heartbeat tests whether the
            // connection still works.
            if (response.isTimeout()) {
                application.heartbeat();
                LogUtil.d("SYNC-PUSH", "timeout request,trigger a heartbeat request to test the connection...");
            }
        }
        RequestManager requestManager = application.getRequestManager();
        // Null when no pending request carries this RID; the proxy still receives that null
        // request.
        Request request = requestManager.findRequestByRid(response.getRID());
        handlerProxy.dispatch(request, response);
        int command = response.getCommand();
        if (request != null) {
            dispatchByCommand(request, response, requestManager);
            // 同步响应只在失败时回调
            if (command != 13 && command != 114) {
                handleResponse(request, response);
            } else {
                handleFailedSend(request, response);
            }
        } else {
            // Finish cleanup does not need the matching request, so it also runs for finish
            // responses that arrive unrequested.
            if (command == 14) {
                handleSyncFinish(response, requestManager);
            } else if (command == 115) {
                handleThirdSyncFinish(response, requestManager);
            }
            // Runs for every unmatched response, including 14 and 115 after their cleanup.
            logUnmatchedResponse(response);
        }
    }

    /**
     * 请求为空且不是推送类响应时打印警告
     */
    private void logUnmatchedResponse(Response response) {
        ResponseEntity responseEntity = response.getResponseEntity();
        // These push-type entities normally arrive without a request, so only other types are
        // warned about.
        if (!(responseEntity instanceof SyncInformResponseEntity)
                && !(responseEntity instanceof PushResponseEntity)
                && !(responseEntity instanceof VoiceSliceResponseEntity)
                && !(responseEntity instanceof ThirdSyncInformResponseEntity)) {
            LogUtil.w("SYNC-PUSH", "request is null:" + response.getResponseEntity());
        }
    }

    /**
     * 其它业务按命令分发
     */
    private void dispatchByCommand(Request request, Response response, RequestManager manager) {
        // Codes 14 and 115 remove only the requests their finish handlers select, and 10 hands off
        // to recall handling. 1000 and 1001 force-remove the matched request, and any other code
        // calls removeRequest on it.
        int command = response.getCommand();
        if (command == 14) {
            handleSyncFinish(response, manager);
        } else if (command == 115) {
            handleThirdSyncFinish(response, manager);
        } else if (command == 10) {
            handleMessageResponse(request, response, manager);
        } else if (command == 1000) {
            manager.forceRemoveRequest(request);
            LogUtil.w("SYNC-PUSH", "remove a timeout request:" + request.getRequestEntity());
        } else if (command == 1001) {
            manager.forceRemoveRequest(request);
            LogUtil.w("SYNC-PUSH", "remove a request sent failed:" + request.getRequestEntity());
        } else {
            manager.removeRequest(request);
        }
    }

    /**
     * 只处理发送失败的情况
     */
    private void handleFailedSend(Request request, Response response) {
        // A success is dropped here, so for codes 13 and 114 the listener hears only about
        // failures.
        if (!response.isSuccess()) {
            retryOrNotify(request, response);
        }
    }

    /**
     * 处理回复
     */
    private void handleResponse(Request request, Response response) {
        if (response.isSuccess()) {
            // 发送成功
            notifyListener(request, response);
        } else {
            retryOrNotify(request, response);
        }
    }

    private void notifyListener(Request request, Response response) {
        request.getInnerListener().onReceive(request, response);
    }

    /**
     * 处理失败响应，需要重试且正在重试时不回调
     */
    private void retryOrNotify(Request request, Response response) {
        // No retry wanted gives a callback, and a retry wanted but not yet running also gives a
        // callback. While isOnRetry is true the failure is held back from the listener.
        if (request.isNeedRetry()) {
            if (!request.isOnRetry()) {
                request.getInnerListener().onReceive(request, response);
            }
        } else {
            request.getInnerListener().onReceive(request, response);
        }
    }

    private void handleSyncFinish(Response response, RequestManager manager) {
        LogUtil.d("SYNC-PUSH", "deal sync finish response...");
        // The cast throws ClassCastException if a code-14 response carries another entity type.
        SyncFinishResponseEntity responseEntity = (SyncFinishResponseEntity)response.getResponseEntity();
        // Pending requests under code 12 are each cast to SyncRequestEntity, so any other entity
        // type there would throw.
        List<Request> requests = manager.getRequestsByCommand(12);
        for (Request request : requests) {
            SyncRequestEntity requestEntity = (SyncRequestEntity)request.getRequestEntity();
            // A finish covers every request of the same account up to its key: with finish key
            // 100, pending keys 98 and 100 are force-removed and 101 stays.
            if (requestEntity.getImAccountId() == responseEntity.getImAccountId() && requestEntity.getSyncKey() <= responseEntity.getSyncKey()) {
                manager.forceRemoveRequest(request);
            }
        }
    }

    private void handleThirdSyncFinish(Response response, RequestManager manager) {
        LogUtil.d("SYNC-PUSH", "deal third sync finish response...");
        ThirdSyncFinResponseEntity responseEntity = (ThirdSyncFinResponseEntity)response.getResponseEntity();
        // Unlike handleSyncFinish, the pending list is read under 115, the same code as the finish
        // response itself.
        List<Request> requests = manager.getRequestsByCommand(115);
        for (Request request : requests) {
            ThirdSyncRequestEntity requestEntity = (ThirdSyncRequestEntity)request.getRequestEntity();
            // Matched by alias through equals, so a null alias on a pending request throws
            // NullPointerException. The key rule is as in handleSyncFinish: finish key 7 removes
            // keys 5 and 7 and keeps 8.
            if (requestEntity.getAlias().equals(responseEntity.getAlias()) && requestEntity.getSyncKey() <= responseEntity.getSyncKey()) {
                manager.forceRemoveRequest(request);
            }
        }
    }

    /**
     * Reached only for code-10 responses that have a matched request; the request's own command
     * decides the entity type. For any command other than 9 or 40 the request is only logged and
     * stays in the manager.
     */
    private void handleMessageResponse(Request request, Response response, RequestManager manager) {
        RequestEntity requestEntity = request.getRequestEntity();
        if (request.getCommand() == 9) {
            MessageRequestEntity entity = (MessageRequestEntity) requestEntity;
            handleRecall(request, entity.getMsgType(), entity.getMsgId(), manager);
        } else if (request.getCommand() == 40) {
            SingleMessageRequestEntity entity =  (SingleMessageRequestEntity) requestEntity;
            handleRecall(request, entity.getMsgType(), entity.getMsgId(), manager);
        } else {
            LogUtil.w("SYNC-PUSH", "dealMessageResponse:unknown error happened,command:" + request.getCommand());
        }
    }

    /**
     * Type 50 is removed in bulk: every pending request under the same command with type 50 and
     * the same msgId goes, which covers the triggering request while it is still listed. Any other
     * type removes just this request.
     */
    private void handleRecall(Request request, int msgType, String msgId, RequestManager manager) {
        if (msgType != 50) {
            manager.removeRequest(request);
        } else {
            for (Request innerRequest : manager.getRequestsByCommand(request.getCommand())) {
                RequestEntity requestEntity = innerRequest.getRequestEntity();
                // -1 never equals 50, so an entry that is neither command 9 nor 40 is never
                // removed.
                int type = -1;
                String id = "";
                if (innerRequest.getCommand() == 9) {
                    type = ((MessageRequestEntity)requestEntity).getMsgType();
                    id = ((MessageRequestEntity) requestEntity).getMsgId();
                } else if (innerRequest.getCommand() == 40) {
                    type = ((SingleMessageRequestEntity) requestEntity).getMsgType();
                    id = ((SingleMessageRequestEntity) requestEntity).getMsgId();
                }
                // msgId is the receiver, so a null msgId throws here, while a null id from an
                // entry just fails to match.
                if (type == 50 && msgId.equals(id)) {
                    manager.removeRequest(innerRequest);
                }
            }
        }
    }
}
