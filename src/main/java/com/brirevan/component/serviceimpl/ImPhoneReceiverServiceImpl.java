package com.brirevan.component.serviceimpl;

import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.log.LogUtil;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 命令上行的接收服务: keeps the listeners that want the messages arriving over IM, and hands each
 * message that the IM receiver passes on (notifyType) to all of them.
 */
public class ImPhoneReceiverServiceImpl implements IImPhoneReceiverService {

    private static final String TAG = "ImPhoneReceiverServiceImpl";

    private static final CopyOnWriteArraySet<OnImReceiverListener> LISTENERS = new CopyOnWriteArraySet<>();

    @Override
    public void registerListener(OnImReceiverListener onImReceiverListener) {
        if (onImReceiverListener != null) {
            LISTENERS.add(onImReceiverListener);
        }
    }

    @Override
    public void unregisterListener(OnImReceiverListener onImReceiverListener) {
        LISTENERS.remove(onImReceiverListener);
    }

    /**
     * Hands a message of the given push type to every registered listener.
     */
    public static void notifyType(int pushType, String message) {
        LogUtil.d(TAG, "notifyType pushType = " + pushType + ", listeners = " + LISTENERS.size());
        for (OnImReceiverListener listener : LISTENERS) {
            listener.onReceiver(message);
        }
    }
}
