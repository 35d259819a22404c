/*
 * Static entry point that owns a single shared SyncApplication, connects it to a sync server and
 * sends account, message, sync and alias requests through it, plus the device-specific third-party
 * push setup. init or enable must run first, in the app's main process. They create the app, store
 * it in the volatile static field and signal initCondition. Most request methods called before
 * that queue a task on AsyncExecutorUtil, which waits on initCondition under the shared static
 * lock. The task then gets the registration id, builds an entity with the app's request entity
 * factory and sends it. The message-building methods skip the wait and return null instead, and
 * the third-party push methods choose Huawei, Xiaomi or Umeng by Build.MANUFACTURER.
 */
package com.brirevan.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushBootReceiver;
import com.huawei.android.pushagent.PushEventReceiver;
import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.api.PushManager;
import com.umeng.message.ElectionReceiver;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MessageReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.SystemReceiver;
import com.umeng.message.UmengIntentService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageIntentReceiverService;
import com.umeng.message.UmengService;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.XMJobService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.entity.DevicePlatform;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.entity.request.MessageRequestEntity;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.entity.request.SingleMessageRequestEntity;
import com.brirevan.sync.entity.request.SyncTriggerRequestEntity;
import com.brirevan.sync.entity.request.third.AliasAndTagRequestEntity;
import com.brirevan.sync.entity.request.third.ThirdSyncTriggerRequestEntity;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.sync.listener.OnGetCallBack;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.sync.listener.OnPushCollectListener;
import com.brirevan.sync.listener.OnPushStatusListener;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.ConnectionServiceManager;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.push.SyncNotificationManager;
import com.brirevan.sync.request.OfflineRequest;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.request.SetAliasAndTagRequest;
import com.brirevan.sync.request.SyncTriggerRequest;
import com.brirevan.sync.request.ThirdSyncTriggerRequest;
import com.brirevan.sync.test.HotfixTest;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.AsyncExecutorUtil;
import com.brirevan.sync.util.IDUtil;
import com.brirevan.sync.util.TLVObjectUtil;
import com.brirevan.sync.voice.GroupSliceSender;
import com.brirevan.sync.voice.SliceSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 消息同步客户端工具类，快速完成初始化等操作
 */
public class SyncPushClient {

    /** syncApplication对象 */
    private static volatile SyncApplication syncApplication;
    /** 锁 */
    private static ReentrantLock lock = new ReentrantLock();
    /** initCondition */
    private static Condition initCondition = lock.newCondition();

    /**
     * Public no-op constructor; every member is static and works on the one shared
     * SyncApplication, so an instance carries no state of its own.
     */
    public SyncPushClient() {
    }

    /**
     * 初始化推送消息的方法
     * @param context context
     * @param hostname hostname
     * @param port port
     * @param onInitSuccessListener onInitSuccessListener
     */
    public static void init(final Context context, final int platform,String hostname, int port,
                            String[] backupServers,
                            OnInitSuccessListener onInitSuccessListener) {
        // Start time is kept only to log how long the whole init call took, including the
        // host/port check and the backup-server filtering on the synchronous path.
        long startTime = System.currentTimeMillis();
        // The platform is recorded before the process check, so it is set in every process that
        // calls init, even ones that return on the next lines.
        DevicePlatform.setPlatform(platform);
        LogUtil.d("SYNC-PUSH", "run push init thread...");
        String curProcessName = AppUtil.getCurProcessName(context);
        // Only the process whose name equals the package name continues; a secondary process named
        // like "pkg:remote" returns here and creates no app. When the process name cannot be read
        // (null), init goes ahead.
        if (curProcessName != null && !curProcessName.equals(context.getPackageName())) {
            LogUtil.e("SYNC-PUSH", "multi process init return!curProcessName:"
                            + curProcessName + ",pkgName:" + context.getPackageName());
            return;
        }
        LogUtil.i("SYNC-PUSH", "init process:" + curProcessName + ",pkgName:" + context.getPackageName());
        // On a failed host/port check nothing is created and initCondition is not signalled, so
        // tasks already queued by other methods keep waiting until a later successful init.
        if (!AppUtil.isHostAndPortAvailable(hostname, port)) {
            LogUtil.e("SYNC-PUSH", "wrong hostname or port.");
            LogUtil.e("SYNC-PUSH", "hostname:" + hostname + ",port:" + port);
            return;
        }

        // The field is assigned before notifyAppInitialized so that woken tasks, which re-check
        // the field under the lock, find it non-null.
        if (syncApplication == null) {
            syncApplication = new SyncApplication(context);
            // The signal is sent before syncApplication.init runs, so queued tasks may start using
            // the app on their worker threads while init is still running on this thread.
            notifyAppInitialized();
            syncApplication.init(hostname, port, onInitSuccessListener);
        } else {
            // On a repeat call the existing instance is reused: it is disabled and reconnected to
            // the new host and port. The onInitSuccessListener passed this time is not handed to
            // the app.
            syncApplication.disable();
            syncApplication.connect(hostname, port);
        }
        // Backup servers are appended on every successful init call, including a repeat one. The
        // field is non-null here, so this runs on the calling thread rather than queuing a task.
        addBackupServerInfo(backupServers, true);
        long spentTime = System.currentTimeMillis() - startTime;
        LogUtil.i("SYNC-PUSH", "sync push init spent time:" + spentTime);
    }

    /**
     * 初始化推送消息的方法
     * @param context context
     * @param hostname hostname
     * @param port port
     * @param onInitSuccessListener onInitSuccessListener
     */
    public static void enable(final Context context, final int platform,String hostname, int port,
                            OnInitSuccessListener onInitSuccessListener) {
        // Same flow as init except for the repeat-call branch and the backup servers; the elapsed
        // time is logged under the enable label.
        long startTime = System.currentTimeMillis();
        DevicePlatform.setPlatform(platform);
        LogUtil.d("SYNC-PUSH", "run push enable thread...");
        // Same main-process rule as init: a secondary process returns without creating or
        // reconnecting the app.
        String curProcessName = AppUtil.getCurProcessName(context);
        if (curProcessName != null && !curProcessName.equals(context.getPackageName())) {
            LogUtil.e("SYNC-PUSH", "multi process init return!curProcessName:"
                    + curProcessName + ",pkgName:" + context.getPackageName());
            return;
        }
        LogUtil.i("SYNC-PUSH", "init process:" + curProcessName + ",pkgName:" + context.getPackageName());
        // A failed host/port check returns before any app state changes.
        if (!AppUtil.isHostAndPortAvailable(hostname, port)) {
            LogUtil.e("SYNC-PUSH", "wrong hostname or port.");
            LogUtil.e("SYNC-PUSH", "hostname:" + hostname + ",port:" + port);
            return;
        }

        // First call creates the app and wakes any queued waiting tasks, exactly as init does.
        if (syncApplication == null) {
            syncApplication = new SyncApplication(context);
            notifyAppInitialized();
            syncApplication.init(hostname, port, onInitSuccessListener);
        } else {
            // Unlike init, an existing app is reconnected without calling disable first, and no
            // backup server list is added.
            syncApplication.connect(hostname, port);
        }
        long spentTime = System.currentTimeMillis() - startTime;
        LogUtil.i("SYNC-PUSH", "sync push enable spent time:" + spentTime);
    }

    /**
     * 清空设备信息
     */
    public static void clearDeviceInfo() {
        // Runs only when the app already exists; before init it just logs and does not queue work
        // for later.
        if (syncApplication != null) {
            syncApplication.clearDeviceInfo();
        } else {
            LogUtil.e("SYNC-PUSH", "app is null");
        }
    }

    /**
     * 添加备用的服务器地址和端口号
     */
    public static void addBackupServerInfo(final String[] serverInfoArray, final boolean append) {
        // Shared waiting pattern used by most methods below: when called before init, the work
        // moves to an AsyncExecutorUtil task so the caller's thread never blocks. When the app
        // exists, the work runs directly on the caller's thread.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The lock must be held to call await; await releases it while waiting and
                    // reacquires it before returning.
                    lock.lock();
                    try {
                        // Re-checked under the lock because init may have assigned the field
                        // between the outer check and lock acquisition. Waiting without this check
                        // would miss a signal already sent and block until a later init call.
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            // Waits a single time; when the worker thread is interrupted the catch
                            // below logs it and the backup servers are never added.
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        // On this path the filtering, including each AppUtil host/port check, runs
                        // on the worker thread while the lock is held.
                        String[] filterServerInfo = filterAvailableServers(serverInfoArray);
                        syncApplication.addBackupServerInfo(filterServerInfo, append);
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            // Direct path: filtering and adding happen on the caller's thread; append decides,
            // inside the app, whether the list adds to or replaces existing entries.
            String[] filterServerInfo = filterAvailableServers(serverInfoArray);
            syncApplication.addBackupServerInfo(filterServerInfo, append);
        }
    }

    /**
     * 过滤出可用的服务器信息数组
     */
    private static String[] filterAvailableServers(String[] serverInfoArray) {
        // Keeps only "host:port" entries whose port parses and whose pair passes
        // AppUtil.isHostAndPortAvailable, preserving input order. The original string is kept, not
        // a rebuilt one.
        List<String> backupServerInfoList = new ArrayList<>();
        if (serverInfoArray != null && serverInfoArray.length > 0) {
            for (String serverInfo : serverInfoArray) {
                // Splitting on ":" gives exactly two parts only for the plain form; for example
                // "host:9000" becomes ["host", "9000"].
                String[] hostAndPort = serverInfo.split(":");
                // Entries with any other part count, such as "host" (one part) or "a:b:c" (three
                // parts), are dropped without a log line.
                if (hostAndPort.length == 2) {
                    try {
                        String hostname = hostAndPort[0];
                        // A non-numeric port such as "host:abc" makes parseInt throw
                        // NumberFormatException, which the catch below logs before moving to the
                        // next entry.
                        int port = Integer.parseInt(hostAndPort[1]);
                        // Pairs that fail the availability check are logged with their host and
                        // port and skipped; the loop still goes on to the remaining entries.
                        if (!AppUtil.isHostAndPortAvailable(hostname, port)) {
                            LogUtil.e("SYNC-PUSH", "hostname:" + hostname + ",port:" + port);
                            continue;
                        }
                        backupServerInfoList.add(serverInfo);
                    } catch (Exception e) {
                        LogUtil.e("SYNC-PUSH", e);
                    }
                }
            }
        }
        // Logs the entries that survived filtering, not the raw input, so rejected entries appear
        // only in the error lines above.
        LogUtil.i("SYNC-PUSH", "serverInfoArray:"
                + Arrays.toString(backupServerInfoList.toArray(new String[0])));
        // Never returns null: a null or empty input, or one where nothing passes, gives an empty
        // array that is still handed to addBackupServerInfo.
        return backupServerInfoList.toArray(new String[0]);
    }

    /**
     * 通知app已完成初始化
     */
    private static void notifyAppInitialized() {
        // signalAll requires the lock to be held. All tasks waiting in await wake, but each must
        // reacquire the same lock, so they run their work one after another.
        lock.lock();
        try {
            initCondition.signalAll();
        } finally {
            lock.unlock();
        }
        LogUtil.d("SYNC-PUSH", "sync app init successfully,signalAll...");
    }

    /**
     * 判断连接是关闭状态
     * @return 是否关闭
     */
    public static boolean isClosed() {
        // Before init there is no connection at all, so the connection counts as closed and the
        // method returns true with a warning.
        if (syncApplication != null) {
            return syncApplication.isClosed();
        }
        LogUtil.w("SYNC-PUSH", "SyncApplication is null.");
        return true;
    }

    /**
     * 判断是否已经登录
     * @return 是否已经登录
     */
    public static boolean isLogined() {
        // Before init nobody can be logged in, so false is returned without waiting.
        if (syncApplication != null) {
            return syncApplication.isLogined();
        }
        return false;
    }

    /**
     * 上线
     * @param businessId 业务唯一身份标识
     * @param businessToken 业务身份凭证
     * @param listener onReceiveListener
     */
    public static void upline(final String businessId, final String businessToken, final OnReceiveListener listener) {
        // Both id and token must be non-empty (neither null nor ""); otherwise the call only logs
        // an error and the listener is never called.
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(businessToken)) {
            // Before init the upline is queued behind initCondition on a worker thread, using the
            // same waiting pattern as addBackupServerInfo.
            if (syncApplication == null) {
                AsyncExecutorUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        try {
                            if (syncApplication == null) {
                                LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                                initCondition.await();
                                LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                            }
                            // The registration id comes from getRegistIdSafely rather than
                            // getRegistId. It goes through the app's getSyncRegistInfoSafely
                            // instead of reading the cached value, which getRegistId reports as 0
                            // when missing.
                            getRegistIdSafely(new OnGetCallBack<Long>() {
                                @Override
                                public void onGet(Long registId) {
                                    // The field is read again inside the callback; by now it is
                                    // non-null, because the callback is reached only through
                                    // getSyncApplicationSafely.
                                    syncApplication.upline(businessId, businessToken, registId, listener);

                                }
                            });
                        } catch (InterruptedException e) {
                            LogUtil.e("SYNC-PUSH", e);
                        } finally {
                            lock.unlock();
                        }
                    }
                });
            } else {
                // Only the business id is logged on this path; the token is not written to the
                // log.
                LogUtil.d("SYNC-PUSH", "upline,businessId:" + businessId);
                getRegistIdSafely(new OnGetCallBack<Long>() {
                    @Override
                    public void onGet(Long registId) {
                        syncApplication.upline(businessId, businessToken, registId, listener);

                    }
                });
            }
        } else {
            LogUtil.e("SYNC-PUSH", "businessId or businessToken is null.");
            return;
        }
    }

    /**
     * 下线
     * @param businessId 业务唯一身份标识
     * @param businessToken 业务身份凭证
     * @param listener onReceiveListener
     */
    public static void offline(final String businessId, final String businessToken, final OnReceiveListener listener) {
        // Same validation as upline: an empty id or token logs an error and returns without
        // calling the listener.
        if (!TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(businessToken)) {
            if (syncApplication == null) {
                AsyncExecutorUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        lock.lock();
                        try {
                            if (syncApplication == null) {
                                LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                                initCondition.await();
                                LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                            }
                            getRegistIdSafely(new OnGetCallBack<Long>() {
                                @Override
                                public void onGet(Long registId) {
                                    // The offline entity is built from the id, token and
                                    // registration id and sent through OfflineRequest directly.
                                    // Response and retry handling are therefore left to
                                    // OfflineRequest rather than set through sendRequest.
                                    AccountRequestEntity accountRequestEntity = syncApplication.getRequestEntityFactory()
                                            .createOfflineAccountRequestEntity(
                                                    businessId, businessToken, registId);
                                    OfflineRequest offlineRequest = new OfflineRequest(syncApplication, accountRequestEntity, listener);
                                    offlineRequest.send();
                                }
                            });
                        } catch (InterruptedException e) {
                            LogUtil.e("SYNC-PUSH", e);
                        } finally {
                            lock.unlock();
                        }
                    }
                });
            } else {
                getRegistIdSafely(new OnGetCallBack<Long>() {
                    @Override
                    public void onGet(Long registId) {
                        // Direct path: same entity and OfflineRequest as the queued path, but
                        // started on whichever thread delivers the registration id.
                        AccountRequestEntity accountRequestEntity = syncApplication.getRequestEntityFactory()
                                .createOfflineAccountRequestEntity(
                                        businessId, businessToken, registId);
                        OfflineRequest offlineRequest = new OfflineRequest(syncApplication, accountRequestEntity, listener);
                        offlineRequest.send();
                    }
                });
            }
        } else {
            LogUtil.e("SYNC-PUSH", "businessId or businessToken is null.");
            return;
        }
    }

    /**
     * 发送同步触发请求
     * @param listener onReceiveListener
     */
    public static void sendSyncTrigger(final OnReceiveListener listener) {
        // Takes no input to validate; before init the trigger is queued, afterwards it is sent
        // once the registration id is delivered.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        getRegistIdSafely(new OnGetCallBack<Long>() {
                            @Override
                            public void onGet(Long registId) {
                                // The trigger entity carries only the registration id and is sent
                                // through SyncTriggerRequest, not through sendRequest.
                                SyncTriggerRequestEntity requestEntity = syncApplication.getRequestEntityFactory()
                                        .createSyncTriggerRequestEntity(registId);
                                SyncTriggerRequest syncTriggerRequest = new SyncTriggerRequest(syncApplication, requestEntity, listener);
                                syncTriggerRequest.send();
                            }
                        });
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            getRegistIdSafely(new OnGetCallBack<Long>() {
                @Override
                public void onGet(Long registId) {
                    SyncTriggerRequestEntity requestEntity = syncApplication.getRequestEntityFactory()
                            .createSyncTriggerRequestEntity(registId);
                    SyncTriggerRequest syncTriggerRequest = new SyncTriggerRequest(syncApplication, requestEntity, listener);
                    syncTriggerRequest.send();
                }
            });
        }

    }

    /**
     * 返回指定的业务的上下线状态
     * @param businessId businessId
     * @return 指定的业务是否是上线状态
     */
    public static boolean isUpline(String businessId) {
        // True only when the app exists, the id is non-empty and it matches the business id held
        // by the session. For example, with session business "A" online, isUpline("A") is true and
        // isUpline("B") is false.
        if (syncApplication != null) {
            SyncSession syncSession = syncApplication.getSyncSession();
            if (!TextUtils.isEmpty(businessId) && businessId.equals(syncSession.getBusinessId())) {
                return syncSession.isUpline();
            }
        }
        return false;
    }

    /**
     * 用于判断当前是否在登录状态下
     * @return 加载到内存中的，业务是否已经上线的判断
     */
    public static boolean isUpline() {
        // Reports the session's upline flag whatever business it belongs to; false before init.
        if (syncApplication != null) {
            return syncApplication.getSyncSession().isUpline();
        }
        return false;
    }

    /**
     * 传入一些必要的参数，构造一个消息请求实体
     * @param groupId groupId
     * @param messageType messageType
     * @param messageId messageId
     * @param messageContent messageContent
     * @return MessageRequestEntity
     */
    public static MessageRequestEntity sendGroupMessage(final long groupId, final int messageType, String messageId,
                                                  final byte[] messageContent, final int messageFlag, OnReceiveListener onReceiveListener) {
        // Unlike the queued methods, this returns null at once before init and sends nothing, so
        // callers must check the result.
        if (syncApplication == null) {
            return null;
        }
        // Uses the cached registration id, which is 0 when registration info is not yet available;
        // the entity is then built with 0.
        long registId = getRegistId();
        // A null or empty message id is replaced with a generated one; callers learn that id from
        // the returned entity.
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.generateId();
        }
        // The sync tip flag is always 0 for group messages sent through this method.
        int syncTipFlag = 0;
        MessageRequestEntity messageRequestEntity = syncApplication.getRequestEntityFactory()
                .createMessageRequestEntity(groupId, messageType, messageId, messageContent,
                        registId, messageFlag, syncTipFlag);
        // Messages are sent wanting both a response and retries, so the listener can learn the
        // outcome of a retried send.
        sendRequest(messageRequestEntity, onReceiveListener, true, true);
        // The returned entity is the same object that was just handed to the request, not a copy
        // made by this method.
        return messageRequestEntity;
    }

    /**
     * 传入一些必要的参数，构造一个消息请求实体
     * @param groupId groupId
     * @param messageId messageId
     * @return MessageRequestEntity
     */
    public static MessageRequestEntity sendGroupVoiceDesc(long groupId, String messageId,
                                                  VoiceDescEntity voiceDescEntity, int messageFlag, OnReceiveListener onReceiveListener) {
        // Returns null before init without queuing, like sendGroupMessage.
        if (syncApplication == null) {
            return null;
        }
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.generateId();
        }
        long registId = getRegistId();
        int syncTipFlag = 0;
        // The voice description is serialized with TLVObjectUtil.parseByteArray and sent as
        // message type 2, with the same registration id, flags and retry rules as a group text
        // message.
        MessageRequestEntity messageRequestEntity = syncApplication.getRequestEntityFactory()
                .createMessageRequestEntity(groupId, 2, messageId,
                        TLVObjectUtil.parseByteArray(voiceDescEntity), registId, messageFlag, syncTipFlag);
        sendRequest(messageRequestEntity, onReceiveListener, true, true);
        return messageRequestEntity;
    }

    /**
     * 传入一些必要的参数，构造一个消息请求实体
     * @param receiver receiver
     * @param messageType messageType
     * @param messageId messageId
     * @param messageContent messageContent
     * @return MessageRequestEntity
     */
    public static SingleMessageRequestEntity sendSingleMessage(final long receiver, final
            int messageType, String messageId, byte[] messageContent, int messageFlag,
                    OnReceiveListener onReceiveListener) {
        // Returns null before init; the message id default and the registration id follow the same
        // rules as sendGroupMessage.
        if (syncApplication == null) {
            return null;
        }
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.generateId();
        }
        long registId = getRegistId();
        int syncTipFlag = 0;
        // The single-message entity takes the receiver id in place of a group id; the send uses
        // response and retry, and the sync tip flag is 0.
        SingleMessageRequestEntity singleMessageRequestEntity = syncApplication.getRequestEntityFactory()
                .createSingleMessageRequestEntity(receiver, messageType, messageId, messageContent,
                registId, messageFlag, syncTipFlag);
        sendRequest(singleMessageRequestEntity, onReceiveListener, true, true);
        return singleMessageRequestEntity;
    }

    /**
     * 传入一些必要的参数，构造一个消息请求实体
     * @param receiver receiver
     * @param messageId messageId
     * @return MessageRequestEntity
     */
    public static SingleMessageRequestEntity sendSingleVoiceDesc(long receiver,
           String messageId, VoiceDescEntity voiceDescEntity, int messageFlag,
                    OnReceiveListener onReceiveListener) {
        // Returns null before init and generates an id when none is given.
        if (syncApplication == null) {
            return null;
        }
        if (TextUtils.isEmpty(messageId)) {
            messageId = IDUtil.generateId();
        }
        long registId = getRegistId();
        int syncTipFlag = 0;
        // Serialized with TLVObjectUtil and sent as message type 2 to one receiver, with response
        // and retry enabled.
        SingleMessageRequestEntity singleMessageRequestEntity = syncApplication
                .getRequestEntityFactory().createSingleMessageRequestEntity(receiver,
                        2, messageId,
                        TLVObjectUtil.parseByteArray(voiceDescEntity), registId, messageFlag, syncTipFlag);
        sendRequest(singleMessageRequestEntity, onReceiveListener, true, true);
        return singleMessageRequestEntity;
    }

    /**
     * 创建群分片发送器
     * @param groupId groupId
     * @return 群分片发送器
     */
    public static GroupSliceSender createGroupSliceSender(long groupId) {
        // Returns null before init; otherwise the sender is bound to the current app instance and
        // the group id.
        if (syncApplication == null) {
            return null;
        }
        return SliceSender.createGroupSliceSender(syncApplication, groupId);
    }

    /**
     * 创建单发分片发送器
     * @param receiverId 接收者id
     * @return 单发分片发送器
     */
    public static SliceSender createSingleSliceSender(long receiverId) {
        // Returns null before init; otherwise the sender is bound to the current app instance and
        // the receiver id.
        if (syncApplication == null) {
            return null;
        }
        return SliceSender.createSingleSliceSender(syncApplication, receiverId);
    }

    /**
     * 传入siteId,chatId,发送一个消息ack请求
     * @param siteId siteId
     * @param chatId chatId
     * @param listener listener
     */
    private static void sendReadAck(final long siteId, final long chatId, final OnReceiveListener listener) {
        // Follows the shared waiting pattern: queued before init, otherwise sent once the
        // registration id is delivered.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        getRegistIdSafely(new OnGetCallBack<Long>() {
                            @Override
                            public void onGet(Long registId) {
                                RequestEntity readAckRequestEntity = syncApplication.
                                        getRequestEntityFactory().createReadAckRequestEntity
                                        (siteId, chatId, registId);
                                // Read acks are sent without waiting for a response but with retry
                                // enabled, so the listener may never receive a reply for them.
                                sendRequest(readAckRequestEntity, listener, false, true);
                            }
                        });
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            getRegistIdSafely(new OnGetCallBack<Long>() {
                @Override
                public void onGet(Long registId) {
                    RequestEntity readAckRequestEntity = syncApplication.
                            getRequestEntityFactory().createReadAckRequestEntity
                            (siteId, chatId, registId);
                    // Same flags as the queued path: no response expected, retry on.
                    sendRequest(readAckRequestEntity, listener, false, true);
                }
            });
        }
    }

    /**
     * 传入一些参数，发送一条transition消息
     * @param targetId targetId
     * @param messageId messageId
     * @param messageType messageType
     * @param content content
     * @param extra extra
     * @param onReceiveListener onReceiveListener
     */
    public static void sendAllSet(final long targetId, final String messageId, final int messageType,
                                  final byte[] content, final byte[] extra,
                                  final OnReceiveListener onReceiveListener) {
        // Sends a transition message to a target. The message id is passed through as given, with
        // no generated default, unlike the message methods above.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        getRegistIdSafely(new OnGetCallBack<Long>() {
                            @Override
                            public void onGet(Long registId) {
                                RequestEntity requestEntity = syncApplication.getRequestEntityFactory()
                                        .createAllSetRequestEntity(targetId, messageId, messageType,
                                                content, extra, registId);
                                // Expects a response but is not retried, so a failed send is
                                // reported once through the listener.
                                sendRequest(requestEntity, onReceiveListener, true, false);
                            }
                        });
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            getRegistIdSafely(new OnGetCallBack<Long>() {
                @Override
                public void onGet(Long registId) {
                    RequestEntity requestEntity = syncApplication.getRequestEntityFactory()
                            .createAllSetRequestEntity(targetId, messageId, messageType,
                                    content, extra, registId);
                    // Direct path with the same flags: response expected, no retry.
                    sendRequest(requestEntity, onReceiveListener, true, false);
                }
            });
        }

    }

    /**
     * 传入hostname和port以及header和body发送一个HttpTranspond请求
     * @param hostname hostname
     * @param port port
     * @param header header
     * @param body body
     * @param onReceiveListener onReceiveListener
     */
    public static void sendHttpTranspond(final String hostname, final int port,
         final byte[] header, final byte[] body, final OnReceiveListener onReceiveListener) {
        // The only request method here that needs no registration id, so on the queued path the
        // entity is built right after the wait.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        // The target host and port travel inside the entity together with the raw
                        // header and body bytes; they are not checked with AppUtil as the init
                        // addresses are.
                        RequestEntity transpondRequestEntity = syncApplication.getRequestEntityFactory().createTranspondRequestEntity
                                (hostname, port, header, body);
                        // Response expected, no retry; this call runs on the worker thread while
                        // the lock is still held.
                        sendRequest(transpondRequestEntity, onReceiveListener, true, false);
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
                RequestEntity transpondRequestEntity = syncApplication.getRequestEntityFactory().createTranspondRequestEntity
                        (hostname, port, header, body);
                // Direct path: built and sent on the caller's thread with the same flags.
                sendRequest(transpondRequestEntity, onReceiveListener, true, false);
        }

    }


    /**
     * 传入语音id和该id的语音分片数量，拼出完整的语音
     * @param voiceId voiceId
     * @param sliceCount sliceCount
     * @return 完整语音的字节数组
     */
    public static byte[] buildFullVoice(final String voiceId, final int sliceCount) {
        // Returns null before init; otherwise the slice receiver manager assembles the slices it
        // holds for this voice id, given the expected slice count.
        if (syncApplication == null) {
            return null;
        }
        return syncApplication.getSliceReceiverManager().buildFullVoice(voiceId, sliceCount);
    }

    /**
     * 发送同步请求
     * @param syncKey syncKey
     * @param messageType messageType
     * @param onReceiveFinishListener onReceiveFinishListener
     */
    public static void sendSyncRequest(final long syncKey, final int messageType,
                           final OnReceiveFinishListener onReceiveFinishListener) {
        // Queued before init; the request, including how syncKey and messageType are used, is left
        // entirely to the app's own sendSyncRequest.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        syncApplication.sendSyncRequest(syncKey, messageType, onReceiveFinishListener);
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            // Direct path on the caller's thread; completion is reported through
            // onReceiveFinishListener, not an OnReceiveListener.
            syncApplication.sendSyncRequest(syncKey, messageType, onReceiveFinishListener);
        }
    }

    /**
     * 传入siteId和type，发送清空消息记录请求
     * @param siteId siteId
     * @param type type
     * @param onReceiveListener onReceiveListener
     */
    public static void clearMsgRecord(final long siteId, final long type, final OnReceiveListener onReceiveListener) {
        // Clears message records for a site and type, using the shared waiting pattern before
        // init.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        getRegistIdSafely(new OnGetCallBack<Long>() {
                            @Override
                            public void onGet(Long registId) {
                                // Entity built from site id, type and registration id; response
                                // expected, no retry.
                                RequestEntity requestEntity = syncApplication.getRequestEntityFactory()
                                        .createClearMsgRequestEntity(siteId, type, registId);
                                sendRequest(requestEntity, onReceiveListener, true, false);
                            }
                        });
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            getRegistIdSafely(new OnGetCallBack<Long>() {
                @Override
                public void onGet(Long registId) {
                    RequestEntity requestEntity = syncApplication.getRequestEntityFactory()
                            .createClearMsgRequestEntity(siteId, type, registId);
                    // Direct path with the same flags once the registration id arrives.
                    sendRequest(requestEntity, onReceiveListener, true, false);
                }
            });
        }
    }

    /**
     * Common send path. It reads the static field, so it is only reached after the app exists. The
     * flags and listener are set before send so the request knows them when it goes out.
     */
    private static void sendRequest(RequestEntity requestEntity, OnReceiveListener listener,
                                    boolean needResponse, boolean needRetry) {
        Request request = Request.createRequest(syncApplication, requestEntity);
        request.setNeedResponse(needResponse);
        request.setNeedRetry(needRetry);
        request.setOnReceiveListener(listener);
        request.send();
    }

    /**
     * 获取注册id
     * @return 注册id，未获取到时为0
     */
    public static long getRegistId() {
        // Reads the cached registration info without waiting. It returns 0 when the app is
        // missing, the info is null or its id is 0.
        long registId = 0;
        if (syncApplication != null) {
            SyncRegistInfo syncRegistInfo = syncApplication.getSyncRegistInfo();
            if (syncRegistInfo != null && syncRegistInfo.getRegistId() != 0) {
                registId = syncRegistInfo.getRegistId();
            }
        }
        return registId;
    }

    /**
     * 安全获取注册id
     * @param onGetCallBack callback
     */
    public static void getRegistIdSafely(final OnGetCallBack<Long> onGetCallBack) {
        // Two nested async lookups: first the app, waiting for init if needed, then the app's
        // registration info. The caller's callback runs at the end of this chain with just the
        // numeric id.
        getSyncApplicationSafely(new OnGetCallBack<SyncApplication>() {
            @Override
            public void onGet(SyncApplication app) {
                app.getSyncRegistInfoSafely(new OnGetCallBack<SyncRegistInfo>() {
                    @Override
                    public void onGet(SyncRegistInfo syncRegistInfo) {
                        // The null check sits in the innermost callback, so a null argument throws
                        // only when the registration info is delivered, on that thread, not at the
                        // call site.
                        if (onGetCallBack == null) {
                            throw new NullPointerException("OnGetCallBack is null!");
                        }
                        onGetCallBack.onGet(syncRegistInfo.getRegistId());
                    }
                });
            }
        });
    }


    /**
     * 设置别名和标签
     * @param alias alias
     * @param tag tag
     * @param onReceiveListener onReceiveListener
     */
    public static void setAliasAndTag(final String alias, final String tag, final OnReceiveListener onReceiveListener) {
        // Only a null alias is rejected; an empty alias and a null tag are passed on to the entity
        // factory unchanged.
        if (alias == null) {
            LogUtil.e("SYNC-PUSH", "alias is null!");
            return;
        }
        // Before init the request is queued, using the same waiting pattern as the other request
        // methods.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        getRegistIdSafely(new OnGetCallBack<Long>() {
                            @Override
                            public void onGet(Long registId) {
                                // The alias/tag entity is sent through SetAliasAndTagRequest
                                // directly, not through sendRequest, so its response and retry
                                // behaviour comes from that class.
                                AliasAndTagRequestEntity aliasAndTagRequestEntity = syncApplication.getRequestEntityFactory()
                                        .createAliasAndTagRequestEntity(alias, tag, registId);
                                SetAliasAndTagRequest setAliasAndTagRequest = new SetAliasAndTagRequest(syncApplication, aliasAndTagRequestEntity, onReceiveListener);
                                setAliasAndTagRequest.send();
                            }
                        });
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            getRegistIdSafely(new OnGetCallBack<Long>() {
                @Override
                public void onGet(Long registId) {
                    AliasAndTagRequestEntity aliasAndTagRequestEntity = syncApplication.getRequestEntityFactory()
                            .createAliasAndTagRequestEntity(alias, tag, registId);
                    SetAliasAndTagRequest setAliasAndTagRequest = new SetAliasAndTagRequest(syncApplication, aliasAndTagRequestEntity, onReceiveListener);
                    setAliasAndTagRequest.send();
                }
            });
        }
    }

    /**
     * 发送第三方推送消息请求
     * @param alias alias
     * @param onReceiveListener onReceiveListener
     */
    public static void sendThirdSyncTrigger(final String alias, final OnReceiveListener onReceiveListener) {
        // The alias is not checked here; a null alias goes into the entity as it is.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        getRegistIdSafely(new OnGetCallBack<Long>() {
                            @Override
                            public void onGet(Long registId) {
                                // Built with the alias and registration id and sent through
                                // ThirdSyncTriggerRequest.
                                ThirdSyncTriggerRequestEntity thirdSyncTriggerRequestEntity = syncApplication.getRequestEntityFactory()
                                        .createThirdSyncTriggerRequestEntity(alias, registId);
                                ThirdSyncTriggerRequest thirdSyncTriggerRequest = new ThirdSyncTriggerRequest(syncApplication, thirdSyncTriggerRequestEntity, onReceiveListener);
                                thirdSyncTriggerRequest.send();
                            }
                        });
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            getRegistIdSafely(new OnGetCallBack<Long>() {
                @Override
                public void onGet(Long registId) {
                    ThirdSyncTriggerRequestEntity thirdSyncTriggerRequestEntity = syncApplication.getRequestEntityFactory()
                            .createThirdSyncTriggerRequestEntity(alias, registId);
                    ThirdSyncTriggerRequest thirdSyncTriggerRequest = new ThirdSyncTriggerRequest(syncApplication, thirdSyncTriggerRequestEntity, onReceiveListener);
                    thirdSyncTriggerRequest.send();
                }
            });
        }
    }

    /**
     * 发送第三方消息同步请求
     * @param alias alias
     * @param recentReceiveNofitication recentReceiveNofitication
     * @param messageType messageType
     * @param messageCount messageCount
     * @param onReceiveFinishListener onReceiveFinishListener
     */
    public static void sendThirdSyncRequest(final String alias, final long recentReceiveNofitication, final int messageType,
                           final int messageCount, final OnReceiveFinishListener onReceiveFinishListener) {
        // Queued before init; otherwise the app's sendThirdSyncRequest receives the alias,
        // recent-notification value, type and count exactly as passed.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        syncApplication.sendThirdSyncRequest(alias, recentReceiveNofitication,
                                messageType, messageCount, onReceiveFinishListener);
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            syncApplication.sendThirdSyncRequest(alias, recentReceiveNofitication,
                    messageType, messageCount, onReceiveFinishListener);
        }
    }

    /**
     * May return null before init or in a process that returned early from init; unlike
     * getSyncApplicationSafely it never waits.
     */
    public static SyncApplication getSyncApplication() {
        return syncApplication;
    }

    /**
     * 安全获取syncApplication，不会导致主线程阻塞
     * @param onGetCallBack callback
     */
    public static void getSyncApplicationSafely(final OnGetCallBack<SyncApplication> onGetCallBack) {
        // Unlike getRegistIdSafely, a null callback fails here immediately on the caller's thread.
        if (onGetCallBack == null) {
            throw new NullPointerException("onGetCallBack is null.");
        }
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        // The callback runs on the worker thread while the lock is held, so other
                        // queued tasks wait until it returns. A callback that itself waits on the
                        // lock from another thread would stall them.
                        onGetCallBack.onGet(syncApplication);
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            // When the app already exists, the callback runs synchronously on the caller's thread
            // before this method returns.
            onGetCallBack.onGet(syncApplication);
        }
    }

    /**
     * 动态设置心跳参数
     * @param minPeriod minPeriod
     * @param maxPeriod maxPeriod
     * @param period period
     * @param maxTryCount maxTryCount
     */
    public static void setHeartbeatPeriod(final int minPeriod, final int maxPeriod, final int period, final int maxTryCount) {
        // Queued before init so the heartbeat settings reach the app once it exists. The four
        // values are passed through unchecked, so their meaning and ranges are left to the app.
        if (syncApplication == null) {
            AsyncExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        if (syncApplication == null) {
                            LogUtil.d("SYNC-PUSH", "waiting for sync app init...");
                            initCondition.await();
                            LogUtil.d("SYNC-PUSH", "sync app waiting was signal...");
                        }
                        syncApplication.setHeartbeatPeriod(minPeriod, maxPeriod, period, maxTryCount);
                    } catch (InterruptedException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    } finally {
                        lock.unlock();
                    }
                }
            });
        } else {
            syncApplication.setHeartbeatPeriod(minPeriod, maxPeriod, period, maxTryCount);
        }
    }

    /**
     * 退出并释放资源
     */
    public static void exit() {
        // Calls exit on the app but leaves the static field set. A later init therefore takes the
        // disable-and-reconnect branch on the same instance instead of creating a new one.
        if (syncApplication != null) {
            syncApplication.exit();
        }
    }

    /**
     * 清除第三方推送通知栏入口，华为设备不做处理
     * @param context context
     */
    public static void clearThirdPushNotification(Context context) {
        // Manufacturer matching is case-insensitive. Huawei devices are left untouched, Xiaomi
        // uses MiPushClient, and every other brand uses the Umeng agent.
        String deviceBrand = Build.MANUFACTURER;
        if (!deviceBrand.equalsIgnoreCase("HUAWEI")) {
            if (deviceBrand.equalsIgnoreCase("XIAOMI")) {
                MiPushClient.clearNotification(context);
            } else {
               PushAgent.getInstance(context).clearLocalNotifications();
            }
        }
    }

    /**
     * 开启第三方推送和兼容友盟推送
     * @param context context
     */
    public static void startThirdPush(Context context) {
        // Like init, only the main process, whose name equals the package name, sets up
        // third-party push; a null process name is allowed through.
        String curProcessName = AppUtil.getCurProcessName(context);
        if (curProcessName != null && !curProcessName.equals(context.getPackageName())) {
            return;
        }

        LogUtil.i("init process:" + curProcessName + ",pkgName:" + context.getPackageName());
        String deviceBrand = Build.MANUFACTURER;
        // Exactly one provider is set up per device, chosen by manufacturer. The components of the
        // other two SDKs are disabled so their declared receivers and services stay inactive.
        if (deviceBrand.equalsIgnoreCase("HUAWEI")) {
            LogUtil.d("INIT HUAWEI PUSH...");
            disableXiaomiComponents(context);
            disableUmengComponents(context);

            // On Huawei devices a token is requested and normal (non-notification) messages are
            // switched on; stopThirdPush switches the latter off again.
            PushManager.requestToken(context);
            PushManager.enableReceiveNormalMsg(context, true);
        } else if (deviceBrand.equalsIgnoreCase("XIAOMI")) {
            LogUtil.d("INIT XIAOMI PUSH...");
            disableHuaweiComponents(context);
            disableUmengComponents(context);

            String appId = "YOUR_XIAOMI_APP_ID";
            String appKey = "YOUR_XIAOMI_APP_KEY";
            // Registers with Xiaomi push using the app id and key above; the registration id is
            // then read and logged right away.
            MiPushClient.registerPush(context, appId, appKey);
            LogUtil.i("xiaomi registerId:" + MiPushClient.getRegId(context));
        } else {
            LogUtil.d("INIT UMENG PUSH...");
            disableHuaweiComponents(context);
            disableXiaomiComponents(context);

            // Every other brand falls through to Umeng. The Umeng agent is set up here, while
            // enableUmengPush enables it and receives the registration id.
            final PushAgent mPushAgent = PushAgent.getInstance(context);
            mPushAgent.setDebugMode(true);
            mPushAgent.setDisplayNotificationNumber(1);
            // The custom handler puts a de-duplication step in front of Umeng's default
            // notification display.
            mPushAgent.setMessageHandler(new UmengMessageHandler() {
                @Override
                public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                    LogUtil.d("umeng push notification msg received");
                    // Both keys default to 0 when the extras map or a key is missing, so such
                    // messages all share the pair (0, 0) in the check below.
                    long dialogId = 0;
                    long syncKey = 0;
                    Map<String, String> extra = uMessage.extra;
                    if (extra != null) {
                        if (extra.get("dialogId") != null) {
                            // A present but non-numeric value makes Long.valueOf throw
                            // NumberFormatException inside this handler.
                            dialogId = Long.valueOf(extra.get("dialogId"));
                        }
                        if (extra.get("syncKey") != null) {
                            syncKey = Long.valueOf(extra.get("syncKey"));
                        }
                    }
                    SyncNotificationManager syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
                    // The default display runs only for a (dialogId, syncKey) pair not yet marked;
                    // the pair is then marked. For example, two pushes with dialogId 7 and syncKey
                    // 42 show one notification.
                    if (!syncNotificationManager.isNotified(dialogId, syncKey)) {
                        super.dealWithNotificationMessage(context, uMessage);
                        syncNotificationManager.onShowNotification(dialogId, syncKey);
                    }
                }
            });
        }
    }

    /**
     * 兼容友盟推送
     * @param context context
     */
    public static void enableUmengPush(Context context) {
        // Acts only on devices that are neither Huawei nor Xiaomi, matching the Umeng branch
        // chosen in startThirdPush.
        String deviceBrand = Build.MANUFACTURER;
        if (!deviceBrand.equalsIgnoreCase("HUAWEI") && !deviceBrand.equalsIgnoreCase("XIAOMI")) {
            LogUtil.d("enable umeng push...");
            // Enables the Umeng agent; the callback only logs the registration id it receives and
            // stores nothing.
            PushAgent.getInstance(context).enable(new IUmengRegisterCallback() {

                @Override
                public void onRegistered(String registrationId) {
                    LogUtil.i("umeng registrationId:" + registrationId);
                }
            });
        }
    }

    /**
     * 停止第三方即友盟推送
     * @param context context
     */
    public static void stopThirdPush(Context context) {
        // Uses the same three-way manufacturer split as startThirdPush, so it stops whichever
        // provider that method started on this device.
        String deviceBrand = Build.MANUFACTURER;
        if (deviceBrand.equalsIgnoreCase("HUAWEI")) {
            LogUtil.d("STOP HUAWEI PUSH...");
            // Huawei is stopped only by turning off normal-message delivery; the token is not
            // released.
            PushManager.enableReceiveNormalMsg(context, false);
        } else if (deviceBrand.equalsIgnoreCase("XIAOMI")) {
            LogUtil.d("STOP XIAOMI PUSH...");
            MiPushClient.unregisterPush(context);
        } else {
            LogUtil.d("STOP UMENG PUSH...");
            PushAgent.getInstance(context).disable();
        }
    }

    /**
     * Disables Huawei's receivers and service in this app's package. DONT_KILL_APP keeps the
     * running app alive while the change is applied, and the setting stays in effect until
     * something re-enables it.
     */
    private static void disableHuaweiComponents(Context context) {
        ComponentName pushEventReceiverComp = new ComponentName(context, PushEventReceiver.class.getName());
        ComponentName pushBootReceiverComp = new ComponentName(context, PushBootReceiver.class.getName());
        ComponentName pushServiceComp = new ComponentName(context, PushService.class.getName());

        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(pushEventReceiverComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(pushBootReceiverComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(pushServiceComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Disables the Xiaomi push service, job service and ping receiver the same way, without
     * killing the app.
     */
    private static void disableXiaomiComponents(Context context) {
        ComponentName xmPushServiceComp = new ComponentName(context, XMPushService.class.getName());
        ComponentName jobServiceComp = new ComponentName(context, XMJobService.class.getName());
        ComponentName pingReceiverComp = new ComponentName(context, PingReceiver.class.getName());

        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(xmPushServiceComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(jobServiceComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(pingReceiverComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

    /**
     * Disables the Umeng receivers and services declared in this app, so they stay inactive on
     * Huawei and Xiaomi devices.
     */
    private static void disableUmengComponents(Context context) {
        ComponentName systemReceiver = new ComponentName(context, SystemReceiver.class.getName());
        ComponentName messageReceiver = new ComponentName(context, MessageReceiver.class.getName());
        ComponentName electionReceiver = new ComponentName(context, ElectionReceiver.class.getName());
        ComponentName intentService = new ComponentName(context, UmengIntentService.class.getName());
        ComponentName messageIntentReceiverService = new ComponentName(context, UmengMessageIntentReceiverService.class.getName());
        ComponentName umengService = new ComponentName(context, UmengService.class.getName());

        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(systemReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(messageReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(electionReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(intentService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(messageIntentReceiverService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

    /**
     * 设置服务为常驻后台模式
     * @param isServiceMode 是否是服务常驻模式
     */
    @Deprecated
    public static void setServiceMode(boolean isServiceMode) {
        // Writes the static flag on ConnectionServiceManager directly; how the flag is used, and
        // when it is read, is left to that class.
        ConnectionServiceManager.serviceMode = isServiceMode;
    }

    /**
     * 添加推送连接状态监听器
     * @param listener listener
     */
    public static void addOnPushStatusListener(OnPushStatusListener listener) {
        // Listener registration goes through static methods on SyncApplication rather than the
        // instance, so listeners can be added before init has created the app.
        SyncApplication.addOnPushStatusListener(listener);
    }

    /**
     * 移除推送连接状态监听器
     * @param listener listener
     */
    public static void removeOnPushStatusListener(OnPushStatusListener listener) {
        // Removal also uses the static registry, so it works whether or not the app exists.
        SyncApplication.removeOnPushStatusListener(listener);
    }

    /**
     * 移除所有推送连接状态监听器
     */
    public static void removeAllOnPushStatusListener() {
        // Clears every registered push status listener from the static registry, with or without
        // an app instance.
        SyncApplication.removeAllOnPushStatusListener();
    }

    /**
     * 设置统计监听器
     * @param onPushCollectListener onPushCollectListener
     */
    public static void setOnPushCollectListener(OnPushCollectListener onPushCollectListener) {
        // Sets the collect listener on SyncApplication statically; as with the status listeners,
        // this works before init.
        SyncApplication.setOnPushCollectListener(onPushCollectListener);
    }

    /**
     * 用来测试线上sdk的hotfix功能是否正常
     */
    public static void hotfixTest(Context context) {
        // Calls HotfixTest.test with a false flag and two fixed message strings; it does not touch
        // the shared SyncApplication.
        HotfixTest.test(context,false,"I am a bug in im sdk","I fix a bug in im sdk");
    }
}
