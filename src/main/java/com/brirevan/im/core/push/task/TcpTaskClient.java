/*
 * Turns the raw byte stream of one Connection into PushResponse objects and routes them, and
 * builds the call objects that send requests over that same connection. Each incoming frame is
 * parsed as a TLV entity. If it is an encrypted wrapper it is decrypted with the session key and
 * parsed again, and it is then dispatched: heartbeat replies fire broadcasts, other commands
 * notify the heart context, and a few commands go to the direct-message listener while the rest
 * fan out to every registered interceptor. Malformed, undecryptable or unexpected frames make the
 * client drop the connection. The interceptor list is guarded by its own lock and the secret key
 * by the instance monitor.
 */
package com.brirevan.im.core.push.task;

import android.content.Context;
import android.content.Intent;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.bigdata.DAManager;
import com.brirevan.im.core.common.listener.OnDataListener;
import com.brirevan.im.core.common.request.EncryptWapper;
import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.HeartBeatResponseEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.Interceptor;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskClient;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.EncryptUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.push.connection.Connection;
import com.brirevan.im.core.push.heartbeat.state.HeartContext;
import com.brirevan.im.core.push.state.LoginedState;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TcpTaskClient extends TaskClient {

    private static final String TAG = LogTag.tag("TcpTaskClient");

    /**
     * Volatile so the flag set by one thread is seen by the reader thread; decryption in
     * parsePushResponse is chosen by the frame's command, not by this flag.
     */
    private volatile boolean encrypted;
    /**
     * Session key for wrapped frames; while it is null, any wrapped frame makes the client
     * disconnect.
     */
    private byte[] secretKey;
    private final Connection connection;
    /**
     * Every iteration and mutation synchronizes on this list, so add/remove from other threads
     * cannot race with dispatch from the read callback.
     */
    private final List<TcpInterceptor> tcpInterceptors = new ArrayList<>();
    private TimeOutAlarm timeOutAlarm;
    private TcpDirectMsgListener tcpDirectMsgListener;
    ResponseCallback responseCallback;
    private HeartContext heartContext;
    private volatile Class<?> curState;
    private Context context;

    /**
     * The listener reads the context field only when a callback fires, because context is still
     * null here and is assigned by the public constructor afterwards.
     */
    private TcpTaskClient(Connection connection, List<Interceptor> interceptors) {
        super(null, interceptors);

        this.connection = connection;
        this.connection.setOnDataListener(new OnDataListener() {
            @Override
            public void onWrite(int len) {
                // 统计发送数据
                DAManager.addWriteBytes(context, len);
            }

            @Override
            public void onRead(byte[] bytes) {
                try {
                    // parseEntity has already disconnected when it returns null, so this only
                    // stops processing.
                    Entity entity = parseEntity(bytes);
                    if (entity == null) {
                        LogUtil.e(TAG, "entity is null.");
                        return;
                    }
                    PushResponse pushResponse = parsePushResponse(entity, bytes);
                    if (pushResponse == null) {
                        LogUtil.e(TAG, "pushResponse is null.");
                        return;
                    }
                    final int command = pushResponse.getCommand();
                    LogUtil.i(TAG,"receive response command:"+command+"，entity"+pushResponse.getResponseEntity());
                    // Command 8 is treated as a heartbeat reply, and checkServerStatus casts its
                    // entity to HeartBeatResponseEntity.
                    if (command == 8) {
                        sendBroadcastOnHeartbeatResponse();
                        checkServerStatus(pushResponse);
                    }

                    // Only non-heartbeat commands reach the heart context.
                    if (heartContext != null && command != 8){
                        heartContext.msgResponse(command);
                    }

                    // These three commands go only to the direct-message listener and skip the
                    // interceptors; every other command, heartbeat included, reaches all
                    // interceptors.
                    if(command == 11 || command == 35 || command == 24){
                        tcpDirectMsgListener.onMsgReceive(pushResponse);
                    }else {
                        synchronized (tcpInterceptors) {
                            for (TcpInterceptor tcpInterceptor : tcpInterceptors) {
                                tcpInterceptor.onRead(pushResponse);
                            }
                        }
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, t);
                } finally {
                    // Runs even after the early returns or a caught exception, so every received
                    // frame is counted.
                    DAManager.addReadBytes(bytes.length);
                }
            }
        });
    }

    public TcpTaskClient(Context context, Connection connection) {
        this(connection, null);
        this.context = context;
        // The timeout alarm needs the context, so it is created only on this path.
        timeOutAlarm = new TimeOutAlarm(context);
    }

    public Context getContext() {
        return context;
    }

    void addTcpInterceptors(TcpInterceptor tcpInterceptor){
        LogUtil.d(TAG," addTcpInterceptors: "+ tcpInterceptor);
        synchronized (tcpInterceptors) {
            tcpInterceptors.add(tcpInterceptor);
            LogUtil.i(TAG,"tcpInterceptor total count:"+tcpInterceptors.size());
        }
    }

    void removeInterceptors(TcpInterceptor tcpInterceptor){
        LogUtil.d(TAG," removeInterceptors: "+ tcpInterceptor);
        synchronized (tcpInterceptors) {
            tcpInterceptors.remove(tcpInterceptor);
            LogUtil.i(TAG,"tcpInterceptor total count:"+tcpInterceptors.size());
        }
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setTcpDirectMsgListener(TcpDirectMsgListener tcpDirectMsgListener) {
        this.tcpDirectMsgListener = tcpDirectMsgListener;
    }

    public void cancelAll(){
        synchronized (tcpInterceptors) {
            for (TcpInterceptor tcpInterceptor : tcpInterceptors) {
                tcpInterceptor.cancel();
            }
        }
    }

    public void setCurState(Class<?> curState) {
        this.curState = curState;
        // Only entering LoginedState is pushed to interceptors; any other state is just recorded
        // for getCurState.
        if(curState == LoginedState.class){
            synchronized (tcpInterceptors) {
                for (TcpInterceptor tcpInterceptor : tcpInterceptors) {
                    tcpInterceptor.stateChange(curState);
                }
            }
        }
    }

    Class<?> getCurState() {
        return curState;
    }

    private void sendBroadcastOnHeartbeatResponse() {
        Intent sendIntent = new Intent();
        sendIntent.setAction("com.brirevan.sync.heartbeat_success");
        // No package is set, so this broadcast is not limited to the host app, unlike the
        // server-error broadcast below.
        context.sendBroadcast(sendIntent);
        LogUtil.d(TAG, "send broadcast on heartbeat response successful");
    }

    private void checkServerStatus(PushResponse response) {
        HeartBeatResponseEntity heartBeatResponseEntity = (HeartBeatResponseEntity) response.getResponseEntity();
        // A broadcast is sent only when the heartbeat entity reports a status change, and it
        // carries the new status code as an extra.
        if (heartBeatResponseEntity.flushStatus()) {
            Intent intent = new Intent();
            // Restricting the intent to this app's package keeps the server-error broadcast inside
            // the app.
            intent.setPackage(context.getPackageName());
            intent.setAction("com.brirevan.im.core.server_error");
            intent.putExtra("server_status_code", heartBeatResponseEntity.getServerStatus());
            context.sendBroadcast(intent);
            LogUtil.w(TAG, "heartbeat response find server status changed:" + heartBeatResponseEntity
                    + ",send broadcast,action:" + intent.getAction());
        }
    }

    private Entity parseEntity(byte[] data){
        Entity entity = null;
        try {
            // Any parse failure is caught, the frame bytes are logged, the connection is dropped
            // with code 3, and null is returned.
            entity = TLVObjectUtil.parseEntity(data);
        } catch (Throwable t){
            LogUtil.e(TAG, "data format error:" + Arrays.toString(data));
            // 数据格式错误
            connection.disconnect(3);
        }
        return entity;
    }

    public void close(){
        connection.disconnect(4);
    }

    public synchronized void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    synchronized byte[] getSecretKey(){
        return secretKey;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setHeartContext(HeartContext heartContext) {
        this.heartContext = heartContext;
    }

    public void logined(){
        if (heartContext != null) {
            heartContext.logined();
        } else {
            LogUtil.w(TAG,"heartContext is null,trigger logined failed!!!");
        }
    }

    /**
     * For a frame with command 0x20 and a key set, the payload is decrypted and parsed again, and
     * the PushResponse keeps the decrypted bytes; for a plain ResponseEntity, it keeps the
     * original frame bytes.
     */
    private PushResponse parsePushResponse(Entity entity,byte[] bytes){
        PushResponse pushResponse = null;
        final int command = entity.getCommand();
        if (command == 0x20) {
            LogUtil.i(TAG, "decode encrypt data");
            if (secretKey == null) {
                ExceptionUtils.e(TAG,"tlv error when secretKey is null.");

                // 密钥为null,当前连接不用
                connection.disconnect(3);
                return null;
            }

            EncryptWapper encryptWapper = (EncryptWapper) entity;
            byte[] payload = encryptWapper.getPayload();
            // The decrypted bytes are parsed inside the try, so a wrong key or corrupt payload
            // ends in a disconnect rather than an exception in onRead.
            byte[] serializeData = EncryptUtil.decrypt(payload, secretKey);
            try {
                ResponseEntity responseEntity = TLVObjectUtil.parseResponseEntity(serializeData);
                pushResponse = new PushResponse(responseEntity,serializeData);
            } catch (Throwable t){
                LogUtil.e(TAG, t);
                // 可能是数据本身错误，或者解码密钥错误
                connection.disconnect(3);
            }
        } else {
            LogUtil.d("decode no encrypt data");
            // A plain frame must already be a ResponseEntity; anything else is treated as bad data
            // and drops the connection.
            if (entity instanceof ResponseEntity) {
                ResponseEntity responseEntity = (ResponseEntity) entity;
                pushResponse = new PushResponse(responseEntity,bytes);
            } else {
                // 明文长连接，但不是明文响应体的，很可能是数据格式错误
                ExceptionUtils.e(TAG,"a strange error happened:"+entity);

                connection.disconnect(3);
            }
        }
        return pushResponse;
    }

    /**
     * Each call gets this client and the shared connection, so responses come back through the
     * interceptor dispatch in onRead.
     */
    @Override
    public Call newCall(TaskRequest request) {
        // 7: 心跳请求
        if(request.dataType() == 7){
            return new HeartbeatTcpRealCall(this,request,connection);
        } else {
            return new TcpRealCall(this,request,connection);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public TimeOutAlarm getTimeOutAlarm() {
        return timeOutAlarm;
    }

}
