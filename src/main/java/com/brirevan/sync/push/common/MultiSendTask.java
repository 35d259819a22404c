/*
 * Wraps one payload in a task that keeps re-queuing itself on ConnectionService's task executor
 * until the service reports it is logged in or the task outlives its timeout. run calls trySend,
 * and if nothing went out, the task adds itself back to the executor. Both the login case and the
 * timeout case go through finishSend, which marks the task sent and then calls sendData. For a
 * timed-out task, sendData drops the data without invoking any callback. Otherwise it sends the
 * bytes, reports the code through onSendResult, and passes any non-zero code to
 * connectionService.onSendError.
 */
package com.brirevan.sync.push.common;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.ISendCallback;

/**
 * 多次发送task,直到连接建立或超时
 */
public class MultiSendTask extends SendTask{
    private ConnectionService connectionService;
    private byte[] data;
    private int timeout;
    private long createTime;

    public MultiSendTask(ConnectionService connectionService, long createTime, byte[] data, int timeout){
        this.connectionService = connectionService;
        this.createTime = createTime;
        this.timeout = timeout;
        this.data = data;
    }

    @Override
    public void run() {
        if(!trySend()){
            connectionService.getTaskExecutor().addTask(this);
        }
    }

    public void setSendCallback(ISendCallback sendCallback){
        this.sendCallback = sendCallback;
    }

    /**
     * Timeout is in milliseconds counted from createTime. Example: createTime 1000 and timeout
     * 5000 give true from 6001 on.
     */
    public boolean isTimeout(){
        return (System.currentTimeMillis() - createTime) > timeout;
    }

    private void sendData(){
        // With null or empty data nothing is sent and no callback is invoked, even though sent is
        // already true.
        if(data!=null && data.length!=0) {
            if(isTimeout()){
                LogUtil.e("SYNC-PUSH", "task is timeout,maybe the task happened long long ago");
                return;
            }
            LogUtil.d("SYNC-PUSH", "execute the send task...");
            int sendResult = connectionService.sendBytes(data);
            onSendResult(sendResult);
            // A result code of 0 means success; any other code is treated as an error.
            if (sendResult == 0){
                LogUtil.i("SYNC-PUSH", "send multi send task data success,data length:" + data.length);
            }else{
                LogUtil.e("SYNC-PUSH", "send multi send task data fail,code:" + sendResult + ",data length" + data.length);
                connectionService.onSendError(sendResult, this);
            }
        }else{
            LogUtil.e("SYNC-PUSH", "data is null,stop send.");
        }
    }

    protected void finishSend(){
        sent = true;
        sendData();
    }

    /**
     * The task is marked sent before executeTasks runs, so the executor drains other queued tasks
     * only after this one has been handled.
     */
    public boolean trySend() {
        if(isTimeout()) {
            finishSend();
        }else if(connectionService.isLogin()){
            finishSend();
            connectionService.getTaskExecutor().executeTasks();
        }else{
            LogUtil.w("SYNC-PUSH", "no send multi send task,data length:" + data.length);
        }
        return sent;
    }

    @Override
    public boolean isRepeatable() {
        return isTimeout();
    }
}
