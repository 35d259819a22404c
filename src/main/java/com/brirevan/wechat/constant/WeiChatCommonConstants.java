/*
 * Holds two action-name strings and one integer value shared as constants across the chat module;
 * nothing here computes anything.
 */
package com.brirevan.wechat.constant;

/**
 * 微聊常量类
 */

public class WeiChatCommonConstants {
    public static final String ACTION_NAME_OFFICIAL_MSG_DIALOG_ENTRANCE = "action_name_OFFICIAL_MSG_dialog_entrance";
    public static final String ACTION_NAME_INIT_CHAT_DIALOG_ENTRANCE = "action_name_init_chat_dialog_entrance";

    /**
     * 微聊常量值
     */
    public static final int CHAT_CONSTANT_VALUE = 5;
}
