package com.brirevan.component.api.wechat;

/**
 * Lets screens outside the chat module observe it: the video call screen is told when a picture
 * that it captured is inserted into the chat.
 */
public interface IExternalChatObserver {

    void registerVideoChatCaptureMsgInsertListener(IChatModuleObserve observer);

    void unregisterVideoChatCaptureMsgInsertListener(IChatModuleObserve observer);
}
