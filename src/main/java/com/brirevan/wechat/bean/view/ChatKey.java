/*
 * Constant strings used as log tags and as parameter key names in chat code; the class has no
 * state or behavior of its own.
 */
package com.brirevan.wechat.bean.view;

/**
 * 聊天模块的日志标签及参数键名
 */
public class ChatKey {

    public static final String TAG_INFO = "ChatInfo";
    public static final String TAG_ERROR = "ChatError";
    public static final String TAG_DEBUG = "ChatDebug";
    public static final String TAG_WARN = "ChatWarn";

    /**
     * Key names kept in one place, so that code writing a parameter and code reading it use the
     * same string.
     */
    public static final String WATCH_ID = "watchId";
    public static final String DIALOG_ID = "dialogId";
    public static final String FATHER_SYNC_KEY = "fatherSyncKey";
    public static final String OFFSET = "offset";

    public static final String DIALOG_CHAT_MODE = "chatMode";

}
