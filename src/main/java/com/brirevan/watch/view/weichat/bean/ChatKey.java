/*
 * Holds string constants: key names for a watch id, dialog id, parent sync key, offset and chat
 * mode, plus four log tag strings.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * Describe:聊天常量值
 */
public class ChatKey {

    /**
     * 表示手表ID
     */
    public static final String WATCH_ID = "watchId";

    /**
     * 表示 会话id
     */
    public static final String DIALOG_ID = "dialogId";

    /**
     * 表示 父 syncKey
     */
    public static final String FATHER_SYNC_KEY = "fatherSyncKey";

    /**
     * 表示 offset
     */
    public static final String OFFSET = "offset";

    /**
     * 表示 聊天模式
     */
    public static final String DIALOG_CHAT_MODE = "chatMode";

    /**
     * The tags split chat log output by level: debug, warn, error and info.
     */
    public static final String TAG_DEBUG = "ChatDebug";
    public static final String TAG_WARN = "ChatWarn";
    public static final String TAG_ERROR = "ChatError";
    public static final String TAG_INFO = "ChatInfo";
}
