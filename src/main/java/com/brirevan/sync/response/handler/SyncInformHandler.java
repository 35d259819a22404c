/*
 * Handles sync inform messages and runs sync work one task at a time per account. Each inform
 * raises the remote sync key and queues a task; enqueueRequest queues third-party sync requests
 * the same way. Tasks for one account run on that account's single-thread executor. A per-account
 * flag marks that a task chain is running. Each task, once its request finishes or proves
 * unneeded, calls onNext, which runs the next queued task or clears the flag when the queue is
 * empty. isPendingInform skips work already covered by the local key or by a pending command-12
 * request for the same account.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.entity.request.SyncRequestEntity;
import com.brirevan.sync.entity.response.SyncInformResponseEntity;
import com.brirevan.sync.listener.OnNextCallback;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.request.SyncRequest;
import com.brirevan.sync.response.DataSourceConfig;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.SyncKeyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责处理同步通知的消息。
 */
public class SyncInformHandler extends SyncHandler {
    /**
     * Holds each account's pending tasks in order. Queues are created on demand by getQueue under
     * the queues monitor.
     */
    final private Map<Long, Queue<Runnable>> queues = new ConcurrentHashMap<>();
    /**
     * A true flag means a task chain is active for the account, so new tasks only need to be
     * queued. This is a plain HashMap, so all access goes through the locks monitor.
     */
    final private Map<Long, AtomicBoolean> locks = new HashMap<>();
    /**
     * One single-thread executor per account, created on the first runNext for that account and
     * shut down only by clearQueues.
     */
    final private Map<Long, ExecutorService> executors = new HashMap<>();

    public SyncInformHandler(SyncApplication application) {
        super(application);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void clearQueues() {
        // Clearing drops pending tasks and running flags, and shutdownNow stops each executor. The
        // next runNext for an account creates a fresh executor.
        synchronized (queues) {
            queues.clear();
        }
        synchronized (locks) {
            locks.clear();
        }
        synchronized (executors) {
            for (Map.Entry<Long, ExecutorService> entry : executors.entrySet()) {
                entry.getValue().shutdownNow();
            }
            executors.clear();
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        SyncInformResponseEntity entity = (SyncInformResponseEntity) response.getResponseEntity();
        // Informs with no entity, account id 0, or an account the data source manager rejects are
        // ignored without queuing anything.
        if (null == entity) {
            LogUtil.e("SYNC-PUSH", "entity is null");
            return;
        }
        long imAccountId = entity.getImAccountId();
        if (imAccountId == 0) {
            LogUtil.e("SYNC-PUSH", "imAccountId == 0,entity:" + entity);
            return;
        }
        if (!application.getDataSourceManager().isAccountValid(imAccountId)) {
            return;
        }
        handleInform(response);
    }

    private void handleInform(Response response) {
        SyncInformResponseEntity entity = (SyncInformResponseEntity) response.getResponseEntity();
        final long syncKey = entity.getSyncKey();
        SyncKeyManager syncKeyManager = application.getSyncKeyManager();
        // The remote key only grows. At remote 80, an inform at 70 leaves it at 80, while one at
        // 90 raises it. The task is queued either way, and isPendingInform decides later whether a
        // request is needed.
        if (syncKey > syncKeyManager.getRemoteSyncKey()) {
            syncKeyManager.setRemoteSyncKey(syncKey);
        }
        enqueueInform(entity.getImAccountId(), syncKey);
    }

    /**
     * 发送同步请求
     *
     * @param syncKey  同步点
     * @param listener 同步完毕的监听器
     */
    static void sendSyncRequest(final SyncApplication application,
            final long syncKey, final OnReceiveFinishListener listener) {

        DataSourceConfig config = application.getDataSourceManager().getConfig();
        // With no config it returns without sending, so the listener is never called. syncIfNeeded
        // checks the config itself for this reason.
        if (config == null) {
            LogUtil.w("SYNC-PUSH", "no find the DataSourceConfig");
            return;
        }
        // The regist id is taken from SyncPushClient here, whereas the ack senders read it from
        // application.getSyncRegistInfo().
        long registId = SyncPushClient.getRegistId();
        SyncRequestEntity entity = application.getRequestEntityFactory()
                .createSyncRequestEntity(syncKey, config.getPageSize(), registId);
        SyncRequest request = new SyncRequest(application, entity, listener);
        request.send();
    }

    private void enqueueInform(final long imAccountId, final long syncKey) {
        // The task captures this inform's key for the pending check, but the sync request itself
        // starts from whatever the local key is when the task runs.
        getQueue(imAccountId).offer(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                syncIfNeeded(application, imAccountId, syncKey, new OnNextCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext() {
                        LogUtil.d("SYNC-PUSH", "sync request on next");
                        runNext(imAccountId);
                    }
                });
            }
        });
        // If no chain is running, this marks one as running and starts it. Otherwise the running
        // chain reaches the new task through onNext.
        if (!isLocked(imAccountId)) {
            lock(imAccountId);
            runNext(imAccountId);
            LogUtil.d("SYNC-PUSH", "execute the inform task");
        } else {
            LogUtil.w("SYNC-PUSH", "the imAccountId [" + imAccountId + "] is locked.");
        }
    }

    /**
     * 入队请求，按顺序执行
     */
    public void enqueueRequest(final SyncRequest request) {
        final SyncRequestEntity requestEntity = (SyncRequestEntity) request.getRequestEntity();
        // The queue is chosen by the request entity's account id, so third-party requests and
        // informs for one account share a single queue and order.
        final long imAccountId = requestEntity.getImAccountId();

        getQueue(imAccountId).offer(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                executeRequest(request, new OnNextCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext() {
                        LogUtil.d("SYNC-PUSH", "sync request on next");
                        runNext(imAccountId);
                    }
                });
            }
        });
        if (!isLocked(imAccountId)) {
            lock(imAccountId);
            runNext(imAccountId);
            LogUtil.d("SYNC-PUSH", "enqueue the sync request");
        } else {
            LogUtil.w("SYNC-PUSH", "the imAccountId [" + imAccountId + "] is locked.");
        }
    }

    private Queue<Runnable> getQueue(long imAccountId) {
        synchronized (queues) {
            Queue<Runnable> queue = queues.get(imAccountId);
            if (queue == null) {
                // LinkedBlockingQueue lets offer from the calling thread and poll from executor
                // threads run concurrently.
                queue = new LinkedBlockingQueue<>();
                queues.put(imAccountId, queue);
            }
            return queue;
        }
    }

    private void runNext(long imAccountId) {
        // Reads the map directly; if clearQueues has removed the queue, the chain ends by clearing
        // the flag.
        Queue<Runnable> queue = queues.get(imAccountId);
        if (queue == null) {
            unlock(imAccountId);
            return;
        }
        ExecutorService executor;
        synchronized (executors) {
            executor = executors.get(imAccountId);
            if (executor == null) {
                // One thread per account runs that account's tasks in the order they are polled.
                executor = Executors.newSingleThreadExecutor();
                executors.put(imAccountId, executor);
            }
        }
        Runnable runnable;
        synchronized (locks) {
            // The empty-queue check and the flag reset happen under the locks monitor, so they
            // cannot interleave with lock, unlock or isLocked.
            runnable = queue.poll();
            if (runnable == null) {
                unlock(imAccountId);
                return;
            }
        }
        // The task runs asynchronously, so runNext returns at once; the chain continues only when
        // that task calls onNext.
        executor.execute(runnable);
    }

    /**
     * 如果正在等待同步,则进行同步请求,否则直接回调onNext
     *
     * @param application 代理类实例
     * @param imAccountId 为哪个账户同步
     * @param syncKey     同步到多少进度
     * @param callback    onNext回调
     */
    private void syncIfNeeded(SyncApplication application, final long imAccountId,
            long syncKey, final OnNextCallback callback) {

        // When nothing is pending, onNext is called straight away so the queue advances without
        // sending a request.
        if (!isPendingInform(application, imAccountId, syncKey)) {
            callback.onNext();
            return;
        }
        // The request starts from the current local key, not the inform's key. With a local key of
        // 40 and an inform at 60, the sync is requested from 40.
        long localSyncKey = application.getSyncKeyManager().getLocalSyncKey();
        LogUtil.i("SYNC-PUSH", "send sync request,imAccountId:" + imAccountId
                + ",syncKey:" + localSyncKey);
        // Without a config sendSyncRequest returns without calling the listener, so onNext is
        // called here to keep this account's queue moving.
        if (application.getDataSourceManager().getConfig() == null) {
            LogUtil.w("SYNC-PUSH", "no find the DataSourceConfig");
            callback.onNext();
            return;
        }
        // onNext fires only from onFinish, so later tasks for this account stay queued until this
        // request finishes.
        sendSyncRequest(application, localSyncKey, new OnReceiveFinishListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d("SYNC-PUSH", "sync request finished");
                callback.onNext();
            }
        });
    }

    /**
     * 执行三方手动触发的同步请求
     *
     * @param request  三方手动触发的同步请求
     * @param callback onNext回调
     */
    private void executeRequest(SyncRequest request, final OnNextCallback callback) {
        SyncRequestEntity requestEntity = (SyncRequestEntity) request.getRequestEntity();
        long imAccountId = requestEntity.getImAccountId();
        long syncKey = requestEntity.getSyncKey();

        // Unlike informs, the pending check uses the request's own key, and the request is sent as
        // built.
        if (!isPendingInform(application, imAccountId, syncKey)) {
            callback.onNext();
            return;
        }
        LogUtil.d("SYNC-PUSH", "send sync request,imAccountId:" + imAccountId + ",syncKey:" + syncKey);
        // Replaces any listener already set on the request, so that finishing it advances this
        // account's queue.
        request.setOnReceiveFinishListener(new OnReceiveFinishListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d("SYNC-PUSH", "sync request finished");
                callback.onNext();
            }
        });
        request.send();
    }

    /**
     * 检测是否还需要进行同步操作
     *
     * @param application 代理类实例
     * @param imAccountId 检测指定用户的同步状态
     * @param syncKey     检测指定的同步点
     * @return true表示还需同步，false表示已经同步过或正在同步，不用再次请求同步。
     */
    private static boolean isPendingInform(SyncApplication application,
            long imAccountId, long syncKey) {

        // Account 0 is treated as having nothing to sync.
        if (imAccountId == 0) {
            LogUtil.e("SYNC-PUSH", "imAccountId is 0");
            return false;
        }
        SyncKeyManager keyManager = application.getSyncKeyManager();
        long localSyncKey = keyManager.getLocalSyncKey();
        // Example: with a local key of 50, an inform at 50 or below counts as already handled,
        // while one at 51 goes on to the pending-request check.
        if (syncKey <= localSyncKey) {
            LogUtil.w("SYNC-PUSH", "this sync inform has been deal, " +
                    "localSyncKey: " + localSyncKey + ", syncKey: " + syncKey);
            return false;
        }

        // Scans pending requests under command 12, reading each entity as a SyncRequestEntity. A
        // request for the same account whose key is at least syncKey (for example, a pending 70
        // against an inform at 60) already covers the inform.
        Iterator iterator = application.getRequestManager().getRequestsByCommand(12).iterator();
        while (iterator.hasNext()) {
            SyncRequestEntity entity = (SyncRequestEntity) ((Request) iterator.next()).getRequestEntity();
            // 存在同一个用户待执行的同步请求
            if (entity.getImAccountId() == imAccountId && entity.getSyncKey() >= syncKey) {
                LogUtil.w("SYNC-PUSH", "the sync inform is on deal,syncKey:" + syncKey);
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the flag on first use. Like unlock and isLocked, it runs under the locks monitor.
     */
    private void lock(long imAccountId) {
        synchronized (locks) {
            AtomicBoolean ab = locks.get(imAccountId);
            if (ab == null) {
                locks.put(imAccountId, new AtomicBoolean(true));
            } else {
                ab.set(true);
            }
        }
    }

    private void unlock(long imAccountId) {
        synchronized (locks) {
            AtomicBoolean ab = locks.get(imAccountId);
            if (ab == null) {
                locks.put(imAccountId, new AtomicBoolean(false));
            } else {
                ab.set(false);
            }
        }
    }

    /**
     * A missing flag counts as unlocked, so an account's first task always starts a new chain.
     */
    private boolean isLocked(long imAccountId) {
        synchronized (locks) {
            AtomicBoolean ab = locks.get(imAccountId);
            if (ab == null) {
                return false;
            } else {
                return ab.get();
            }
        }
    }
}
