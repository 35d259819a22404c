/*
 * Merges selected push message types for a short time before passing them to
 * ImPhoneReceiverServiceImpl, and passes all other types straight through. Buffered messages are
 * stored as JSON in a SparseArray keyed by type, on a handler thread that starts when it is first
 * needed. A later message of the same type therefore replaces the earlier one. The first message
 * added to an empty buffer schedules a flush one second later; the flush delivers every stored
 * entry and then clears the buffer.
 */
package com.brirevan.imphone.receiver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.brirevan.component.serviceimpl.ImPhoneReceiverServiceImpl;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

class ImBuffer {

    private static final String TAG = LogTag.tag("ImBuffer");

    private static Handler handler = null;

    /**
     * Keyed by content type, so at most one pending message per type is held.
     */
    private static final SparseArray<String> buffer = new SparseArray<>(22);

    private static final int flushDelayMillis = 1000;

    private static final int maxBufferSize = 20;

    /**
     * A type that is not buffered is delivered at once, on the caller's thread.
     */
    static void dispatch(PushMessage pushMessage) {
        int type = pushMessage.getContentType();
        String message = JSONUtil.toJSON(pushMessage);
        if (isBufferedType(type)){
            LogUtil.i(TAG, "dealMessageByBuffer,pushType：" + type);
            addToBuffer(type, message);
        } else {
            notifyType(type, message);
        }
    }

    private static void addToBuffer(final int pushType, final String message){
        // Has to run before the post so that handler exists. initHandler is synchronized, so calls
        // that arrive together on first use still create only one thread.
        initHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (buffer){
                    //延迟处理
                    if (buffer.size() == 0){
                        LogUtil.d(TAG,  "send message delay");
                        // Only the entry that goes into an empty buffer schedules the flush.
                        // Entries added during the next second share that 1000 ms timer and do not
                        // extend it.
                        handler.sendMessageDelayed(handler.obtainMessage(0), flushDelayMillis);
                    }

                    LogUtil.d(TAG,  "add buffer");
                    buffer.put(pushType, message);

                    //超过20个立马处理
                    if (buffer.size() > maxBufferSize) {
                        LogUtil.d(TAG,  "send message");
                        // Cancels the pending timed flush so the buffer is flushed exactly once,
                        // right away.
                        handler.removeMessages(0);
                        handler.sendMessageDelayed(handler.obtainMessage(0), 0);
                    }
                }
            }
        });
    }

    private static synchronized void initHandler(){
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("im-message-handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    synchronized (buffer){
                        LogUtil.d(TAG,  "clear buffer。" + buffer.toString());
                        //逐条分发缓存的消息
                        for (int i = 0; i < buffer.size(); i++) {
                            // SparseArray keeps its keys sorted, so messages go out in ascending
                            // type order (-1, 38, 52), not in the order they arrived.
                            notifyType(buffer.keyAt(i), buffer.valueAt(i));
                        }
                        buffer.clear();
                    }
                }
            };
        }
    }

    private static void notifyType(int pushType, String message){
        ImPhoneReceiverServiceImpl.notifyType(pushType, message);
    }

    /**
     * 需要延迟处理的消息
     */
    private static boolean isBufferedType(int type){
        // Only these three content types are delayed.
        return type == 52 || type == 38 || type == -1;
    }
}
