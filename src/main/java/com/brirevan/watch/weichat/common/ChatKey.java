/*
 * String keys for passing chat data as named values. DIALOG_ID, ACCOUNT_ID, ACCOUNT_TYPE,
 * MESSAGE_TYPE, SERIALNO, CREATE_TIME and IDENTIFY share their spelling with the chat entity
 * properties that ChatDatabase reads and writes. SINGLE_ and MULTI_ keys pair with the single and
 * block actions in ChatAction. TYPE_PRESS_TO_WATCH is the one integer here, and it is kept next to
 * the TYPE key.
 */
package com.brirevan.watch.weichat.common;

public class ChatKey {

    private ChatKey() {
    }


    public static final String STATUS = "status";
    public static final String KEY = "key";
    public static final String ID = "id";
    public static final String TEXT = "text";
    public static final String DATA = "data";

    public static final String DIALOG_ID = "dialogId";
    public static final String ACCOUNT_ID = "accountId";
    public static final String ACCOUNT_TYPE = "accountType";
    public static final String WATCH_ID = "watchId";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String VOCTIME = "vocTime";
    public static final String VOCPATH = "vocPath";
    public static final String URL = "url";
    public static final String MESSAGE = "message";
    public static final String SERIALNO = "serialNo";
    public static final String CREATE_TIME = "createTime";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String IDENTIFY = "identify";

    public static final String SINGLE_CHAT_ENTITY = "single_chat_entity";
    public static final String MULTI_CHAT_ENTITY = "multi_chat_entity";
    public static final String SINGLE_CHAT_ITEM = "single_chat_item";
    public static final String MULTI_CHAT_ITEM = "multi_chat_item";

    public static final String LAST_ACCESS_INDEX = "lastAccessIndex";
    public static final String LAST_ACCESS_No = "lastAccessNo";

    public static final String BLOCK = "isBlock";

    public static final String TYPE = "type";
    public static final int TYPE_PRESS_TO_WATCH = 39 ;
}
