/*
 * Sends one TaskRequest over the push Connection and blocks the calling thread until the matching
 * reply arrives, then turns the collected replies into a TaskResponse. intercept first waits on
 * this object's monitor for the logged-in state, which stateChange or cancel ends. It then sends
 * through sendRequest and waits on a ReentrantLock condition. onRead signals that condition from
 * the reading side once a reply with the sent rId, or any heartbeat reply, has been collected. A
 * TimeOutAlarm set just past that wait is a second way out: its callback marks timeOut, takes a
 * wake lock and signals. Failures are retried every RETRY_SPACE ms as retryTimes allows, while a
 * cancel is never retried; rId, requestType, pushResponses and the flags are shared across threads
 * and are reset before each send.
 */
package com.brirevan.im.core.push.task;

import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.manager.WakeLockManager;
import com.brirevan.im.core.common.manager.WakeLockType;
import com.brirevan.im.core.common.request.EncryptWapper;
import com.brirevan.im.core.common.request.ReqRespRelationship;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.utils.EncryptUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.state.LoginedState;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TcpInterceptor implements Interceptor {

    private static final String TAG = LogTag.tag("TcpInterceptor");

    /**
     * 请求失败后的重试间隔（毫秒）
     */
    private static final int RETRY_SPACE = 5 * 1000;

    private final Connection connection;

    private final TcpTaskClient tcpTaskClient;

    /**
     * 取消请求。
     */
    private volatile boolean canceled;

    /**
     * 请求ID，用于匹配回调请求。
     */
    private volatile int rId;

    /**
     * 请求类型
     */
    private volatile int requestType;

    /**
     * 响应数据
     */
    private volatile List<PushResponse> pushResponses = new ArrayList<>();

    /**
     * Handle of the alarm set in await; it is passed to signal so the alarm is dropped once a
     * reply arrives or the wait ends.
     */
    private TimeOutAlarm.Tag timeOutTag = null;

    /**
     * Set only by timeOutCallback and cleared at the start of each await; intercept checks it
     * before isOnTime, so an alarm expiry is reported as a timeout.
     */
    private AtomicBoolean timeOut = new AtomicBoolean(false);

    /**
     * Holds the wake lock taken when the alarm fires; intercept's finally releases it and installs
     * a fresh empty reference.
     */
    private AtomicReference<WakeLockManager.Tag> wakeLockTag = new AtomicReference<>(null);

    /**
     * Guards the reply wait: condition is signalled by wakeUp and awaited in await. This lock is
     * separate from the object monitor used for the login wait.
     */
    private ReentrantLock reentrantLock;

    private Condition condition;

    /**
     * 标志是否已通知。
     */
    private volatile boolean isNotify;

    /**
     * 已唤醒（回复可能在开始等待之前就到了）。
     */
    private volatile boolean woken;

    TcpInterceptor(TcpTaskClient tcpTaskClient, Connection connection) {
        this.connection = connection;
        this.tcpTaskClient = tcpTaskClient;
        reentrantLock = new ReentrantLock();
        condition = reentrantLock.newCondition();
    }

    /**
     * Called for each reply read from the connection, possibly while intercept is still sending or
     * waiting. Once await has finished, replies are dropped until the next send clears isNotify,
     * so a late reply never enters a finished attempt's list.
     */
    void onRead(PushResponse pushResponse) {
        if (isNotify) {
            LogUtil.w(TAG, " is notify, just return. Response: "
                    + pushResponse.getResponseEntity().toString());
            return;
        }

        // Types 12 and 113 get partial replies 13 and 114, which are kept without waking anyone.
        // They pile up until a reply with the matching rId, or the alarm, ends the wait.
        LogUtil.d(TAG, " request type: " + requestType + " , response command: " + pushResponse.getCommand());

        // 这两类请求的对应响应只收集，不唤醒等待线程
        if ((requestType == 12 && pushResponse.getCommand() == 13)
                || (requestType == 113 && pushResponse.getCommand() == 114)) {
            pushResponses.add(pushResponse);
            return;
        }

        // 如果请求是心跳消息类型，将心跳响应添加到返回列表
        if (requestType == 7) {
            // Heartbeat replies are taken without checking rId.
            pushResponses.add(pushResponse);
            wakeUp();
            return;
        }

        // 如果回复请求的消息id和请求id一致，将请求添加到返回列表
        if (this.rId == pushResponse.getResponseEntity().getRID()) {
            // For multi-packet requests rId is the last packet's, so only the reply to that packet
            // wakes the waiter.
            this.pushResponses.add(pushResponse);
            wakeUp();
        } else {
            LogUtil.w(TAG, " rid is error ,response can not added. Response: "
                    + pushResponse.getResponseEntity().toString() + " currentRid: " + this.rId);
        }
    }

    /**
     * @description 唤醒等待的线程
     */
    private void wakeUp() {
        reentrantLock.lock();
        try {
            // Set under the lock so that await, which reads it under the same lock, sees a reply
            // that came between sendRequest and the start of the wait and does not block.
            woken = true;
            condition.signalAll();
            // The wait is over, so the pending alarm is cancelled; timeOutTag stays null until the
            // first await.
            if (timeOutTag != null) {
                tcpTaskClient.getTimeOutAlarm().signal(timeOutTag);
            }
            LogUtil.d(TAG, "signal all waiting,this:" + this.hashCode());
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns true when a reply or a cancel signalled in time, and false on expiry or interrupt.
     * Example: a 10000 ms request that spent 2000 ms waiting for login calls await(8000), and the
     * alarm is set for 9000 ms.
     */
    private boolean await(long milliseconds) {
        boolean isOnTime = true;
        reentrantLock.lock();
        try {
            LogUtil.i(TAG, "request await start" + " waitTime:" + milliseconds
                    + ",this:" + this.hashCode());
            // 超时闹钟比等待时间多留1000ms
            timeOutTag = tcpTaskClient.getTimeOutAlarm().await(rId, milliseconds + 1000, timeOutCallback);
            // Clears a timeout flag left over from a previous attempt on this instance.
            timeOut.compareAndSet(true, false);
            // Condition.await returns false when the time runs out; it releases the lock while
            // waiting so that wakeUp can take it.
            isOnTime = woken || condition.await(milliseconds, TimeUnit.MILLISECONDS);
            //如果有超时任务没执行，去除
            if (timeOutTag != null) {
                tcpTaskClient.getTimeOutAlarm().signal(timeOutTag);
            }
            // From here on onRead ignores replies until intercept resets the flag for the next
            // send.
            isNotify = true;
            LogUtil.d(TAG, "request await end timeOut:" + timeOut.get() + ",isNotify:" + isNotify + ",this:" + this.hashCode());
        } catch (InterruptedException e) {
            LogUtil.w(TAG, e);
            isOnTime = false;
            // Restores the interrupt flag that InterruptedException cleared; the attempt counts as
            // not on time.
            Thread.currentThread().interrupt();
        } finally {
            reentrantLock.unlock();
        }

        return isOnTime;
    }


    /**
     * 监听登录状态改变，登录成功后唤醒等待登录的请求。
     */
    public void stateChange(Class<?> state) {
        // Wakes a thread blocked in waitState's wait. notify must run while holding this object's
        // monitor, which the synchronized block provides, and it wakes only one waiter.
        if (state == LoginedState.class) {
            synchronized (this) {
                notify();
            }
        }
    }

    /**
     * 结束本次请求。
     */
    public void cancel() {
        // Releases both waits: wakeUp ends the reply wait and notify ends the login wait.
        // intercept then sees canceled and throws code 2, which is never retried.
        this.canceled = true;
        wakeUp();
        synchronized (this) {
            notify();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns the ms spent waiting for login, or 0 for the listed types that may be sent before
     * login. It runs inside intercept's synchronized(this), which wait requires, and wait releases
     * the monitor so that stateChange and cancel can enter. Example: timeout 10000 with login
     * after 3000 returns 3000; with no login it returns about 10000, and intercept skips the send.
     */
    private int waitState(TaskRequest request) throws Exception {
        // 以下类型的请求不需要等待登录状态
        if (request.dataType() == 33
                || request.dataType() == 1
                || request.dataType() == 3
                || request.dataType() == 7
                || request.dataType() == 22
                || request.dataType() == 20) {
            return 0;
        }

        // 其他请求在未登录前先等待
        long startTime = SystemClock.elapsedRealtime();
        if (tcpTaskClient.getCurState() != LoginedState.class) {
            LogUtil.i(TAG, "wait state, requestType:" + request.dataType());
            wait(request.timeout());
        }
        long useTime = SystemClock.elapsedRealtime() - startTime;
        if (useTime >= request.timeout()) {
            LogUtil.i(TAG, "waitState timeout, so request failed, requestType:" +
                    request.dataType());
        } else {
            LogUtil.i(TAG, "wait over, useTime:" + useTime);
        }
        return (int) useTime;
    }

    @Override
    public TaskResponse intercept(Chain chain) throws Exception {
        TaskRequest request = chain.request();
        LogUtil.d(TAG, "tcp request " + request.toString());

        // Counts down across attempts; a negative value from the request means retrying without
        // limit.
        int retryTimes = request.retryTimes();
        while (true) {
            try {
                boolean isOnTime = false;
                int waitTime;
                // The monitor is held through the login wait, the send and the reply wait. cancel
                // calls wakeUp before taking this monitor, so it can still end the reply wait.
                synchronized (this) {
                    // 等待状态机达到对应状态
                    waitTime = waitState(request);
                    // 等待登录超时则不发送请求
                    if (waitTime < request.timeout()) {
                        // 只算这次发送之后的唤醒（重试时丢掉上一次的）
                        woken = false;
                        isNotify = false;
                        pushResponses.clear();
                        sendRequest(request);

                        // 以下类型发送后不等待响应，直接返回成功
                        if (request.dataType() == 15
                                || request.dataType() == 36
                                || request.dataType() == 116) {
                            // Returned from inside try, so the finally still runs. pushResponses
                            // is empty here, and these types are not in buildSuccessResponse's
                            // first-only list, so the data is an empty list.
                            return buildSuccessResponse(request);
                        }
                        // Waits only for the time left after the login wait, so the whole attempt
                        // stays within request.timeout() plus the alarm margin.
                        isOnTime = await(request.timeout() - waitTime);
                    }
                }

                // 请求已被取消
                if (canceled) {
                    LogUtil.i(TAG, "tcp request cancel, dataType:" + request.dataType());
                    // Checked first, so a cancel is reported as a cancel even though it also ended
                    // the wait early.
                    throw new ServerException(2, request.dataType(), "canceled.");
                }

                // 超时，则抛出超时异常
                if (timeOut.get()) {
                    LogUtil.d(TAG, "tcp request timeout（timeOut）, dataType:" + request.dataType());
                    DAManager.writeTimeOut(tcpTaskClient.getContext(), SystemClock.elapsedRealtime(), "timeOut");
                    throw new ServerException(1, request.dataType(), "timeout.");
                }

                // 等待登录超时
                if (!isOnTime && (waitTime >= request.timeout())) {
                    // Reached when waitState used up the whole timeout and no request was sent.
                    LogUtil.d(TAG, "wait push login timeout,dataType:" + request.dataType());
                    throw new PushException(1, request.dataType(), "wait login timeout.");
                }

                if (!isOnTime) {
                    LogUtil.d(TAG, "tcp request timeout（!isOnTime）, dataType:" + request.dataType());
                    DAManager.writeTimeOut(tcpTaskClient.getContext(), SystemClock.elapsedRealtime(), "!isOnTime");
                    throw new ServerException(1, request.dataType(), "timeout.");
                }

                // 检查服务器响应
                for (PushResponse pushResponse : pushResponses) {
                    // Every collected reply, including the 13 and 114 partials, must carry code
                    // 200; the first other code fails the attempt.
                    ResponseEntity covertResponse = pushResponse.getResponseEntity();
                    // 如果是心跳消息，就直接返回成功的状态码
                    if (request.dataType() == 7) {
                        LogUtil.i(TAG, "heartbeat response, responseCommand:" + covertResponse.getCommand());
                        // For heartbeats only the arrival matters, so codes are not inspected.
                        break;
                    }

                    // 只要存在返回响应的状态码不是200，则请求失败
                    if (covertResponse.getCode() != 200) {
                        printErrorResponse(request, covertResponse);
                        throw new ServerException(covertResponse.getCode(),
                                request.dataType(),
                                "server error, response command:" + pushResponse.getResponseEntity().getCommand());
                    }
                }
                LogUtil.i(TAG, "tcp request success, dataType:" + request.dataType());
            } catch (Exception e) {
                LogUtil.i(TAG, "tcp request failed, dataType:" + request.dataType());
                // Code 2 marks a cancel and is rethrown at once, skipping both retry and sleep.
                if ((e instanceof ServerException)&& ((ServerException) e).getCode() == 2) {
                    throw e;
                }
                if (request.retryTimes() < 0) {
                    Thread.sleep(RETRY_SPACE);
                } else {
                    // Example: retryTimes 3 gives three attempts. The first two failures leave 2
                    // and 1 and retry after 5 s; the third leaves 0 and rethrows. A value of 0 or
                    // 1 means a single attempt.
                    retryTimes--;
                    if (retryTimes <= 0) {
                        throw e;
                    }
                    Thread.sleep(RETRY_SPACE);
                }
                // The finally below runs before the next attempt, so this attempt's wake lock is
                // released first.
                continue;
            } finally {
                LogUtil.i(TAG, "intercept finally, wakeLockTag:" + wakeLockTag);
                if (wakeLockTag != null && wakeLockTag.get() != null) {
                    WakeLockManager.getInstance(
                            tcpTaskClient.getContext()).release(wakeLockTag.get());


                    wakeLockTag = new AtomicReference<>(null);
                }
            }
            // 请求成功，则封装返回给上层
            return buildSuccessResponse(request);
        }
    }

    private void printErrorResponse(TaskRequest request, ResponseEntity covertResponse) {
        LogUtil.w(TAG, "response failed, responseCommand:" + covertResponse.getCommand()
                + ", responseRID:" + covertResponse.getRID());
    }

    private TaskResponse buildSuccessResponse(TaskRequest request) {
        // The response type is looked up from the request type through ReqRespRelationship;
        // unmapped types get 0.
        Integer responseCommand = ReqRespRelationship.REQUEST_RESPONSE_COMMAND_MAP.get(request.dataType());
        if (responseCommand == null) {
            responseCommand = 0;
        }
        TaskResponse.Builder builder = new TaskResponse.Builder()
                .request(request)
                .dataType(responseCommand)
                .code(1);
        // 以下类型只返回第一个响应
        if (request.dataType() == 22
                || request.dataType() == 33
                || request.dataType() == 1
                || request.dataType() == 3
                || request.dataType() == 7) {

            // These types expect a single reply. Extra replies are reported but only the first is
            // returned, and get(0) needs at least one collected reply.
            if (pushResponses.size() > 1) {
                ExceptionUtils.e(TAG, "response error, size:" + pushResponses.size() + ", requestType:" + request.dataType());
            }

            PushResponse pushResponse = pushResponses.get(0);
            builder.data(pushResponse.getResponseEntity());
            LogUtil.d(TAG, "responseEntity: " + pushResponse.getResponseEntity().toString());
        } else {
            for (PushResponse pushResponse : pushResponses) {
                LogUtil.d(TAG, "responseEntity: " + pushResponse.getResponseEntity().toString());
            }
            // Other types return the whole list; for types 12 and 113 this includes the partial
            // replies in the order they arrived.
            builder.data(pushResponses);
        }

        TaskResponse taskResponse = builder.build();
        LogUtil.d(TAG, "tcp request success. buildSuccessResponse:" + taskResponse);
        return taskResponse;
    }

    /**
     * Sets rId and requestType before writing, so onRead can match replies that arrive while later
     * packets are still being sent.
     */
    private void sendRequest(TaskRequest request) throws Exception {
        // 如果是多拆包消息，直接拆包一次性发送。
        if (!request.isMultiTlv()) {
            RequestEntity requestEntity = (RequestEntity) request.data();
            rId = requestEntity.getRID();
            requestType = request.dataType();
            sendData(requestEntity.toByteArray());
            LogUtil.i(TAG, "send request entity:" + requestEntity);
        } else {
            // Multi-TLV data is a list of packets, written one after another in list order.
            List<RequestEntity> requestEntities = (List<RequestEntity>) request.data();
            // 由于只相应最后一个包的数据，所以把最后一个包的rid作为请求的rid
            rId = requestEntities.get(requestEntities.size() - 1).getRID();
            requestType = request.dataType();
            for (RequestEntity requestEntity : requestEntities) {
                sendData(requestEntity.toByteArray());
                LogUtil.i(TAG, "send request entity:" + requestEntity);
            }
        }
    }

    private void sendData(byte[] writeData) throws Exception {
        // The key and the flag are read for each packet; without a key, or with encryption off,
        // the bytes go out unchanged.
        byte[] secretKey = tcpTaskClient.getSecretKey();
        boolean isEncrypted = tcpTaskClient.isEncrypted();
        // 如果密钥已经创建了，则加密
        if (secretKey != null && isEncrypted) {
            writeData = TcpInterceptor.encryptData(secretKey, writeData);
        }

        // A null result is logged, and nothing is written for that packet.
        if (writeData != null) {
            connection.write(writeData);
        } else {
            LogUtil.e(TAG, "writeData is null.");
        }
    }

    /**
     * Encrypts payload with EncryptUtil under secretKey, wraps the ciphertext as the payload of an
     * EncryptWapper and returns its serialized bytes.
     */
    public static byte[] encryptData(byte[] secretKey, byte[] payload) {
        EncryptWapper encryptWapper = new EncryptWapper();
        // 加密数据
        byte[] encryptedData = EncryptUtil.encrypt(payload, secretKey);
        encryptWapper.setPayload(encryptedData);
        byte[] data = encryptWapper.toByteArray();
        LogUtil.i(TAG, "encrypt data size:" + (encryptedData == null ? 0 : encryptedData.length));
        return data;
    }

    @Override
    public String toString() {
        return "TcpInterceptor{" +
                "canceled=" + canceled +
                ", rId=" + rId +
                ", requestType=" + requestType +
                ", pushResponses=" + pushResponses +
                ", isNotify=" + isNotify +
                '}';
    }

    /**
     * Runs when the alarm expires, 1000 ms after the reply wait should have ended. It takes a
     * TIME_OUT wake lock so the device stays awake while intercept handles the timeout, sets
     * timeOut so intercept reports it, and signals the waiter.
     */
    private TimeOutAlarm.TimeOutCallback timeOutCallback = new TimeOutAlarm.TimeOutCallback() {

        @Override
        public void onTimeOut() {
            // compareAndSet against the current value acts as a plain replace of whatever tag is
            // held.
            wakeLockTag.compareAndSet(wakeLockTag.get(),
                    WakeLockManager.getInstance(tcpTaskClient.getContext())
                            .acquire(WakeLockType.TIME_OUT.name, WakeLockType.TIME_OUT.timeout));
            timeOut.compareAndSet(false, true);
            DAManager.writeStartTime = SystemClock.elapsedRealtime();
            wakeUp();
        }
    };

}
