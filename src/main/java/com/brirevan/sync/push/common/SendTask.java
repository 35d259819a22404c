/*
 * Base for tasks that send data and report a status code. onSendResult informs the in-process
 * listener first and then the ISendCallback. RemoteException and RuntimeException thrown by the
 * callback are logged, so they never reach the sending code.
 */
package com.brirevan.sync.push.common;

import android.os.RemoteException;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.ISendCallback;

/**
 * 发送task
 *
 */
public abstract class SendTask extends Task{
    /**
     * Subclasses set this once sending has been attempted; MultiSendTask returns it from trySend.
     */
    protected boolean sent;
    protected InnerSendListener innerSendListener;
    protected ISendCallback sendCallback;

    protected void onSendResult(int state){
        if(innerSendListener!=null){
            innerSendListener.onResult(state);
        }

        if(sendCallback!=null){
            try {
                sendCallback.onSend(state);
            } catch (RemoteException e) {
                LogUtil.e("SYNC-PUSH", e);
            }catch (RuntimeException e){
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }

    interface InnerSendListener{
        void onResult(int state);
    }

}
