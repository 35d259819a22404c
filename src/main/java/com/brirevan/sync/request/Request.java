/*
 * Wraps a RequestEntity with the response, timeout, retry and cancel state kept for each request.
 * send and start both go through dispatch, which stamps sendTime and, when a response is expected,
 * re-registers the request with the application's RequestManager; only send also queues it for
 * transmission. Responses reach callers through innerListener, which forwards only the first
 * response until resetForRetry clears the flag and assigns a new RID. Retry delays move through
 * doubling random ranges and are capped at 300000 ms, five minutes.
 */
package com.brirevan.sync.request;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.listener.OnReceiveFinishListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.response.handler.SyncHandler;
import com.brirevan.sync.util.IDUtil;
import com.brirevan.sync.util.RandomUtil;
import com.brirevan.sync.util.TimeFormatUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class Request {

    protected SyncApplication application;
    protected RequestEntity requestEntity;
    protected OnReceiveListener onReceiveListener;
    /**
     * Set once the first response passes innerListener. Later responses are logged and dropped
     * until resetForRetry clears it.
     */
    protected boolean hasOnReceive;
    protected boolean needResponse;
    protected Object extra;
    protected int timeout = 20 * 1000; //请求超时判断,默认为20秒
    /**
     * When true, RequestManager.removeRequest keeps the request registered so it can take more
     * responses; forceRemoveRequest ignores this flag.
     */
    protected boolean mutiResponse;

    //请求的重试机制
    protected boolean needRetry;
    protected int retryCount;// 当前重试次数
    protected int maxRetryCount;// 最大重试次数
    protected long sendTime; //最近一次请求的发送时间
    protected long retryDelayTime;// 每次尝试请求的延迟时间
    /**
     * Exponent of the current delay range: tag n draws between 2^n and 2^(n+1) seconds.
     */
    protected AtomicInteger retryDelayTag = new AtomicInteger(0);// 每次尝试请求时延迟时间的随机范围标记

    protected boolean onRetry;

    protected boolean canceled;
    /**
     * RequestManager calls onFinish on every removal and clear without a null check, so the
     * default is a no-op listener rather than null.
     */
    protected OnReceiveFinishListener onReceiveFinishListener = new OnReceiveFinishListener() {
        @Override
        public void onFinish() {
        }
    };

    public OnReceiveFinishListener getOnReceiveFinishListener() {
        return onReceiveFinishListener;
    }

    public void setOnReceiveFinishListener(OnReceiveFinishListener onReceiveFinishListener) {
        this.onReceiveFinishListener = onReceiveFinishListener;
    }

    /**
     * Package-private; other code gets instances through createRequest or a subclass such as
     * OfflineRequest.
     */
    Request(SyncApplication app, RequestEntity requestEntity) {
        this.application = app;
        this.requestEntity = requestEntity;
        this.mutiResponse = false;
        this.needResponse = true;
        this.needRetry = true;
        this.maxRetryCount = 5; //默认重试5次
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Each call advances the backoff state, so two calls for one retry move the delay two steps.
     */
    public long getRetryDelayTime() {
        updateRetryDelay();
        return retryDelayTime;
    }


    public void setMutiResponse(boolean b) {
        mutiResponse = b;
    }

    public boolean isMutiResponse() {
        return mutiResponse;
    }

    public void setNeedResponse(boolean b) {
        needResponse = b;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public int getRID() {
        return requestEntity.getRID();
    }

    public int getCommand() {
        return requestEntity.getCommand();
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean isNeedRetry) {
        this.needRetry = isNeedRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setRequestEntity(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }

    public RequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Checks whether the time since the latest dispatch exceeds timeout; e.g. sent at 1000 ms with
     * the 20000 ms default, this is true from 21001 ms on.
     */
    public boolean isTimeout() {
        return (System.currentTimeMillis() - sendTime) > timeout;
    }

    public void setOnReceiveListener(OnReceiveListener onReceiveListener) {
        this.onReceiveListener = onReceiveListener;
    }

    public OnReceiveListener getOnReceiveListener() {
        return onReceiveListener;
    }

    public boolean isOnRetry() {
        return onRetry;
    }

    public void setOnRetry(boolean onRetry) {
        this.onRetry = onRetry;
    }

    /**
     * Sets the flag and notifies SyncHandler, but this method does not remove the request from
     * RequestManager, where dispatchCanceledRequests finds it by the flag.
     */
    public void cancel() {
        canceled = true;
        SyncHandler.cancelRequest(getCommand(), this);
        LogUtil.d("SYNC-PUSH", "cancel request:" + this);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 发送请求注册
     */
    public void send() {
        dispatch(true);
    }
    
    /**
     * 只是发起请求（不发送数据），做一个请求记录，若没收到响应，可以进行重试（超时重试）
     */
    public void start() {
        dispatch(false);
    }

    /**
     * Resends the same object; OfflineRequest overrides this so that it only logs.
     */
    protected void retry() {
        send();
    }

    /**
     * 更新重试延迟时间
     */
    protected void updateRetryDelay() {
        // 增加延迟时间的随机性
        retryDelayTime = (long) RandomUtil
                .randomFloatInRange((int) (Math.pow(2, retryDelayTag.get()) * 1000), (int) (Math.pow(2,
                        retryDelayTag.get() + 1) * 1000));
        // 控制延迟时间的范围
        if (retryDelayTime >= 300000L) { // 不能超过最大延迟时间
            retryDelayTime = 300000L;
        } else { // 没到达最大延迟时间,递增延迟tag
            retryDelayTag.incrementAndGet();
            LogUtil.i("SYNC-PUSH",
                    "to increment the retryPeriodTag:" + retryDelayTag.get() + ",retryPeriod:" + retryDelayTime);
        }
        LogUtil.i("SYNC-PUSH", "retry period is [" + TimeFormatUtil.format(retryDelayTime) + "]");
    }

    /**
     * The reset must come first: it assigns a new RID and clears hasOnReceive, so the response to
     * the resend is forwarded and not dropped. A null request throws NullPointerException.
     */
    public static void retryRequest(Request request) {
        if (request == null)
            throw new NullPointerException("reuest is null!");

        LogUtil.d("SYNC-PUSH", "to retry the request...");
        request.resetForRetry();
        request.retry();
    }

    /**
     * Canceled requests and requests without an entity return here without being registered or
     * queued.
     */
    private void dispatch(boolean send) {
        if (canceled) {
            LogUtil.w("SYNC-PUSH", "request is canceled");
            return;
        }
        if (requestEntity == null) {
            LogUtil.e("SYNC-PUSH", "request entity is null.");
            return;
        }
        // Each dispatch restarts the timeout clock, so a resent request gets a full timeout again.
        sendTime = System.currentTimeMillis();
        if (needResponse) {
            // Removing before adding keeps a re-sent request from appearing twice in the manager's
            // list.
            application.getRequestManager().forceRemoveRequest(this); //移除已有
            application.getRequestManager().addRequest(this); //注册请求
        }
        
        if (send) {
            application.enqueueRequest(this);
        } else {
            LogUtil.d("no send request data,sendFlag:" + send);
        }
    }

    public static Request createRequest(SyncApplication app, RequestEntity requestEntity) {
        return new Request(app, requestEntity);
    }

    /**
     * Sits between the response path and the caller's listener, and lets at most one response per
     * reset reach onReceiveListener.
     */
    private OnReceiveListener innerListener = new OnReceiveListener() {

        @Override
        public void onReceive(Request request, Response response) {
            if (hasOnReceive) {
                LogUtil.w("SYNC-PUSH", "hasOnReceive:" + hasOnReceive);
                LogUtil.w("SYNC-PUSH", "request:" + request.getRequestEntity());
                LogUtil.w("SYNC-PUSH", "response:" + response.getResponseEntity());
            } else {
                if (onReceiveListener != null) {
                    LogUtil.i("SYNC-PUSH", "onReceive request:" + request.getRequestEntity());
                    LogUtil.i("SYNC-PUSH", "onReceive response:" + response.getResponseEntity());
                    onReceiveListener.onReceive(request, response); //分发到外部接口
                }
                hasOnReceive = true;
            }
        }
    };

    public OnReceiveListener getInnerListener() {
        return innerListener;
    }

    /**
     * 把请求状态清理到初始状态
     */
    protected void resetForRetry() {
        requestEntity.setRID(IDUtil.nextId(application.getContext())); //分配一个新的RID
        hasOnReceive = false;
        LogUtil.i("SYNC-PUSH", "after reset request:" + this);
    }

    @Override
    public String toString() {
        return "Request{" +
                "sendTime=" + sendTime +
                ", retryDelayTime=" + retryDelayTime +
                ", retryDelayTag=" + retryDelayTag +
                ", requestEntity=" + requestEntity +
                ", app=" + application +
                ", onReceiveListener=" + onReceiveListener +
                ", hasOnReceive=" + hasOnReceive +
                ", innerListener=" + innerListener +
                ", isNeedResponse=" + needResponse +
                ", extra=" + extra +
                ", timeout=" + timeout +
                ", isNeedRetry=" + needRetry +
                ", retryCount=" + retryCount +
                ", maxRetryCount=" + maxRetryCount +
                ", onRetry=" + onRetry +
                ", canceled=" + canceled +
                ", onReceiveFinishListener=" + onReceiveFinishListener +
                ", isMutiResponse=" + mutiResponse +
                '}';
    }
}
