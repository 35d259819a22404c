/*
 * Acts as the main-process facade of an IM client that hands requests to a separate push service
 * over AIDL. The Builder checks its inputs, and the private constructor refuses non-main
 * processes, then starts a background thread (initCore) that creates the push service manager, the
 * AidlTaskClient, IMInternal and AccountManager. That thread then sets isInit and signals
 * initCondition. Public calls run at once when isInit is true. Otherwise some return null or drop
 * the call, while others queue a background task that waits on initCondition. Message, sync and
 * transmit calls wrap an entity in a PushRequest inside a dataType 4 TaskRequest for
 * imInternal.send. Configuration calls enqueue their own TaskRequest types on aidlTaskClient, and
 * the server-environment string and server-list version are kept in AppPreference.
 */
package com.brirevan.im.core.app;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.brirevan.im.core.app.account.AccountManager;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.app.bean.InitBean;
import com.brirevan.im.core.app.bean.PushCallbackBean;
import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.app.bridge.PushServiceManager;
import com.brirevan.im.core.app.store.AccountStore;
import com.brirevan.im.core.app.store.AppPreference;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.config.PushHostConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.exception.MainProcessException;
import com.brirevan.im.core.common.exception.PlatformException;
import com.brirevan.im.core.common.listener.OnGetCallBack;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.SyncKeyManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.RequestEntityFactory;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.request.entity.ClearMsgRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncTriggerRequestEntity;
import com.brirevan.im.core.common.request.entity.TranspondRequestEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.utils.AsyncExecutorUtil;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.im.core.common.utils.InetAddressUtil;
import com.brirevan.im.core.common.utils.ProcessUtil;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.im.core.common.voice.SliceReceiverManager;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.im.core.push.IPushCallback;
import com.brirevan.im.core.push.domain.DomainManager;
import com.brirevan.log.LogUtil;
import com.brirevan.secret.DesEncryptUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances come only from Builder.build(), because the constructor is private.
 */
public class IMCore {

    private static final String TAG = LogTag.tag("IMCore");
    /**
     * Always the application context, because Builder.context() stores getApplicationContext();
     * AccountStore, AppPreference and the push service manager all use it.
     */
    private Context context;
    private int platform;
    /**
     * 是否运行在主进程。
     */
    private volatile boolean isMainProcess = true;
    /**
     * Set true only on the init thread, under initLock and after imInternal and accountManager are
     * assigned. destroy() and reInitCore() set it false. The fast paths read it without the lock,
     * which is why it is volatile.
     */
    private volatile boolean isInit;
    private String hostPkgName;
    /** requestEntity Factory */
    private RequestEntityFactory requestEntityFactory;
    /**
     * Assigned on the init thread, so it is null until initCore's thread has run; getPushInfo()
     * checks for that null.
     */
    private IMInternal imInternal;
    /**
     * Also assigned on the init thread; getCurrentAccountInfo() returns null while it is unset.
     */
    private AccountManager accountManager;
    /**
     * Replaced by each initCore run; reInitCore() destroys the previous instance before the new
     * one is built.
     */
    private AidlTaskClient aidlTaskClient;
    /**
     * Guards the move of isInit to true: deferred tasks await initCondition while holding this
     * lock, and initCore calls signalAll under the same lock.
     */
    private ReentrantLock initLock = new ReentrantLock();
    private Condition initCondition = initLock.newCondition();

    /**
     * Runs on the caller's thread and returns before the push service is bound, so isInit is still
     * false when build() returns.
     */
    private IMCore(Builder builder) {
        long start = System.currentTimeMillis();
        LogUtil.i(TAG, "IMCore start init, time:" + start);
        context = builder.context;
        platform = builder.platform;
        hostPkgName = builder.hostPkgName;
        LogUtil.i("IMCore init,pkgName:" + context.getPackageName() + ",hostPkgName:" + hostPkgName);
        // The check comes before requestEntityFactory and initCore, so a non-main process gets the
        // exception before any thread is started or service bound.
        if (!ProcessUtil.isAppMainProcess(context)) {
            isMainProcess = false;
            throw new MainProcessException("you should not call on other process but main process!");
        }
        // Must exist before initCore, because the init thread passes it to the AccountManager
        // constructor and the send methods use it.
        requestEntityFactory = RequestEntityFactory.getInstance(context);
        // Returns at once; the real setup runs on a new thread and ends by signalling
        // initCondition.
        initCore();
        long end = System.currentTimeMillis();
        LogUtil.i(TAG, "IMCore end init, time:" + end + ", init useTime:" + (end - start));
    }

    /**
     * 检查是否是主进程。
     * @throws MainProcessException
     */
    private void checkMainProcess() {
        if (!isMainProcess) {
            throw new MainProcessException("you should not call on other process but main process!");
        }
    }

    /**
     * 清除会话的消息。
     * @param targetId 会话ID，单聊或者群聊的ID。
     * @param lastServerId 历史记录的最后一条消息的serverId.
     * @param onReceiveListener 结果回调
     */
    public void clearHistoryMessage(long targetId, long lastServerId,
            OnReceiveListener onReceiveListener) {

        checkMainProcess();

        // Unlike the sync methods, this one does not defer: before init it only logs, and
        // onReceiveListener is never called.
        if (!isInit) {
            LogUtil.w(TAG, "im not init!");
            return;
        }
        // The regist id is read synchronously from the current push info here, while syncRequest
        // and syncTrigger fetch it through getRegisterInfo.
        long registId = imInternal.getPushInfo().getRegistId();
        long accountId = AccountStore.getAccount(context).getImAccountId();
        ClearMsgRequestEntity clearMsgRequestEntity =
                requestEntityFactory.createClearMsgRequestEntity(targetId, accountId, lastServerId, registId);

        // Marked multi-response, like the sync request; the message sends leave it unset.
        PushRequest pushRequest = new PushRequest.Builder()
                .entity(clearMsgRequestEntity)
                .mutiResponse(true)
                .onReceiveListener(onReceiveListener)
                .build();

        // Every entity-based request in this class uses dataType 4, with the PushRequest as the
        // payload.
        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build();

        imInternal.send(taskRequest);
    }

    /**
     * 销毁方法，销毁基本对象，在不需要IM Core时调用。
     */
    public synchronized void destroy() {
        checkMainProcess();
        // The executor is shut down first, then isInit is cleared so that later public calls
        // return null or defer, then the client is destroyed. The fields themselves stay assigned.
        AsyncExecutorUtil.shutdownNow();
        isInit = false;
        if (aidlTaskClient != null) {
            aidlTaskClient.destory();
        }
    }

    /**
     * 创建单聊切片发送器。
     * 切片发送器的作用：
     * 发送语音消息的时候需要切片，用该发送器来进行切片发送。
     * 注意：在单聊收发语音时，对于同一个语音消息，发送和接收属于一个UniqueKey，并不是发送完成后会改变其ID而成为另外的一个，
     * 而群聊时，会变为另外一个。
     * @param sendTo 会话ID
     * @return 返回切片消息发送器。
     */
    public SingleSliceSender createSingleSliceSender(long sendTo) {
        checkMainProcess();
        // Returns null until init has finished, so callers must handle a null sender.
        if (!isInit) {
            return null;
        }

        return SliceSender.createSingleSliceSender(imInternal, aidlTaskClient, sendTo);
    }

    /**
     * 创建群聊切片发送器。
     * 切片发送器的作用：
     * 发送语音消息的时候需要切片，用该发送器来进行切片发送。
     * 注意：在群聊收发语音时，对于同一个语音消息，发送和接收属于两个UniqueKey，发送完成后会改变ID，
     * 而单聊是同一个ID。
     * @param sendTo 会话ID
     * @return 返回切片消息发送器。
     */
    public GroupSliceSender createGroupSliceSender(long sendTo) {
        checkMainProcess();
        // Same null-before-init rule as the single-chat sender; only the SliceSender factory
        // method differs.
        if (!isInit) {
            return null;
        }

        return SliceSender.createGroupSliceSender(imInternal, aidlTaskClient, sendTo);
    }

    /**
     * send sync request
     * 发送同步请求。
     * 同步的就是历史和新消息。
     * @param syncCount 每次向IM服务器同步的数量
     * @param onReceiveFinishListener 结果回调
     */
    public void sendSyncRequest(final int syncCount,
            final OnReceiveFinishListener onReceiveFinishListener) {

        checkMainProcess();
        // Before init the call returns at once and the sync runs on the background executor after
        // initCondition is signalled.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        // Checked again under the lock because initCore sets isInit and signals
                        // while holding initLock. If that happened between the unlocked check and
                        // lock(), awaiting would wait for a signal that has already been sent.
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...sendSyncRequest");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        // Runs while this task still holds initLock.
                        syncRequest(syncCount, onReceiveFinishListener);

                    } catch (InterruptedException e) {
                        // On interrupt the sync is dropped, and onReceiveFinishListener is not
                        // called.
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            syncRequest(syncCount, onReceiveFinishListener);
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Gets the regist id asynchronously via getRegisterInfo, then builds the request inside that
     * callback, so the send happens on whatever thread delivers onGet.
     */
    private void syncRequest(final int syncCount,
            final OnReceiveFinishListener onReceiveFinishListener) {
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                long registId = pushInfo.getRegistId();
                // The local sync key is looked up per IM account id. The entity therefore asks the
                // server for at most syncCount messages after that key.
                long localSyncKey = ((SyncKeyManager) ManagerFactory
                        .getInstance()
                        .getManager(SyncKeyManager.class))
                        .getLocalSyncKey(AccountStore.getAccount(context).getImAccountId());
                SyncRequestEntity syncRequestEntity = requestEntityFactory.createSyncRequestEntity(
                        AccountStore.getAccount(context).getImAccountId(), localSyncKey,
                        syncCount, registId);

                // Uses onReceiveFinishListener, not onReceiveListener, together with the
                // multi-response flag.
                PushRequest pushRequest = new PushRequest.Builder()
                        .entity(syncRequestEntity)
                        .mutiResponse(true)
                        .onReceiveFinishListener(onReceiveFinishListener)
                        .build();

                TaskRequest taskRequest = new TaskRequest.Builder()
                        .data(pushRequest)
                        .dataType(4)
                        .build();

                imInternal.send(taskRequest);
            }
        });
    }

    /**
     * 发送同步触发请求，这是个异步请求。
     */
    public void sendSyncTrigger() {
        checkMainProcess();
        // Same deferral scheme as sendSyncRequest: before init the trigger waits on initCondition
        // in a background task.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...sendSyncTrigger");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        syncTrigger();

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            syncTrigger();
        }
    }

    /**
     * Like syncRequest, but it also carries the account token.
     */
    private void syncTrigger() {
        imInternal.getRegisterInfo(new OnGetCallBack<PushInfo>() {
            @Override
            public void onGet(PushInfo pushInfo) {
                long registId = pushInfo.getRegistId();
                long accountId = AccountStore.getAccount(context).getImAccountId();
                String token = AccountStore.getAccount(context).getImAccountToken();
                SyncTriggerRequestEntity syncTriggerRequestEntity = requestEntityFactory
                        .createSyncTriggerRequestEntity(accountId, token, registId);

                // There is no listener and mutiResponse is false, so no reply reaches the caller.
                PushRequest pushRequest = new PushRequest.Builder()
                        .entity(syncTriggerRequestEntity)
                        .mutiResponse(false)
                        .build();

                TaskRequest taskRequest = new TaskRequest.Builder()
                        .data(pushRequest)
                        .dataType(4)
                        .build();

                imInternal.send(taskRequest);
            }
        });
    }

    /**
     * 转接Http协议请求到IM服务端。
     * @param url 路径
     * @param type 请求类型
     * @param headerData 协议头
     * @param bodyData 协议内容
     * @param onReceiveListener 结果回调
     */
    public void sendHttpTransmission(final String url, final int type, final byte[] headerData,
            final byte[] bodyData, final OnReceiveListener onReceiveListener) {

        checkMainProcess();
        // Deferred before init in the same way as the sync calls; the byte arrays are captured and
        // sent unchanged once init signals.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...sendHttpTransmission");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        transmitRequest(url, type, headerData, bodyData, onReceiveListener);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            transmitRequest(url, type, headerData, bodyData, onReceiveListener);
        }
    }

    /**
     * The url, type, header and body go into a TranspondRequestEntity as given. mutiResponse is
     * left unset, as in the message sends.
     */
    private void transmitRequest(String url, int type, byte[] headerData, byte[] bodyData,
            OnReceiveListener onReceiveListener) {
        TranspondRequestEntity transpondRequestEntity = requestEntityFactory
                .createTranspondRequestEntity(url, type, headerData, bodyData);

        PushRequest pushRequest = new PushRequest.Builder()
                .entity(transpondRequestEntity)
                .onReceiveListener(onReceiveListener)
                .build();

        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build();

        imInternal.send(taskRequest);
    }

    /**
     * 获取语音消息的额外信息。
     * @param uniqueKey 语音消息的ID
     * @return 语音消息额外信息
     */
    public String getVoiceExtra(String uniqueKey) {
        checkMainProcess();
        // Before init this returns null rather than deferring, because the caller needs the value
        // synchronously.
        if (!isInit) {
            return null;
        }
        // Reads from the SliceReceiverManager held by the ManagerFactory singleton, which is where
        // incoming voice slices are collected.
        return ((SliceReceiverManager) ManagerFactory.getInstance()
                .getManager(SliceReceiverManager.class)).getVoiceExtra(uniqueKey);
    }

    /**
     * 拼接完整的语音消息。
     * @param uniqueKey 语音消息的ID
     * @param totalSliceCount 该语音消息切片的总数量
     * @return 返回拼接好的完整的语音消息。
     */
    public byte[] buildFullVoice(String uniqueKey, int totalSliceCount) {
        checkMainProcess();
        if (!isInit) {
            return null;
        }
        // totalSliceCount is passed straight to buildVoice, which assembles the slices stored
        // under uniqueKey.
        return ((SliceReceiverManager) ManagerFactory.getInstance()
                .getManager(SliceReceiverManager.class)).buildVoice(uniqueKey, totalSliceCount);
    }

    /**
     * 发送群聊消息，具体实体内容参考MessageRequestEntity。
     * @param sendTo 会话ID
     * @param msgType 消息类型
     * @param uniqueKey 消息ID
     * @param content 消息内容
     * @param expired 消息超时时间
     * @param onReceiveListener 结果回调
     * @return 返回消息请求实体。
     */
    public MessageRequestEntity sendGroupMessage(long sendTo, int msgType, String uniqueKey,
            byte[] content, int expired, OnReceiveListener onReceiveListener) {

        checkMainProcess();
        if (!isInit) {
            // Returns null and sends nothing before init; there is no deferral for message sends.
            return null;
        }
        // The regist id and account id are read synchronously at send time, so they reflect the
        // push info and stored account at that moment.
        long registId = imInternal.getPushInfo().getRegistId();
        long accountId = AccountStore.getAccount(context).getImAccountId();
        // A null or empty key becomes a fresh UUID. The returned entity carries the key that was
        // actually used, which lets the caller match replies.
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = IDUtil.getUUID();
        }
        // Argument order here is sendTo, then accountId. createSingleMessageRequestEntity takes
        // accountId first.
        MessageRequestEntity messageRequestEntity = requestEntityFactory
                .createMessageRequestEntity(sendTo, accountId, msgType, uniqueKey, content, registId, expired, 0);

        PushRequest pushRequest = new PushRequest.Builder()
                .entity(messageRequestEntity)
                .onReceiveListener(onReceiveListener)
                .build();

        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build();

        imInternal.send(taskRequest);

        return messageRequestEntity;
    }

    // TODO: 处理群聊语音是否会和其他语音效果一样切片(其他有的效果，语音描述群聊的是否也应该有，有何区别)
    /**
     * 发送群聊语音描述消息，具体实体内容参考VoiceDescEntity。
     * @param sendTo 群ID
     * @param uniqueKey 消息ID
     * @param entity  VoiceDescEntity
     * @param expired 消息超时时间
     * @param onReceiveListener 结果回调
     * @return 发送的消息请求实体，未初始化时为null。
     */
    public MessageRequestEntity sendGroupVoiceDesc(long sendTo, String uniqueKey,
            VoiceDescEntity entity, int expired, OnReceiveListener onReceiveListener) {
        checkMainProcess();
        if (!isInit) {
            return null;
        }

        // Fills an empty key with a UUID, as sendGroupMessage does.
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = IDUtil.getUUID();
        }

        // The content is the VoiceDescEntity serialized by TLVObjectUtil.parseByteArray, and the
        // message type is fixed at 2, as the comment below states.
        long registId = imInternal.getPushInfo().getRegistId();
        long accountId = AccountStore.getAccount(context).getImAccountId();

        // 消息类型 2：语音描述
        MessageRequestEntity messageRequestEntity = requestEntityFactory
                .createMessageRequestEntity(sendTo, accountId, 2, uniqueKey,
                        TLVObjectUtil.parseByteArray(entity), registId, expired, 0);

        PushRequest pushRequest = new PushRequest.Builder()
                .entity(messageRequestEntity)
                .onReceiveListener(onReceiveListener)
                .build();

        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build();

        imInternal.send(taskRequest);

        return messageRequestEntity;
    }

    /**
     * 发送单聊消息，具体实体内容参考SingleMessageRequestEntity。
     * @param sendTo 会话ID
     * @param msgType 消息类型
     * @param uniqueKey 消息ID
     * @param content 消息内容
     * @param expired 消息超时时间
     * @param onReceiveListener 结果回调
     * @return 发送的消息请求实体。
     */
    public SingleMessageRequestEntity sendSingleMessage(long sendTo, int msgType,
            String uniqueKey, byte[] content, int expired, OnReceiveListener onReceiveListener) {

        checkMainProcess();
        if (!isInit) {
            return null;
        }

        // Fills an empty key with a UUID, as the group variant does.
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = IDUtil.getUUID();
        }

        long registId = imInternal.getPushInfo().getRegistId();
        long accountId = AccountStore.getAccount(context).getImAccountId();

        // Argument order is accountId, then sendTo, the reverse of the group factory call.
        SingleMessageRequestEntity singleMessageRequestEntity = requestEntityFactory
                .createSingleMessageRequestEntity(accountId, sendTo, msgType, uniqueKey, content,
                        registId, expired, 0);

        PushRequest pushRequest = new PushRequest.Builder()
                .entity(singleMessageRequestEntity)
                .onReceiveListener(onReceiveListener)
                .build();

        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build();

        imInternal.send(taskRequest);

        return singleMessageRequestEntity;
    }

    // TODO: 处理单聊语音是否会和其他语音效果一样切片(其他有的效果，语音描述群聊的是否也应该有，有何区别)
    /**
     * 发送单聊语音描述消息
     * @param sendTo 会话ID
     * @param uniqueKey 消息ID
     * @param entity VoiceDescEntity
     * @param expired 消息超时
     * @param onReceiveListener 结果回调
     * @return 发送的消息请求实体，未初始化时为null。
     */
    public SingleMessageRequestEntity sendSingleVoiceDesc(long sendTo, String uniqueKey,
            VoiceDescEntity entity, int expired, OnReceiveListener onReceiveListener) {
        checkMainProcess();
        if (!isInit) {
            return null;
        }

        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = IDUtil.getUUID();
        }
        // Same key defaulting and TLV encoding as sendGroupVoiceDesc, but routed through the
        // single-message entity with accountId first.
        long registId = imInternal.getPushInfo().getRegistId();
        long accountId = AccountStore.getAccount(context).getImAccountId();

        // 消息类型 2：语音描述
        SingleMessageRequestEntity messageRequestEntity = requestEntityFactory
                .createSingleMessageRequestEntity(accountId, sendTo, 2,
                        uniqueKey, TLVObjectUtil.parseByteArray(entity), registId, expired, 0);

        PushRequest pushRequest = new PushRequest.Builder()
                .entity(messageRequestEntity)
                .onReceiveListener(onReceiveListener)
                .build();

        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build();

        imInternal.send(taskRequest);

        return messageRequestEntity;
    }

    /**
     * 设置账户在线。
     * @param businessId 业务账号ID
     * @param businessToken 业务账号token
     */
    public void setAccountOnline(final String businessId, final String businessToken) {
        checkMainProcess();
        // Before init the call waits on initCondition in a background task, so it is applied once
        // AccountManager exists.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...setAccountOnline");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        // accountManager is non-null here, because the init thread assigns it
                        // before setting isInit.
                        accountManager.setAccountOnline(businessId, businessToken);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            accountManager.setAccountOnline(businessId, businessToken);
        }
    }

    /**
     * 设置账户离线，同时清空本地缓存的账号信息。
     * @param accountId 账号ID
     * @param token 账号token
     */
    public void setAccountOffline(final String accountId, final String token) {
        // The stored account is cleared before the init check, so local account data is removed
        // even when the server cannot be told.
        AccountStore.clearAccount(context);
        if (!isInit) {
            return;
        }
        accountManager.setAccountOffline(accountId, token);
    }

    /**
     * 服务器环境切换时使用该方法，会重置推送后重新初始化。
     * @param domain 域名
     * @param serverHost IP地址
     * @param parsePort 端口
     */
    public void switchServerEnvironment(final String domain, final String serverHost,
            final int parsePort) {
        LogUtil.d(TAG, "Server Environment changed");
        // Before init, resetPush waits on initCondition in a background task.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...switchServerEnvironment");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        resetPush(domain, serverHost, parsePort);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            resetPush(domain, serverHost, parsePort);
        }
    }

    /**
     * Returns true only when an earlier value was stored and differs. For example, with nothing
     * stored (first run) it returns false. With "a.com8000" stored and "b.com8000" passed, it
     * returns true.
     */
    private boolean checkEnv(String newEnverment) {
        String oldEnverment = AppPreference.getInstance(context).getString("server_config_env", null);
        LogUtil.d(TAG, "oldEnvTag: " + oldEnverment + " , newEnvTag: " + newEnverment);
        return (oldEnverment != null) && (!oldEnverment.equals(newEnverment));
    }

    /**
     * 初始化方法，在应用打开时使用。
     * @param domain 域名
     * @param serverHost IP主机
     * @param parsePort 端口号
     */
    public void init(String domain, String serverHost, int parsePort) {

        // Null parts become empty strings, so the concatenated key never contains the text "null".
        if (null == domain) {
            domain = "";
        }
        if (null == serverHost) {
            serverHost = "";
        }
        // Built from plain concatenation; for example, domain "a.com", empty host and port 8000
        // give "a.com8000".
        String newEnverment = domain + serverHost + parsePort;
        if (checkEnv(newEnverment)) {
            LogUtil.d(TAG, "domain changed");
            // reInitCore runs before the new value is saved, and it only rebuilds if a client
            // already exists.
            reInitCore();
        }
        // Saved even on the first call, so the next init has a value to compare against.
        AppPreference.getInstance(context).putString("server_config_env", newEnverment);

        initReal(domain, serverHost, parsePort);
    }

    /**
     * Wraps the parameters in an InitBean and sends them to the push service, either at once or
     * after init signals.
     */
    private void initReal(final String domain, String serverHost, int parsePort) {
        final InitBean initBean = new InitBean();
        initBean.setDomain(domain);
        initBean.setIp(serverHost);
        initBean.setPort(parsePort);
        LogUtil.d(TAG, "initReal." + initBean.toString());

        DesEncryptUtil.encrypt(domain);

        // The InitBean is final so the deferred task can send it once initCondition is signalled.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...initReal");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        syncInitBeanToPush(initBean);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            syncInitBeanToPush(initBean);
        }
    }

    /**
     * 把连接配置交给推送服务，进行特殊连接。
     * @param serverConfig ServerConfig
     */
    public void connect(final ServerConfig serverConfig) {
        // Before init, the special connect waits on initCondition in a background task.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...connect");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        specialConnect(serverConfig);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            specialConnect(serverConfig);
        }
    }

    /**
     * Enqueues the given ServerConfig as a dataType 10 request with a retry count of 5. The reply
     * is only logged; code 1 is treated as success.
     */
    private void specialConnect(ServerConfig serverConfig) {

        LogUtil.d(TAG, "do special connect.");
        TaskRequest request = new TaskRequest.Builder()
                .retryTimes(5)
                .dataType(10)
                .data(serverConfig)
                .build();

        Call call = aidlTaskClient.newCall(request);
        call.enqueue(new ResponseCallback() {
            @Override public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "do special connect failed. ", e);
            }

            @Override public void onResponse(Call call, TaskResponse taskResponse) {
                LogUtil.i(TAG, "do special connect success.");
                if (taskResponse.getCode() == 1) {
                    LogUtil.d(TAG, "do special connect ");
                } else {
                    LogUtil.w(TAG, "do special connect taskResponse: " + taskResponse.toString());
                }
            }
        });
    }

    /**
     * Sends a dataType 9 request with no payload. Only a reply code of 1 clears the push info and
     * calls init again with the same arguments. That init re-records the environment, may run
     * reInitCore, and pushes the InitBean. It runs on the callback's thread.
     */
    private void resetPush(final String domain, final String serverHost,
            final int parsePort) {
        LogUtil.d(TAG, "do reset push.");
        TaskRequest request = new TaskRequest.Builder()
                .retryTimes(-1)
                .dataType(9)
                .build();

        Call call = aidlTaskClient.newCall(request);
        call.enqueue(new ResponseCallback() {
            @Override public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "reset error and init failed. ", e);
            }

            @Override public void onResponse(Call call, TaskResponse taskResponse) {
                LogUtil.i(TAG, "reset success,code=" + taskResponse.getCode());
                if (taskResponse.getCode() == 1) {
                    LogUtil.d(TAG, "reset success and init:\u3000domain: "
                            + domain + ", ip:\u3000" + serverHost + ", port: " + parsePort);
                    // The cached push info is reset before init, so later reads do not use values
                    // from the previous server.
                    imInternal.resetPushInfo();
                    init(domain, serverHost, parsePort);
                } else {
                    LogUtil.e(TAG, "reset error." + taskResponse.toString());
                }
            }
        });
    }


    /**
     * Copies the InitBean into a ServerConfig of type 1, the same type parseServerInfo gives its
     * entries, and enqueues it as dataType 8. The reply is only logged.
     */
    private void syncInitBeanToPush(InitBean initBean) {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setDomain(initBean.getDomain());
        serverConfig.setIp(initBean.getIp());
        serverConfig.setPort(initBean.getPort());
        serverConfig.setType(1);
        LogUtil.d(TAG, "syncInitBeanToPush." + serverConfig.toString());
        TaskRequest request = new TaskRequest.Builder()
                .retryTimes(-1)
                .dataType(8)
                .data(serverConfig)
                .build();

        Call call = aidlTaskClient.newCall(request);
        call.enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.e(TAG, "im init failure", e);
            }

            @Override
            public void onResponse(Call call, TaskResponse taskResponse) {
                LogUtil.i(TAG, "im init onResponse ," + "code=" + taskResponse.getCode());
                if (taskResponse.getCode() == 1) {
                    LogUtil.i(TAG, "im init success");
                }
            }
        });
    }

    /**
     * 根据Http获取的Server信息，更新IMCore的Server信息
     * @param domain 域名
     * @param serverInfo 服务端主机和端口，每项格式为 host:port
     * @param version 此ServerInfo的版本
     */
    public void refreshServerConfig(String domain, final String[] serverInfo, final int version) {
        // A null or empty array is rejected before the main-process check, so it just logs and
        // returns.
        if (serverInfo == null || serverInfo.length == 0) {
            LogUtil.w(TAG, "serverInfo is null");
            return;
        }
        checkMainProcess();
        final List<ServerConfig> serverConfigs = parseServerInfo(domain, serverInfo);
        // Every entry may be dropped during parsing; in that case nothing is sent and the stored
        // version stays the same.
        if (serverConfigs.size() <= 0) {
            LogUtil.w(TAG, "serverConfigs is null");
            return;
        }
        // Compared with the incoming version. For example, with 5 stored, version 3 is rejected,
        // while 5, 7 or -1 go through. The stored value only changes after the push service
        // replies with code 1.
        int oldVersion = AppPreference.getInstance(context)
                .getInt("server_config_version", 0);

        // newVersion == -1 时为强制刷新
        // 否则要满足 newVersion >= oldVersion
        if (version != -1 && version < oldVersion) {
            LogUtil.i(TAG, "current serverConfigs is too old, newVersion: "
                    + version + ", oldVersion: " + oldVersion);
            return;
        }

        // Before init, the parsed list and version are captured and sent after initCondition is
        // signalled.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...refreshServerConfig");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        syncServerConfigsToPush(serverConfigs, version);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            syncServerConfigsToPush(serverConfigs, version);
        }
    }

    /**
     * Turns each "host:port" string into a ServerConfig of type 1. An IPv4 host with port 8080
     * becomes (domain, host, 8080). A named host that differs from domain becomes (host, null,
     * port). An entry whose host equals domain is dropped.
     */
    private static List<ServerConfig> parseServerInfo(String domain, String[] serverInfo) {
        List<ServerConfig> serverConfigs = new ArrayList<>();
        if (serverInfo != null && serverInfo.length > 0) {
            String pair[];
            for (String info : serverInfo) {
                // Entries that do not split into exactly two parts are skipped, for example a
                // string with no port or with extra colons.
                pair = info.split(":");
                if (pair.length == 2) {
                    try {
                        final String serverHost = pair[0];
                        // A non-numeric port throws NumberFormatException, which the catch below
                        // logs; that entry is skipped.
                        final int parsePort = Integer.parseInt(pair[1]);

                        // Entries that isHostAndPortAvailable rejects are logged and skipped.
                        if (!InetAddressUtil.isHostAndPortAvailable(serverHost, parsePort)) {
                            LogUtil.e(TAG, "hostname:" + serverHost + ",port:" + parsePort);
                            continue;
                        }

                        if (InetAddressUtil.isIPv4Address(serverHost)) {
                            serverConfigs.add(new ServerConfig(domain, serverHost, parsePort, 1));
                        } else if (!domain.equals(serverHost)) {
                            serverConfigs.add(new ServerConfig(serverHost, null, parsePort, 1));
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }
        }
        LogUtil.i(TAG, "serverConfigs:" + serverConfigs);
        return serverConfigs;
    }

    /**
     * 添加服务监测的配置信息
     * @param detectConfig DetectConfig
     */
    public void addDetectConfig(DetectConfig detectConfig) {
        checkMainProcess();
        // The single config is wrapped in a one-element list so it takes the same path as the list
        // overload.
        final List<DetectConfig> detectConfigs = new ArrayList<>();
        detectConfigs.add(detectConfig);

        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...addDetectConfig");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        syncDetectConfigsToPush(detectConfigs);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            syncDetectConfigsToPush(detectConfigs);
        }
    }

    /**
     * 添加服务监测的配置信息
     * @param detectConfigs 服务监测配置信息
     */
    public void addDetectConfig(final List<DetectConfig> detectConfigs) {
        checkMainProcess();
        // Before init, the list is captured and sent after initCondition is signalled.
        if (!isInit) {
            AsyncExecutorUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    initLock.lock();
                    try {
                        if (!isInit) {
                            LogUtil.d(TAG, "waiting for push init...addDetectConfig");
                            initCondition.await();
                            LogUtil.d(TAG, "push init waiting was signal...");
                        }

                        syncDetectConfigsToPush(detectConfigs);

                    } catch (InterruptedException e) {
                        LogUtil.e(TAG, e);
                    } finally {
                        initLock.unlock();
                    }
                }
            });
        } else {
            syncDetectConfigsToPush(detectConfigs);
        }
    }

    /**
     * 获取当前推送有关配置信息
     * @return PushInfo
     */
    public PushInfo getPushInfo() {
        checkMainProcess();
        // imInternal is only assigned on the init thread, so before that this returns
        // PushInfo.EMPTY rather than null.
        if (imInternal == null) {
            LogUtil.e(TAG, "imInternal is null ," + "so return empty pushInfo.");
            return PushInfo.EMPTY;
        }
        return imInternal.getPushInfo();
    }

    /**
     * 获取当前登录的IM账号信息。
     * @return AccountBean
     */
    public AccountBean getCurrentAccountInfo() {
        // accountManager is assigned by the background init, so this returns null until init has
        // run.
        if (accountManager == null) {
            return null;
        }
        return accountManager.getCurrentAccountInfo();
    }

    /**
     * 获取当前的推送服务站列表。
     * @return ServerConfig 列表
     */
    public List<ServerConfig> getAllServerConfig() {
        // Has no init or process check; it reads straight from DomainManager with the stored
        // context.
        return DomainManager.getAllServerConfig(context);
    }

    /**
     * 获取当前的服务器列表的最新版本。
     * @return 当前的服务器列表版本，int类型
     */
    public int getServerConfigVersion() {
        // Uses the same key and default of 0 as the check in refreshServerConfig. Only
        // syncServerConfigsToPush writes it.
        return AppPreference.getInstance(context)
                .getInt("server_config_version", 0);
    }

    /**
     * Enqueues the server list as dataType 2. The version is persisted only after the push service
     * confirms.
     */
    private void syncServerConfigsToPush(List<ServerConfig> serverConfigs, final int version) {
        TaskRequest request = new TaskRequest.Builder()
                .retryTimes(-1)
                .dataType(2)
                .data(serverConfigs)
                .build();
        Call call = aidlTaskClient.newCall(request);
        call.enqueue(new ResponseCallback() {
            // A failure is ignored and the version is not saved. A later refresh with the same
            // version still passes the version >= old check.
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, TaskResponse taskResponse) {
                // Only code 1 stores the version. Any other code leaves the old version in place,
                // with nothing logged.
                if (taskResponse.getCode() == 1) {
                    AppPreference.getInstance(context)
                            .putInt("server_config_version", version);
                    LogUtil.i(TAG, "save server config, version:" + version);
                }
            }
        });
    }

    /**
     * Enqueues the detect configs as dataType 3. With a null callback the reply is never handled.
     */
    private void syncDetectConfigsToPush(List<DetectConfig> detectConfigs) {
        TaskRequest request = new TaskRequest.Builder()
                .retryTimes(-1)
                .dataType(3)
                .data(detectConfigs)
                .build();
        Call call = aidlTaskClient.newCall(request);
        call.enqueue(null);
    }

    /**
     * Called from onServiceConnected. It registers a Binder callback through which the push
     * service pushes raw message bytes and push-info updates back into imInternal.
     */
    private void initResponseCallBack() {
        PushCallbackBean resultCallbackBean = new PushCallbackBean(context.getPackageName(), new IPushCallback.Stub() {

                @Override
                public void onResponse(final byte[] bytes) throws RemoteException {
                    // Binder calls arrive on a binder thread, so handleMessage runs off the main
                    // thread.
                    imInternal.handleMessage(bytes);
                }

                @Override
                public void onPushInfoChange(PushInfo pushInfo) throws RemoteException {
                    LogUtil.i(TAG, "initResponseCallBack pushInfo = " + pushInfo);
                    // This keeps imInternal.getPushInfo(), which the send methods read
                    // synchronously, current with the push service.
                    imInternal.setPushInfo(pushInfo);
                }
        });
        // Stored statically on IMInternal as well as sent, so the same callback bean is reachable
        // outside this instance.
        IMInternal.setPushCallbackBean(resultCallbackBean);

        // Sent as dataType 1 with no retry count set, and enqueued with a null callback.
        TaskRequest request = new TaskRequest.Builder()
                .dataType(1)
                .data(resultCallbackBean)
                .build();
        Call call = aidlTaskClient.newCall(request);
        call.enqueue(null);
    }

    /**
     * The old client is destroyed and isInit cleared before initCore starts a new one. Calls made
     * in between are deferred until the new init signals. If no client exists yet, the init
     * already running builds a fresh one.
     */
    private void reInitCore() {
        LogUtil.d(TAG, "reInitCore");
        if (aidlTaskClient == null) {
            return;
        }
        aidlTaskClient.destory();
        isInit = false;
        initCore();
    }

    /**
     * Runs on a plain new thread, not on the AsyncExecutorUtil executor, so destroy()'s
     * shutdownNow does not stop it.
     */
    private void initCore() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                PushServiceManager pushServiceManager = new PushServiceManager(context, platform, hostPkgName);
                // aidlTaskClient is assigned before initService, so the connection listener's
                // initResponseCallBack can use it.
                aidlTaskClient = new AidlTaskClient(context, pushServiceManager, new PushServiceManager.OnServiceConnectionListener() {
                    @Override
                    public void onServiceConnected() {
                        initResponseCallBack();
                    }

                    @Override
                    public void onServiceDisconnected() {

                    }
                });
                pushServiceManager.initService();
                // IMInternal and AccountManager are created only after initService has been called
                // on the new manager.
                imInternal = new IMInternal(context, aidlTaskClient);
                accountManager = new AccountManager(context, imInternal, requestEntityFactory);

                // isInit is set and waiters are woken under initLock. Tasks that rechecked isInit
                // under the same lock therefore either see true or are already waiting for this
                // signal.
                initLock.lock();
                try {
                    isInit = true;
                    initCondition.signalAll();
                } finally {
                    initLock.unlock();
                }
                LogUtil.i(TAG, "IMCore init success, time:" + System.currentTimeMillis());
            }
        }).start();
    }

    public static class Builder {

        private Context context;
        /**
         * Defaults to PushHostConfig.getPlatForm(), which build() uses when platform() is never
         * called.
         */
        private int platform = PushHostConfig.getPlatForm();
        private String hostPkgName;

        public Builder context(Context context) {

            // Keeping only the application context avoids holding a shorter-lived context such as
            // an Activity.
            this.context = context.getApplicationContext();

            return this;
        }

        public Builder hostPkgName(String hostPkgName) {
            this.hostPkgName = hostPkgName;
            return this;
        }

        public Builder platform(int platform) {
            // Only 1 and 8 are accepted; any other value throws PlatformException at once.
            if (platform != 1 &&
                    platform != 8) {
                LogUtil.w(TAG, "platform is incorrect:" + platform);
                throw new PlatformException("platform is incorrect:" + platform);
            }

            this.platform = platform;
            return this;
        }

        public IMCore build() {
            if (context == null) {
                throw new IllegalStateException("context == null");
            }

            // Since platform() never accepts -1, this can only trigger through the default from
            // PushHostConfig.
            if (platform == -1) {
                throw new IllegalStateException("platform == -1");
            }

            // hostPkgName is required because initCore passes it to PushServiceManager.
            if (hostPkgName == null) {
                throw new IllegalStateException("hostPkgName == null");
            }
            return new IMCore(this);
        }
    }

}
