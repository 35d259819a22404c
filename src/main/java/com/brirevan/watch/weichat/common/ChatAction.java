/*
 * Action strings that name chat events, such as location and status updates, voice uploads and
 * downloads, list item additions, starting the download and upload services, and unread-count
 * notices. The values are exact text. UPDATE_LOCATION and UPDATE_STATUS put an underscore after
 * weichat, while most of the others use a dot, so each one has to be matched exactly as written.
 */
package com.brirevan.watch.weichat.common;

public class ChatAction {

    private ChatAction() {
    }

    public static final String UPDATE_LOCATION = "weichat_ACTION_UPDATE_LOCATION";// 更新位置信息

    public static final String UPLOAD_SINGLE_VOIVE = "weichat.ACTION_UPLOAD_SINGLE_VOICE";// 上传单个小语音
    public static final String UPLOAD_BLOCK_VOICE = "weichat.ACTION_UPLOAD_BLOCK_VOICE";// 上传块语音

    public static final String ADD_SINGLE_ITEM = "weichat.ACTION_ADD_SINGLE_ITEM";// 添加单个item
    public static final String ADD_MULTI_ITEM = "weichat.ACTION_ADD_MULTI_ITEM";// 添加块item

    public static final String DOWN_SINGLE_VOICE = "weichat.ACTION_DOWN_SINGLE_VOICE";// 下载单个小语音
    public static final String DOWN_MULTI_VOICE = "weichat.ACTION_DOWN_MULTI_VOICE";// 下载块语音

    public static final String UPDATE_STATUS = "weichat_ACTION_UPDATE_STATUS";// 更新item状态
    public static final String NOTIFY_BABY_CENTER = "action_weichat_unread_count_to_babycenter"; //通知babycenter 微聊未读数量变化
    public static final String START_DOWNLOAD_SERVICE = "weichat.ACTION_START_DOWNLOAD_SERVICE";
    public static final String START_UPLOAD_SERVICE="weichat.ACTION_START_UPLOAD_SERVICE";

}
