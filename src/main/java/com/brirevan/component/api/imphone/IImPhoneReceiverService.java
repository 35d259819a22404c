package com.brirevan.component.api.imphone;

import com.brirevan.component.api.imphone.listener.OnImReceiverListener;

/**
 * 命令上行的接收服务: the listeners that get the messages arriving over the IM channel.
 */
public interface IImPhoneReceiverService {

    void registerListener(OnImReceiverListener onImReceiverListener);

    void unregisterListener(OnImReceiverListener onImReceiverListener);
}
