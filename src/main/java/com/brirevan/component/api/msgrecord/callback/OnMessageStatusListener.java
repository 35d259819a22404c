package com.brirevan.component.api.msgrecord.callback;

/**
 * Told whether there are new message records after a check.
 */
public interface OnMessageStatusListener {

    void onHasNewMessage(boolean hasNewMessage);
}
