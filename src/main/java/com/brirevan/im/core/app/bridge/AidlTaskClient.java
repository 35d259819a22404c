package com.brirevan.im.core.app.bridge;

import android.content.Context;
import android.os.RemoteException;

import com.brirevan.im.core.app.bean.PushCallbackBean;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.config.DetectConfig;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.push.IPushService;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Carries the IM core's TaskRequests to the push service over its binder interface. The dataType
 * says which call: 1 register the app's callback, 2 server list, 3 detect settings, 4 send a
 * request's TLV data, 7 read the push state, 8 start with a server, 9 reset, 10 connect to a
 * server. A failed try is repeated retryTimes times (a negative count: until it succeeds or the
 * client is destroyed), waiting longer each time.
 */
public class AidlTaskClient {
    private static final String TAG = LogTag.tag("AidlTaskClient");
    private static final long MAX_RETRY_DELAY = 30000;

    private final Context context;
    private final PushServiceManager pushServiceManager;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "im-aidl-task");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile boolean destroyed;

    public AidlTaskClient(Context context, PushServiceManager pushServiceManager,
                          PushServiceManager.OnServiceConnectionListener listener) {
        this.context = context.getApplicationContext();
        this.pushServiceManager = pushServiceManager;
        pushServiceManager.setOnServiceConnectionListener(listener);
    }

    public Call newCall(TaskRequest request) {
        return new AidlCall(request);
    }

    public void destory() {
        destroyed = true;
        executor.shutdownNow();
        pushServiceManager.unbindService();
    }

    private Object perform(IPushService service, TaskRequest request) throws RemoteException {
        Object data = request.data();
        switch (request.dataType()) {
            case 1:
                PushCallbackBean callbackBean = (PushCallbackBean) data;
                service.addResponseCallback(callbackBean.clientId, callbackBean.pushCallback);
                return null;
            case 2:
                service.refreshServerConfig((List<ServerConfig>) data);
                return null;
            case 3:
                service.addDetectConfig((List<DetectConfig>) data);
                return null;
            case 4:
                service.sendSingleTLVData(context.getPackageName(), ((PushRequest) data).getEntity().toByteArray(),
                        (int) request.timeout());
                return null;
            case 7:
                return service.getPushInfo(context.getPackageName());
            case 8:
                service.init((ServerConfig) data);
                return null;
            case 9:
                service.reset();
                return null;
            case 10:
                service.connect((ServerConfig) data);
                return null;
            default:
                throw new IllegalArgumentException("unknown task dataType: " + request.dataType());
        }
    }

    private class AidlCall implements Call {
        private final TaskRequest request;
        private volatile boolean canceled;

        AidlCall(TaskRequest request) {
            this.request = request;
        }

        @Override
        public TaskRequest request() {
            return request;
        }

        @Override
        public TaskResponse execute() throws Exception {
            Exception last = null;
            long delay = 1000;
            for (int attempt = 0; request.retryTimes() < 0 || attempt <= request.retryTimes(); attempt++) {
                if (canceled || destroyed) {
                    throw new InterruptedException("task canceled: " + request);
                }
                if (attempt > 0) {
                    Thread.sleep(delay);
                    delay = Math.min(delay * 2, MAX_RETRY_DELAY);
                }
                try {
                    IPushService service = pushServiceManager.getService(request.timeout());
                    if (service == null) {
                        throw new RemoteException("push service not connected");
                    }
                    Object result = perform(service, request);
                    return new TaskResponse.Builder().code(1).desc("success").data(result).build();
                } catch (RemoteException e) {
                    last = e;
                    LogUtil.w(TAG, "try " + (attempt + 1) + " of " + request + " failed: " + e.getMessage());
                }
            }
            throw last;
        }

        @Override
        public void enqueue(final ResponseCallback responseCallback) {
            if (destroyed) {
                if (responseCallback != null) {
                    responseCallback.onFailure(this, new IllegalStateException("client destroyed"));
                }
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TaskResponse response;
                    try {
                        response = execute();
                    } catch (Exception e) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(AidlCall.this, e);
                        } else {
                            LogUtil.w(TAG, request + " failed", e);
                        }
                        return;
                    }
                    if (responseCallback != null) {
                        responseCallback.onResponse(AidlCall.this, response);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }
    }
}
