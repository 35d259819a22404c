package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.wechat.IChatModuleObserve;
import com.brirevan.component.api.wechat.IExternalChatObserver;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.service.DialogService;

/**
 * 让聊天模块外的界面观察聊天模块：视频通话界面登记后，在它截的图作为消息插入聊天时得到通知
 * （聊天模块的事件类型 8）。
 */
public class ChatModuleObserverServiceImpl implements IExternalChatObserver {

    /**
     * 视频通话截图插入聊天的事件类型
     */
    private static final int EVENT_VIDEO_CHAT_CAPTURE_INSERTED = 8;

    /**
     * The component hands in its context and dialog service; the events need neither.
     */
    public ChatModuleObserverServiceImpl(Context context, DialogService dialogService) {
    }

    @Override
    public void registerVideoChatCaptureMsgInsertListener(IChatModuleObserve observer) {
        ChatModuleObserverManager.getInstance().registerObserver(observer, EVENT_VIDEO_CHAT_CAPTURE_INSERTED);
    }

    @Override
    public void unregisterVideoChatCaptureMsgInsertListener(IChatModuleObserve observer) {
        ChatModuleObserverManager.getInstance().unregisterObserver(observer, EVENT_VIDEO_CHAT_CAPTURE_INSERTED);
    }
}
