/*
 * Runs third-party sync requests one at a time per alias. An inform raises the stored alias key
 * and then enqueues a task; enqueueRequest enqueues an already built ThirdSyncRequest the same
 * way. Each alias has a FIFO task queue, a lock flag and a single-thread executor. The first
 * enqueue on an unlocked alias locks it and calls drainQueue, which hands one task to the
 * executor. Each task calls onNext when its request finishes or is skipped, which drains the next
 * task, and an empty queue unlocks the alias. Queues and flags are static; executors belong to the
 * instance.
 */
package com.brirevan.sync.response.handler;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.third.ThirdSyncRequestEntity;
import com.brirevan.sync.entity.response.third.ThirdSyncInformResponseEntity;
import com.brirevan.sync.listener.OnNextCallback;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.request.ThirdSyncRequest;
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

public class ThirdSyncInformHandler extends SyncHandler {
    private static Map<String, Queue<Runnable>> requestQueues = new ConcurrentHashMap<>();
    /**
     * A true flag means a task for the alias is running or has been handed to its executor; a
     * missing entry reads as unlocked.
     */
    private static Map<String, AtomicBoolean> aliasLocks = new HashMap<>();
    /**
     * One single-thread executor per alias, so at most one task of an alias runs at a time on it.
     * Created lazily in drainQueue and removed only by clearQueues.
     */
    private Map<String, ExecutorService> executors = new HashMap<>();

    public ThirdSyncInformHandler(SyncApplication syncApplication) {
        super(syncApplication);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    protected void clearQueues() {
        synchronized (requestQueues) {
            requestQueues.clear();
        }
        synchronized (aliasLocks) {
            aliasLocks.clear();
        }
        synchronized (this.executors) {
            for (Map.Entry<String, ExecutorService> entry : this.executors.entrySet()) {
                entry.getValue().shutdownNow();
            }
            this.executors.clear();
        }
    }


    @Override
    public void handleResponse(Request request, Response response) {
        if (((ThirdSyncInformResponseEntity) response.getResponseEntity()) == null) {
            LogUtil.e("SYNC-PUSH", "entity is null");
        } else {
            handleInform(response);
        }
    }


    /**
     * The alias key is raised before enqueuing and never lowered. Example: stored 30, inform 35 →
     * 35; inform 25 → stays 30, yet the task is still queued. The send decision later compares
     * against the separate third sync key.
     */
    private void handleInform(Response response) {
        ThirdSyncInformResponseEntity thirdSyncInformResponseEntity = (ThirdSyncInformResponseEntity) response.getResponseEntity();
        final String alias = thirdSyncInformResponseEntity.getAlias();
        final String pkgName = thirdSyncInformResponseEntity.getPkgName();
        final long syncKey = thirdSyncInformResponseEntity.getSyncKey();
        SyncKeyManager syncKeyManager = this.application.getSyncKeyManager();
        if (syncKey > syncKeyManager.getSyncKeyForAlias(pkgName, alias)) {
            syncKeyManager.updateSyncKeyForAlias(pkgName, alias, syncKey);
        }
        enqueueInform(pkgName, alias, syncKey);
    }


    /**
     * The task captures this inform's key. When it runs, runInformRequest decides whether to send,
     * and onNext drains the next task of the alias on whichever thread calls it.
     */
    private void enqueueInform(final String pkgName, final String alias, final long syncKey) {
        getQueue(alias).offer(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ThirdSyncInformHandler.this.runInformRequest(ThirdSyncInformHandler.this.application, pkgName, alias, syncKey, new OnNextCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext() {
                        LogUtil.d("SYNC-PUSH", "third sync request on next");
                        ThirdSyncInformHandler.this.drainQueue(alias);
                    }
                });
            }
        });
        // When a task for this alias is already active, the new task just waits in the queue and
        // is picked up by the running task's onNext.
        if (isLocked(alias)) {
            LogUtil.w("SYNC-PUSH", "the alias [" + alias + "] is locked.");
            return;
        }
        lock(alias);
        drainQueue(alias);
    }


    /**
     * Queues the given request under the alias read from its entity; pkgName is used only for the
     * shouldSend check and logging when the task runs.
     */
    public void enqueueRequest(final String pkgName, final ThirdSyncRequest thirdSyncRequest) {
        final String alias = ((ThirdSyncRequestEntity) thirdSyncRequest.getRequestEntity()).getAlias();
        getQueue(alias).offer(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                ThirdSyncInformHandler.this.runRequest(pkgName, thirdSyncRequest, new OnNextCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext() {
                        LogUtil.d("SYNC-PUSH", "third sync request on next");
                        ThirdSyncInformHandler.this.drainQueue(alias);
                    }
                });
            }
        });
        if (isLocked(alias)) {
            LogUtil.w("SYNC-PUSH", "the alias [" + alias + "] is locked.");
            return;
        }
        lock(alias);
        drainQueue(alias);
    }


    /**
     * Creates the queue on first use under the requestQueues monitor, so concurrent callers for
     * one alias share one queue. Queues are removed only all at once by clearQueues.
     */
    private Queue<Runnable> getQueue(String alias) {
        Queue<Runnable> queue;
        synchronized (requestQueues) {
            queue = requestQueues.get(alias);
            if (queue == null) {
                queue = new LinkedBlockingQueue<>();
                requestQueues.put(alias, queue);
            }
        }
        return queue;
    }


    /**
     * Runs at most one task per call: the head of the queue goes to the alias executor, and the
     * next drain happens only from that task's onNext. A missing or empty queue releases the lock,
     * so the next enqueue starts draining again.
     */
    private void drainQueue(String alias) {
        ExecutorService executorService;
        Queue<Runnable> queue = requestQueues.get(alias);
        if (queue == null) {
            unlock(alias);
            return;
        }
        synchronized (this.executors) {
            executorService = this.executors.get(alias);
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
                this.executors.put(alias, executorService);
            }
        }
        Runnable runnable = queue.poll();
        if (runnable != null) {
            executorService.execute(runnable);
        } else {
            unlock(alias);
        }
    }


    /**
     * The request starts from the local third sync key; the inform's key only decides whether to
     * send. Example: third sync key 100, inform 105, no pending request at 105 or higher → a
     * request from 100 is sent. An inform of 100 is skipped and onNext runs at once.
     */
    private void runInformRequest(SyncApplication syncApplication, String pkgName, String alias, long syncKey, final OnNextCallback onNextCallback) {
        long thirdSyncKey = syncApplication.getSyncKeyManager().getThirdSyncKey(pkgName, alias);
        if (!shouldSend(syncApplication, pkgName, alias, syncKey)) {
            onNextCallback.onNext();
            return;
        }
        LogUtil.d("SYNC-PUSH", "send third sync request,pkgName:" + pkgName + ",alias:" + alias + ",syncKey:" + thirdSyncKey);
        sendThirdSyncRequest(syncApplication, pkgName, alias, thirdSyncKey, new OnReceiveFinishListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d("SYNC-PUSH", "third sync request finished");
                onNextCallback.onNext();
            }
        });
    }


    /**
     * The finish listener is set before send, so the alias moves on through onNext when the
     * request finishes. A skipped request is never sent and calls onNext directly.
     */
    private void runRequest(String pkgName, ThirdSyncRequest request, final OnNextCallback onNextCallback) {
        ThirdSyncRequestEntity thirdSyncRequestEntity = (ThirdSyncRequestEntity) request.getRequestEntity();
        String alias = thirdSyncRequestEntity.getAlias();
        long syncKey = thirdSyncRequestEntity.getSyncKey();
        if (!shouldSend(this.application, pkgName, alias, syncKey)) {
            onNextCallback.onNext();
            return;
        }
        LogUtil.d("SYNC-PUSH", "send third sync request,pkgName:" + pkgName + ",alias:" + alias + ",syncKey:" + syncKey);
        request.setOnReceiveFinishListener(new OnReceiveFinishListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFinish() {
                LogUtil.d("SYNC-PUSH", "third sync request finished");
                onNextCallback.onNext();
            }
        });
        request.send();
    }

    /**
     * Returns true only when syncKey is above the local third sync key and no pending request for
     * the same alias already asks for syncKey or more. Example: local 10, syncKey 12, a pending
     * request for the alias at 12 → false; pending at 11 → true. The pending check compares alias
     * only, not pkgName.
     */
    public static boolean shouldSend(SyncApplication syncApplication, String pkgName, String alias, long syncKey) {
        int i;
        long thirdSyncKey = syncApplication.getSyncKeyManager().getThirdSyncKey(pkgName, alias);
        if (syncKey > thirdSyncKey) {
            // 113: command of pending third sync requests
            Iterator<Request> it = syncApplication.getRequestManager().getRequestsByCommand(113).iterator();
            // i becomes 1 at the first matching pending request and 0 when the iterator runs out.
            while (true) {
                if (!it.hasNext()) {
                    i = 0;
                    break;
                }
                ThirdSyncRequestEntity thirdSyncRequestEntity = (ThirdSyncRequestEntity) it.next().getRequestEntity();
                if (thirdSyncRequestEntity.getAlias().equals(alias) && thirdSyncRequestEntity.getSyncKey() >= syncKey) {
                    LogUtil.w("SYNC-PUSH", "the sync inform is on deal,syncKey:" + syncKey);
                    i = 1;
                    break;
                }
            }
            if (i != 0) {
                return false;
            }
            return true;
        }
        LogUtil.w("SYNC-PUSH", "this sync inform has been deal, localSyncKey: " + thirdSyncKey + ", syncKey: " + syncKey);
        return false;
    }


    /**
     * An alias never locked, or one whose flag was dropped by clearQueues, reads as unlocked.
     */
    private boolean isLocked(String alias) {
        synchronized (aliasLocks) {
            AtomicBoolean atomicBoolean = aliasLocks.get(alias);
            if (atomicBoolean == null) {
                return false;
            }
            return atomicBoolean.get();
        }
    }

    private void lock(String alias) {
        synchronized (aliasLocks) {
            AtomicBoolean atomicBoolean = aliasLocks.get(alias);
            if (atomicBoolean == null) {
                aliasLocks.put(alias, new AtomicBoolean(true));
            } else {
                atomicBoolean.set(true);
            }
        }
    }

    private void unlock(String alias) {
        synchronized (aliasLocks) {
            AtomicBoolean atomicBoolean = aliasLocks.get(alias);
            if (atomicBoolean == null) {
                aliasLocks.put(alias, new AtomicBoolean(false));
            } else {
                atomicBoolean.set(false);
            }
        }
    }


    /**
     * Builds the entity from alias, start key and registration id, with 1 and 10 passed as given.
     * It then calls setAlias with pkgName before sending. The listener, which may be null, goes to
     * the ThirdSyncRequest constructor.
     */
    protected static void sendThirdSyncRequest(SyncApplication syncApplication, String pkgName, String alias, long syncKey, OnReceiveFinishListener onReceiveFinishListener) {
        long registId = syncApplication.getSyncRegistInfo().getRegistId();
        ThirdSyncRequestEntity requestEntity = syncApplication.getRequestEntityFactory().createThirdSyncRequestEntity(alias, syncKey, 1, 10, registId);
        ThirdSyncRequest thirdSyncRequest = new ThirdSyncRequest(syncApplication, requestEntity, onReceiveFinishListener);
        thirdSyncRequest.setAlias(pkgName);
        thirdSyncRequest.send();
    }
}
