/*
 * Sends chat diagnostic events to BehaviorUtil.clickEvent, all under the weichat category. Each
 * method wraps its arguments in a small string map and reports it under its own event name. The
 * one exception is the chat start event, which sends null properties. Each map is sized to the
 * number of entries it holds.
 */
package com.brirevan.wechat.business;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 *  微聊一些数据统计工具类.
 */

public class ChatTechCollectHelper {

    private static final String WEICHAT = "weichat";
    private static final String CHAT_START_TIME_EVENT = "Chat_Start_Time";

    private static final String CHAT_MEDIA_PLAY_ERROR_EVENT = "Chat_MediaPlay_ErrorCode";

    private static final String CHAT_INIT_DIALOG_OR_WATCH_ID_EVENT = "Chat_Init_DialogOrWatchId";
    private static final String CHAT_IM_INIT_EXCEPTION_EVENT = "Chat_Im_Init_Exception";
    private static final String CHAT_UPDATE_DIALOG_FAIL_EVENT = "Chat_Update_Dialog_fail";
    private static final String CHAT_TAKE_PHOTO_FAIL_EVENT = "Chat_Take_Photo_fail";
    private static final String CHAT_TAKE_PHOTO_TIME_EVENT = "Chat_Take_Photo_time";
    private static final String CHAT_ZOOM_PHOTO_FAIL_EVENT = "Chat_Zoom_Photo_fail";


    public final static String RING_TYPE = "ring";
    public final static String VOICE_TYPE = "voice";

    /**
     *  统计聊天启动
     */
    public static void recordChatStart(Context context) {
        // No properties are sent; the event name alone marks a chat start.
        BehaviorUtil.clickEvent(context, CHAT_START_TIME_EVENT, WEICHAT, null);
    }
    /**
     *  语音播放异常统计，主要统计语音播放器MediaPlayer的错误数据
     */
    public static void recordMediaPlayError(Context context, String type, int what, int extra) {
        // type is stored as given, while the MediaPlayer what and extra codes become decimal
        // strings.
        HashMap<String,String> errMap = new HashMap<>(3);
        errMap.put("type",type);
        errMap.put("what",String.valueOf(what));
        errMap.put("extra",String.valueOf(extra));
        BehaviorUtil.clickEvent(context, CHAT_MEDIA_PLAY_ERROR_EVENT, WEICHAT, errMap);
    }

    /**
     *  初始化聊天界面数据时设置dialogId或者watchId
     */
    public static void recordInitDialogOrWatchId(Context context, String propertyKey, Object propertyValue) {
        // The caller chooses the key, and String.valueOf turns the value into text, giving null
        // for a null value.
        HashMap<String,String> properties = new HashMap<>(1);
        properties.put(propertyKey,String.valueOf(propertyValue));
        BehaviorUtil.clickEvent(context, CHAT_INIT_DIALOG_OR_WATCH_ID_EVENT, WEICHAT, properties);
    }

    /**
     * IM数据初始化出现异常时的数据统计
     */
    static void recordImInitException(Context context, String propertyKey, Object propertyValue) {
        // This method is package-private, so only classes in this package can report an init
        // exception. The value is turned into text the same way as in recordInitDialogOrWatchId.
        HashMap<String,String> properties = new HashMap<>(1);
        properties.put(propertyKey,String.valueOf(propertyValue));
        BehaviorUtil.clickEvent(context, CHAT_IM_INIT_EXCEPTION_EVENT, WEICHAT, properties);
    }


    public static void recordUpdateDialogFail(Context context, String errorMsg) {
        // This and the other fail methods send a single entry holding the caller's text unchanged.
        HashMap<String, String> properties = new HashMap<>(1);
        properties.put("errorMsg", errorMsg);
        BehaviorUtil.clickEvent(context, CHAT_UPDATE_DIALOG_FAIL_EVENT, WEICHAT, properties);
    }

    public static void recordTakePhotoFail(Context context,String errorMsg) {
        HashMap<String, String> properties = new HashMap<>(1);
        properties.put("errorMsg", errorMsg);
        BehaviorUtil.clickEvent(context,CHAT_TAKE_PHOTO_FAIL_EVENT,WEICHAT,properties);
    }

    public static void recordTakePhotoTime(Context context,long takePhotoTime) {
        HashMap<String,String> properties = new HashMap<>(1);
        // The time is sent as the decimal text of the long passed in.
        properties.put("takePhotoTime",String.valueOf(takePhotoTime));
        BehaviorUtil.clickEvent(context,CHAT_TAKE_PHOTO_TIME_EVENT,WEICHAT,properties);
    }

    public static void recordZoomPhotoFail(Context context, String photoPath) {
        HashMap<String,String> properties = new HashMap<>(1);
        // The photo path is sent as given.
        properties.put("photoPath",photoPath);
        BehaviorUtil.clickEvent(context,CHAT_ZOOM_PHOTO_FAIL_EVENT,WEICHAT,properties);
    }

}
