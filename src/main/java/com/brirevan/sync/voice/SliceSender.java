/*
 * Sends one voice message as numbered slices and delivers them as one batch once the last slice
 * arrives. Callers feed slices through sendMessage. sendSlice stamps each slice with a running
 * index and the group id, buildRequest wraps it through the subclass's createRequestEntity, and
 * enqueueRequest collects the requests under a lock until flushRequests writes their bytes
 * together to the application queue. Response callbacks count successes and failures and report to
 * the OnFinishListener: onSuccess with a sync key when the final slice is acknowledged, onFailed
 * at most once, and onCanceled from cancel. A sender carries one message; slices after the final
 * one are refused.
 */
package com.brirevan.sync.voice;

import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.entity.response.MessageResponseEntity;
import com.brirevan.sync.entity.voice.VoiceSliceEntity;
import com.brirevan.sync.listener.OnFinishListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.util.IDUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 语音分片发送类
 *
 */
public abstract class SliceSender {

    /**
     * Slices accepted by sendSlice; it is bumped before each slice is built, so the n-th slice
     * gets index n, starting at 1.
     */
    protected AtomicInteger index;
    /**
     * Successful responses to non-final slices, compared with index to tell whether everything
     * before the final slice was acknowledged.
     */
    protected AtomicInteger successCount;
    /**
     * Failed responses for any slice; a value above zero after the final slice is queued leads to
     * one failure report.
     */
    protected AtomicInteger failCount;
    /**
     * Guards requests and finalRequest across the caller thread, cancel and response callbacks.
     */
    private final Object lock = new Object();

    protected OnFinishListener onFinishListener;
    protected volatile boolean canceled;

    protected List<Request> requests;
    protected int timeout = 20000;
    protected Map<String, Object> extra = new HashMap<>();

    protected String latitude;
    protected String longitude;
    protected int radius;
    protected int mapType;

    protected SyncApplication application;
    /**
     * Set when the final slice is queued; later sendSlice calls are refused and callbacks start
     * checking for completion or failure.
     */
    protected volatile boolean finished;
    protected volatile boolean failed;
    protected String groupId;
    /**
     * Request holding the last slice; null until that slice is queued.
     */
    protected Request finalRequest;

    protected SliceSender(SyncApplication application) {
        this.requests = new ArrayList<>();
        this.application = application;
        // A new UUID per sender, so all slices of one message share a group id unless setGroupId
        // replaces it.
        this.groupId = IDUtil.generateUuid();
        this.index = new AtomicInteger(0);
        this.successCount = new AtomicInteger(0);
        this.failCount = new AtomicInteger(0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public OnFinishListener getOnFinishListener() {
        return onFinishListener;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getIndex() {
        return index.get();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 通知发送失败
     */
    private void notifyFailed() {
        // The flag is set only when a listener exists, so without one later calls still pass this
        // check.
        if (onFinishListener != null && !failed) {
            this.failed = true;
            onFinishListener.onFailed();
        }
    }

    /**
     * 设置语音位置信息
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param radius    半径
     */
    public void setLocationInfo(double latitude, double longitude, int radius) {
        // Kept as text so sendSlice can skip location when it was never set: the fields stay null
        // and TextUtils.isEmpty rejects them.
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        // A negative radius also keeps location off the final slice.
        this.radius = radius;
    }

    /**
     * 设置坐标点类型
     *
     * @param mapType {@link MapType#GAODE}
     *                {@link MapType#BAIDU}
     *                {@link MapType#GOOGLE}
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * 发送一个消息分片
     *
     * @param index    消息分片索引号
     * @param data     消息数据
     * @param time     语音时长
     * @param finished 是否结束
     */
    public void sendMessage(int index, byte[] data, Integer time, boolean finished) {
        // The caller's index reaches only createRequestEntity; the slice itself is numbered by the
        // internal counter.
        sendSlice(index, data, time, finished);
    }

    /**
     * 取消发送
     */
    public void cancel() {
        // Cancels every request listed so far; sendSlice returns early once canceled is set below.
        synchronized (lock) {
            for (Request request : requests) {
                if (request != null) {
                    request.cancel();
                }
            }
        }
        this.canceled = true;
        // onCanceled fires on every call to cancel, even after the message has finished.
        if (onFinishListener != null) {
            onFinishListener.onCanceled();
        }
        LogUtil.d("slice sender is canceled");
    }

    /**
     * 发送单个语音分片
     *
     * @param index 语音分片索引
     * @param data  语音分片数据
     * @param time  语音时长
     * @param last  是否所有语音分片都已发送
     */
    protected void sendSlice(int index, byte[] data, Integer time, boolean last) {
        if (canceled) {
            LogUtil.w("SYNC-PUSH", "slice sender was canceled");
            return;
        }

        // finished means the final slice was already queued, so this sender accepts no more
        // slices.
        if (finished) {
            LogUtil.e("SYNC-PUSH", "sender error,you must use a single sender to sendRequest a single voice message.");
            return;
        }

        //发送失败
        if (last) {
            // A failure seen before the last slice is reported here, but the last slice is still
            // built and queued.
            if (failCount.get() > 0) {
                notifyFailed();
            }
        }

        this.index.incrementAndGet();
        VoiceSliceEntity voiceSlice = new VoiceSliceEntity();
        voiceSlice.setVoc(data);
        voiceSlice.setVocTime(time == null ? 0 : time);
        // Read after the increment, so with two earlier slices this slice gets index 3.
        voiceSlice.setIndex(this.index.get());
        voiceSlice.setGroupId(groupId);
        if (last) {
            // The entity marks the last slice with 2 and others with 1, while buildRequest passes
            // 0 or 1 to the request entity.
            voiceSlice.setIsFin(2);
            // Location goes only on the last slice, and only after setLocationInfo with a radius
            // of 0 or more; mapType is 0 (GAODE) if setMapType was never called.
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || radius < 0) {
                LogUtil.w("SYNC-PUSH", "latitude:" + latitude + ",longitude:" + longitude + ",radius:" + radius);
                //无效位置信息
            } else {

                if (mapType == MapType.GAODE) {
                    voiceSlice.setGdLatitude(latitude);
                    voiceSlice.setGdLongitude(longitude);
                    voiceSlice.setGdRadius(radius);
                } else if (mapType == MapType.BAIDU) {
                    voiceSlice.setBdLatiude(latitude);
                    voiceSlice.setBdLongitude(longitude);
                    voiceSlice.setBdRadius(radius);
                } else if (mapType == MapType.GOOGLE) {
                    voiceSlice.setGgLatitude(latitude);
                    voiceSlice.setGgLongitude(longitude);
                    voiceSlice.setGgRadius(radius);
                } else {
                    LogUtil.w("SYNC-PUSH", "unknown map type:" + mapType);
                }

            }
        } else {
            voiceSlice.setIsFin(1);
        }

        enqueueRequest(buildRequest(index, voiceSlice, last), last);
    }

    /**
     * 是否除最后一个分片外都已接收
     *
     * @return true表示都已接收,false反之
     */
    private boolean isAllReceived() {
        // For example, index 3 with successCount 2 means both earlier slices were acknowledged and
        // only the final one is outstanding.
        return this.index.get() == successCount.get() + 1;
    }

    /**
     * 加入队列中
     */
    private void enqueueRequest(Request request, boolean isFinal) {
        synchronized (lock) {
            if (isFinal) {
                finished = true;
                finalRequest = request;
                // With k earlier slices listed and index k+1, the final request joins the list and
                // the whole batch is flushed.
                if (index.get() == requests.size() + 1) {
                    requests.add(finalRequest);
                    flushRequests();
                }
            } else {
                requests.add(request);
                // After a normal add the list size equals index, so this holds only when index has
                // run one ahead of the list. That happens when another slice was counted but not
                // yet added; then finalRequest is appended too and a flush is tried.
                if (index.get() == requests.size() + 1) {
                    requests.add(finalRequest);
                    flushRequests();
                }
            }
        }
    }

    private void flushRequests() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Writes nothing unless every counted slice is listed; for example, index 3 needs
            // three requests. Entities are concatenated in list order, and each request is started
            // as it is written.
            if (index.get() == requests.size()) {
                for (Request request : requests) {
                    byte[] data = request.getRequestEntity().toByteArray();
                    outputStream.write(data);
                    request.start();
                }
            }

            int size = outputStream.size();
            if (size > 0) {
                long start = System.currentTimeMillis();
                // All slices travel as one buffer, stamped with the current time and the sender's
                // timeout.
                application.enqueueData(start, outputStream.toByteArray(), timeout);
                LogUtil.i("SYNC-PUSH", "send slice data successfully,size:" + size);
            } else {
                LogUtil.w("SYNC-PUSH", "send slice data size is 0");
            }
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH", e);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }

    /**
     * 发送请求
     */
    private void sendRequest(Request request) {
        LogUtil.i("SYNC-PUSH", "sendRequest slice voice index:" + this.index.get());
        request.send();
    }

    /**
     * 构建请求
     */
    private Request buildRequest(int index, VoiceSliceEntity voiceSlice, boolean isFinal) {
        // The registration id is read from the application when each request is built; the final
        // slice gets isFin 0 and the others 1.
        RequestEntity requestEntity = createRequestEntity(index, voiceSlice,
                application.getSyncRegistInfo().getRegistId(), isFinal ? 0 : 1);
        Request request = Request.createRequest(application, requestEntity);
        request.setTimeout(timeout);
        request.setNeedResponse(true);
        request.setNeedRetry(true);
        // Only the final request carries the slice as extra; onReceive uses a non-null extra to
        // tell it apart.
        if (isFinal) {
            request.setExtra(voiceSlice);
        }
        request.setOnReceiveListener(new OnReceiveListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Request request, Response response) {
                LogUtil.i("SYNC-PUSH", "语音分片回调结果:" + response.isSuccess());
                if (response.isSuccess()) {
                    // A successful final response reports the MessageResponseEntity's sync key and
                    // returns, skipping the failure check below.
                    if (request.getExtra() != null) {
                        if (onFinishListener != null) {
                            MessageResponseEntity entity = (MessageResponseEntity) response.getResponseEntity();
                            onFinishListener.onSuccess(entity.getSyncKey());
                        }
                        return;
                    }

                    //不是最后一个分片请求则表示成功的发送了一次
                    if (request.getExtra() == null) {
                        successCount.incrementAndGet();
                    }

                    //发送最后一个分片请求
                    if (finished) {
                        synchronized (lock) {
                            if (isAllReceived() && !requests.contains(finalRequest)) {
                                sendRequest(finalRequest);
                            }
                        }
                    }
                } else {
                    // Failures are only counted here; they are reported once finished is set.
                    failCount.incrementAndGet();
                }

                if (finished) {
                    if (failCount.get() > 0) {
                        notifyFailed();
                    }
                }
            }
        });
        return request;
    }

    /**
     * 创建单发消息分片发送器
     */
    public static SingleSliceSender createSingleSliceSender(SyncApplication application, long dialogId) {
        // Binds the new sender to the given dialog; each call gets its own group id and counters.
        return new SingleSliceSender(application, dialogId);
    }

    /**
     * 创建群发消息分片发送器
     */
    public static GroupSliceSender createGroupSliceSender(SyncApplication application, long dialogId) {
        return new GroupSliceSender(application, dialogId);
    }

    /**
     * 请求实体
     *
     * @param index      发送索引
     * @param voiceSlice 语音分片数据
     * @param registId   注册ID
     * @param isFin      是否是最后一个分片
     */
    protected abstract RequestEntity createRequestEntity(int index, VoiceSliceEntity voiceSlice, long registId, int isFin);


}
