/*
 * Holds the push-registration state of the IM core and routes traffic through it. The constructor
 * asks AidlTaskClient for PushInfo, and a reply with code 1 goes to setPushInfo. That method
 * stores the info, may ask the listener to re-upline, flushes the callbacks waiting in
 * getRegisterInfo, and broadcasts the status. Outgoing requests are registered with RequestManager
 * before they are enqueued. Incoming byte frames are parsed and passed to ResponseDispatcher. The
 * static pushCallbackBean, shared by all instances, receives the raw responses and push-info
 * changes.
 */
package com.brirevan.im.core.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.im.core.app.account.AccountReUplineListener;
import com.brirevan.im.core.app.bean.PushCallbackBean;
import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.app.store.AppPreference;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.ResponseDispatcher;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 内部不对外公开的属性,manager,action等都在这里
 */
public class IMInternal {

    private static final String TAG = LogTag.tag("IMInternal");
    /**
     * Static, so it is shared by every instance. Only setPushCallbackBean assigns it, and the
     * static onResponse and onPushInfoChanged read it.
     */
    private static PushCallbackBean pushCallbackBean;

    /**
     * Written under the instance lock. It stays null until an accepted setPushInfo, and
     * getPushInfo then returns PushInfo.EMPTY instead.
     */
    private PushInfo pushInfo;
    /**
     * 来自application的context
     */
    private Context context;
    private AidlTaskClient aidlTaskClient;

    /**
     * 存放同步回复的消息id
     */
    private Queue<String> syncRespMsgIdQueue;
    /**
     * Holds callbacks waiting for a usable registration. A CopyOnWriteArrayList lets
     * notifyRegisterInfo iterate while getRegisterInfo adds.
     */
    private final List<OnGetCallBack<PushInfo>> registerInfoCallBackList;

    private ResponseDispatcher responseDispatcher;
    private AccountReUplineListener accountReUplineListener;

    public IMInternal(Context context, AidlTaskClient aidlTaskClient) {
        this.context = context.getApplicationContext();
        this.aidlTaskClient = aidlTaskClient;
        syncRespMsgIdQueue = new ConcurrentLinkedQueue<>();
        responseDispatcher = new ResponseDispatcher(this);
        registerInfoCallBackList = new CopyOnWriteArrayList<>();
        // Called last because its reply reaches setPushInfo, which needs registerInfoCallBackList
        // and the context already set.
        initPushInfo();
    }

    private void initPushInfo() {
        // The business id is null if none was stored, and it is sent as the request data anyway.
        String businessId = AppPreference.getInstance(context).getString("business_id", null);
        TaskRequest request = new TaskRequest.Builder()
                .dataType(7)
                .data(businessId).build();

        // Asynchronous. A failure is only logged, so pushInfo stays null until setPushInfo is
        // called again.
        aidlTaskClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.w(TAG, e);
            }

            @Override
            public void onResponse(Call call, TaskResponse response) {
                // Replies with any code other than 1 are ignored.
                if (response.getCode() == 1) {
                    setPushInfo((PushInfo) response.getData());
                }
            }
        });
    }

    /**
     * Usable means a nonzero id and a non-empty token. An id of 5 with an empty token still leaves
     * callbacks queued.
     */
    private boolean isRegisterInfoAvailable(PushInfo pushInfo) {
        return pushInfo != null && pushInfo.getRegistId() != 0 && !TextUtils.isEmpty(
                pushInfo.getRegistToken());
    }

    public synchronized void resetPushInfo() {
        LogUtil.i(TAG, "resetPushInfo");
        // Afterwards getPushInfo returns EMPTY and getRegisterInfo queues callbacks until the next
        // setPushInfo.
        pushInfo = null;
    }

    public void setPushInfo(PushInfo pushInfo) {
        LogUtil.i(TAG, "setPushInfo:" + pushInfo);
        // Only null is rejected here. Info without a registration is still stored and broadcast;
        // only the queued callbacks keep waiting.
        if (isPushInfoAvailable(pushInfo)) {
            synchronized (this) {
                this.pushInfo = pushInfo;
            }

            // Status 7 triggers the re-upline before the callbacks and the broadcast.
            if (pushInfo.getPushStatus() == 7) {
                reUplineAccount();
            }

            notifyRegisterInfo();

            notifyPushInfoChanged();

        } else {
            LogUtil.w(TAG, "pushInfo is not available.");
        }
    }

    private void reUplineAccount() {
        if (accountReUplineListener != null) {
            accountReUplineListener.reUpline();
        } else {
            LogUtil.w(TAG, "accountReUplineListener is null.");
        }
    }

    private void notifyRegisterInfo() {
        LogUtil.i(TAG, "notifyRegisterInfo pushInfo = " + pushInfo + ",registerInfoCallBackList = " + registerInfoCallBackList.size());
        if (isRegisterInfoAvailable(pushInfo)) {
            for (OnGetCallBack<PushInfo> onGetCallBack : registerInfoCallBackList) {
                onGetCallBack.onGet(pushInfo);
            }

            // Each queued callback fires once and is then dropped. If the registration is
            // unusable, the list is kept for a later setPushInfo.
            registerInfoCallBackList.clear();
        }
    }

    private void notifyPushInfoChanged() {
        Intent intent = new Intent("com.brirevan.im.core.push_info_changed");
        // setPackage limits delivery to receivers in this application's own package.
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("push_status", this.pushInfo.getPushStatus());
        LogUtil.d(TAG, "intent: " + intent.toString());
        this.context.sendBroadcast(intent);
    }

    public PushInfo getPushInfo() {
        synchronized (this) {
            // Never returns null.
            return pushInfo == null ? PushInfo.EMPTY : pushInfo;
        }
    }

    public void getRegisterInfo(OnGetCallBack<PushInfo> onGetCallBack) {
        if (onGetCallBack == null) {
            LogUtil.w(TAG, "onGetCallBack is null");
            return;
        }

        // The check and the enqueue share the lock that guards pushInfo writes.
        synchronized (this) {
            if (isRegisterInfoAvailable(pushInfo)) {
                LogUtil.i(TAG, "getRegisterInfo pushInfo = " + pushInfo);
                onGetCallBack.onGet(pushInfo);
            } else {
                registerInfoCallBackList.add(onGetCallBack);
                LogUtil.d(TAG, "add a pushInfo callback");
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * taskRequest.data() must be a PushRequest, or the cast throws. The request is recorded before
     * the call is enqueued with no callback, so results arrive through handleMessage instead.
     */
    public void send(TaskRequest taskRequest) {
        Call call = aidlTaskClient.newCall(taskRequest);
        RequestManager requestManager = (RequestManager) ManagerFactory.getInstance().getManager(RequestManager.class);
        requestManager.add((PushRequest) taskRequest.data());
        call.enqueue(null);
    }

    public void addSyncRespMsgId(String msgId) {
        // Keeps at most 1000 ids with the oldest evicted first: adding a 1001st id drops the
        // earliest one.
        if (syncRespMsgIdQueue.size() >= 1000) {
            syncRespMsgIdQueue.poll();
        }
        syncRespMsgIdQueue.offer(msgId);
    }

    public boolean containsSyncRespMsgId(String msgId) {
        // Linear scan over up to 1000 ids.
        return syncRespMsgIdQueue.contains(msgId);
    }

    public void handleMessage(byte[] receiveBytes) {
        if (receiveBytes != null && receiveBytes.length > 0) {
            try {
                // The entity is parsed and then serialized again through toByteArray to build the
                // PushResponse. Any Throwable, from parsing or dispatch, is logged and not
                // rethrown.
                ResponseEntity responseEntity = TLVObjectUtil.parseResponseEntity(receiveBytes);
                PushResponse response = new PushResponse(responseEntity, responseEntity.toByteArray());
                responseDispatcher.dispatch(response);
            } catch (Throwable e) {
                LogUtil.e(TAG, e);
            }
        } else {
            LogUtil.w(TAG, "receive data is empty on service.");
        }
    }

    public static void setPushCallbackBean(PushCallbackBean pushCallbackBean) {
        LogUtil.d(TAG, "setPushCallbackBean: " + pushCallbackBean);
        IMInternal.pushCallbackBean = pushCallbackBean;
    }

    /**
     * Static. An exception thrown by the registered callback is caught and logged.
     */
    public static void onResponse(byte[] bytes) {
        if (pushCallbackBean != null && pushCallbackBean.pushCallback != null) {
            try {
                pushCallbackBean.pushCallback.onResponse(bytes);
            } catch (Exception e) {
                LogUtil.w(TAG, e);
            }
        } else {
            LogUtil.w(TAG, "pushCallbackBean is null,pushCallbackBean: " + pushCallbackBean);
        }
    }

    public static void onPushInfoChanged(PushInfo pushInfo) {
        // Null info is dropped before any callback.
        if (!isPushInfoAvailable(pushInfo)) {
            LogUtil.w(TAG, "pushInfo is not available.");
            return;
        }

        if (pushCallbackBean != null && pushCallbackBean.pushCallback != null) {
            try {
                pushCallbackBean.pushCallback.onPushInfoChange(pushInfo);
            } catch (Exception e) {
                LogUtil.w(TAG, e);
            }
        } else {
            LogUtil.w(TAG, "pushCallbackBean is null");
        }
    }

    private static boolean isPushInfoAvailable(PushInfo pushInfo) {
        return pushInfo != null;
    }


    /**
     * If this is never set, status 7 in setPushInfo only logs a warning.
     */
    public void setAccountReUplineListener(AccountReUplineListener accountReUplineListener) {
        this.accountReUplineListener = accountReUplineListener;
    }
}
