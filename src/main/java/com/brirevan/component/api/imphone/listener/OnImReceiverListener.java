package com.brirevan.component.api.imphone.listener;

/**
 * Receives each message that arrives over the IM channel, as its JSON text.
 */
public interface OnImReceiverListener {

    void onReceiver(String syncMessage);
}
