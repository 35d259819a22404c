/*
 * Static helpers that report chat analytics events. Most of them build a small String map of
 * parameters and pass it, with an event id and the category WEICHAT, to BehaviorUtil.clickEvent;
 * events without fields pass null instead. Integer message types are turned into their string
 * names through getType, which delegates to the ChatMsgCommandManager singleton. reportSendMsg
 * takes a separate path: it fills a SendMsgEvent with account, network and push details and
 * records it through ChatMsgBeh.recordSendMsg. The public string constants are the event ids and
 * codes available to callers.
 */
package com.brirevan.wechat.business;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.WeChatComponent;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.wechat.behavior.ChatMsgBeh;
import com.brirevan.wechat.behavior.SendMsgEvent;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.service.impl.DialogServiceImpl;

import java.util.HashMap;

/**
 * 收集行为工具类
 */
public class WeichatBehaviorCollectUtil {

    /**
     * Public string code for callers; no method in this class reads it.
     */
    public static final String TYPE_THREE = "3";

    /**
     * 单聊入口显示事件，选填字段：暂无。
     */
    public final static String SINGLE_CHAT_INTER_EVENT = "SingleChat_inter";
    /**
     * weichat入口方式事件，选填字段：
     * way : 入口方式
     */
    public final static String WEICHAT_INTER_WAY_EVENT = "WeiChat_inter_way";
    /**
     * 消息列表长按事件
     * 选填字段：
     * MsgType：消息类型。
     */
    public final static String CHAT_MSG_MENU_EVENT = "Chat_MsgMenu";
    /**
     * 消息列表长按删除事件，选填字段：
     * MsgType：消息类型。
     */
    public final static String CHAT_MSG_DELETE_EVENT = "Chat_MsgDelete";
    /**
     * 消息列表长按复制事件，选填字段：
     * MsgType：消息类型。
     */
    public final static String CHAT_MSG_COPY_EVENT = "Chat_MsgCopy";
    /**
     * 透视事件，选填字段：
     * MsgType：消息类型。state：状态。
     */
    public final static String CHAT_SEE_WATCH_EVENT = "Chat_See_Watch";
    /**
     * 耳机模式事件。
     */
    public final static String CHAT_EARPHONE_MODE_EVENT = "Chat_EarphoneMode";
    /**
     * 蓝牙模式（扬声器免提/听筒通话/蓝牙通话）事件。
     */
    public final static String CHAT_DISCHARGE_MODEL_EVENT = "Chat_DischargeModel";
    /**
     * 聊天群列表事件。
     */
    public final static String CHAT_MEMBER_LIST_EVENT = "Chat_MemberList";
    /**
     * 群聊群成员添加事件。
     */
    public final static String CHAT_MEMBER_LIST_ADD_EVENT = "Chat_MemberList_Add";
    /**
     * 清空记录事件。
     */
    public final static String CHAT_CLEAR_RECORD_EVENT = "Chat_ClearRecord";
    /**
     * 清空记录确定事件。
     */
    public final static String CHAT_CLEAR_RECORD_SURE_EVENT = "Chat_ClearRecord_Sure";
    /**
     * 清空记录取消事件。
     */
    public final static String CHAT_CLEAR_RECORD_CANCEL_EVENT = "Chat_ClearRecord_Concel";
    /**
     * 自拍事件。
     */
    public final static String CHAT_SELF_PHOTO_EVENT = "Chat_Self_Photo";
    /**
     * 拍摄视频事件。
     */
    public final static String CHAT_VIDEO_EVENT = "Chat_Video";
    /**
     * 拍照事件。
     */
    public final static String CHAT_TAKE_PHOTO_EVENT = "Chat_Take_Photo";
    /**
     * 发送消息事件。
     * Type：消息类型。
     * Detaile：文本内容长度。
     * State：状态。
     */
    public final static String CHAT_SEND_EVENT = "Chat_Send";
    /**
     * 收到消息事件。
     * Type：消息类型。
     * Detaile：文本内容长度。
     * State：状态。
     */
    public final static String CHAT_RECEIVE_EVENT = "Chat_Receive";

    /**
     * 发送位置事件（地图列表页）。
     */
    public final static String CLICK_LOCATION_SEND_EVENT = "click_location_send";

    /**
     * 点击对话框地图图标 /三方地图扫描事件。
     */
    public final static String CLICK_LOCATION_ICON_EVENT = "click_location_icon";

    /**
     * 短视频视频时长事件。
     */
    public final static String CHAT_SHORT_VIDEO_LENGTH_EVENT = "chat_short_video_length";

    /**
     * 短视频回复表情事件。
     */
    public final static String CHAT_SHORT_VIDEO_REPLY_EMOJI_EVENT = "chat_short_video_reply_emoji";

    /**
     * 通信策略事件。
     */
    public static final String CHAT_STRATEGY_SCAN_FAIL_EVENT = "chat_strategy_scan_fail";

    /**
     * Fixed string codes kept public for callers; no method in this class reads any of the TYPE_
     * or STATE_ constants.
     */
    public static final String TYPE_ZERO = "0";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_FIVE = "5";
    public static final String TYPE_SIX = "6";
    public static final String TYPE_SEVEN = "7";
    public static final String STATE_ZERO = "0";
    public static final String STATE_ONE = "1";

    /**
     * These event ids are private, so they are reached only through the video and database-load
     * reporters below.
     */
    private static final String VIDEO_PLAY_ERROR_EVENT = "video_play_error";
    private static final String VIDEO_PLAY_SUCCESS_INTERVAL_TIME_EVENT = "video_play_success_interval_time";
    private static final String VIDEO_RECORD_RUN_ERROR_EVENT = "video_record_run_error";
    private static final String VIDEO_RECORD_CONCAT_SPEND_TIME_EVENT = "video_record_concat_spend_time";
    private static final String VIDEO_RECORD_CONCAT_ERROR_EVENT = "video_record_concat_error";
    private static final String LOAD_DATA_FROM_DB_EVENT = "Weichat_load_data_from_db";

    /**
     * 视频播放失败时上报
     */
    public static void reportVideoPlayError(Context context, int errorCode, String errorType) {
        // The "code" key holds errorCode as decimal text, and "desc" holds errorType unchanged.
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("code", String.valueOf(errorCode));
        paramsMap.put("desc", errorType);
        BehaviorUtil.clickEvent(context, VIDEO_PLAY_ERROR_EVENT, WEICHAT, paramsMap);
    }

    /**
     * This is the category string passed as the third argument of every clickEvent call in this
     * class, so changing it moves all these events to another category.
     */
    public static final String WEICHAT = "weichat";

    /**
     * 视频播放成功时上报
     *
     * @param startPlayTime 视频播放启动耗时
     * @param renderTime    视频页面渲染耗时
     * @param videoLength   视频时长
     */
    public static void reportVideoPlaySuccess(Context context, long startPlayTime, long renderTime, long videoLength) {
        // All three long values are sent as decimal strings; for example, startPlayTime 350 is
        // sent as "350".
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("startPlayTime", String.valueOf(startPlayTime));
        paramsMap.put("renderTime", String.valueOf(renderTime));
        paramsMap.put("videoLength", String.valueOf(videoLength));
        BehaviorUtil.clickEvent(context, VIDEO_PLAY_SUCCESS_INTERVAL_TIME_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 短视频录制运行异常打点
     */
    public static void reportVideoRecordRunError(Context context, int errorCode) {
        // The only field is "code", holding errorCode as decimal text.
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("code", String.valueOf(errorCode));
        BehaviorUtil.clickEvent(context, VIDEO_RECORD_RUN_ERROR_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 短视频录制拼接异常打点
     */
    public static void reportVideoRecordConcatError(Context context, int errorCode) {
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("code", String.valueOf(errorCode));
        BehaviorUtil.clickEvent(context, VIDEO_RECORD_CONCAT_ERROR_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 短视频录制拼接打点
     */
    public static void reportVideoRecordConcatSpendTime(Context context, long concatSpendTime, long videoLength) {
        // The concat time goes under the key "time" and the video length under "videoLength".
        HashMap<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("time", String.valueOf(concatSpendTime));
        paramsMap.put("videoLength", String.valueOf(videoLength));
        BehaviorUtil.clickEvent(context, VIDEO_RECORD_CONCAT_SPEND_TIME_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 封装消息类型key-value
     */
    private static HashMap<String, String> buildMsgTypeMap(String type) {
        // reportByMsgType uses this builder, so every event it sends carries exactly one key,
        // "MsgType".
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("MsgType", type);
        return paramsMap;
    }

    /**
     * 消息列表长按事件。
     */
    public static void reportChatMsgMenu(Context context, int chatMsgType) {
        // The menu, delete and copy reporters differ only in the event id they hand to
        // reportByMsgType.
        reportByMsgType(context, chatMsgType, CHAT_MSG_MENU_EVENT);
    }

    /**
     * 消息列表长按删除事件
     */
    public static void reportChatMsgDelete(Context context, int chatMsgType) {
        reportByMsgType(context, chatMsgType, CHAT_MSG_DELETE_EVENT);
    }

    /**
     * 消息列表长按复制事件
     */
    public static void reportChatMsgCopy(Context context, int chatMsgType) {
        reportByMsgType(context, chatMsgType, CHAT_MSG_COPY_EVENT);
    }

    /**
     * 按消息的类型做事件埋点上传
     */
    public static void reportByMsgType(Context context, int chatMsgType, String eventId) {
        // The integer type is converted to its string name first, so the reported value is the
        // name that ChatMsgCommandManager returns for it.
        String type =  getType(chatMsgType);
        BehaviorUtil.clickEvent(context, eventId, WEICHAT, buildMsgTypeMap(type));
    }

    @NonNull
    public static String getType(int chatMsgType) {
        // Every integer-to-name conversion in this class passes through here, which keeps the
        // reported names consistent across events.
        return ChatMsgCommandManager.getInstance().getType(chatMsgType);
    }

    /**
     * 单聊入口显示事件。
     */
    public static void reportSingleChatInter(Context context) {
        // Events without fields pass null as the parameter map.
        BehaviorUtil.clickEvent(context, SINGLE_CHAT_INTER_EVENT, WEICHAT, null);
    }

    /**
     * 微聊入口方式事件。
     */
    public static void reportWeiChatInterWay(Context context, String way) {
        // The way string is sent unchanged under the key "way".
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("way", way);
        BehaviorUtil.clickEvent(context, WEICHAT_INTER_WAY_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 自拍事件。
     */
    public static void reportChatSelfPhoto(Context context) {
        BehaviorUtil.clickEvent(context, CHAT_SELF_PHOTO_EVENT, WEICHAT, null);
    }

    /**
     * 拍摄视频事件。
     */
    public static void reportChatVideo(Context context) {
        BehaviorUtil.clickEvent(context, CHAT_VIDEO_EVENT, WEICHAT, null);
    }

    /**
     * 拍照事件。
     */
    public static void reportChatTakePhoto(Context context) {
        BehaviorUtil.clickEvent(context, CHAT_TAKE_PHOTO_EVENT, WEICHAT, null);
    }

    /**
     * 透视事件。
     *
     * @param chatMsgType 消息类型
     * @param isSeeWatch  true开启，false关闭
     */
    public static void reportChatSeeWatch(Context context, int chatMsgType, boolean isSeeWatch) {
        // MsgType comes from getType, and the "State" field is "open" when isSeeWatch is true and
        // "close" otherwise.
        HashMap<String, String> paramsMap = new HashMap<>(2);
        String type = getType(chatMsgType);
        paramsMap.put("MsgType", type);
        paramsMap.put("State", isSeeWatch ? "open" : "close");

        BehaviorUtil.clickEvent(context, CHAT_SEE_WATCH_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 发送消息事件。
     */
    public static void reportChatSend(String msgType, String msgLength, String state, Context context) {
        // Context is the last parameter here. The three values are put under the keys "Type",
        // "Detaile" and "State" exactly as given, and these key spellings are the field names that
        // get reported.
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("Type", msgType);
        paramsMap.put("Detaile", msgLength);
        paramsMap.put("State", state);
        BehaviorUtil.clickEvent(context, CHAT_SEND_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 收到消息事件。
     */
    public static void reportChatReceive(String msgType, String msgLength, String state, Context context) {
        // This builds the same three fields as reportChatSend and differs only in the event id.
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("Type", msgType);
        paramsMap.put("Detaile", msgLength);
        paramsMap.put("State", state);
        BehaviorUtil.clickEvent(context, CHAT_RECEIVE_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 短视频视频时长事件
     */
    public static void reportChatShortVideoLength(long length, Context context) {
        // The length is sent as decimal text under the key "length".
        HashMap<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("length", String.valueOf(length));
        BehaviorUtil.clickEvent(context, CHAT_SHORT_VIDEO_LENGTH_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 短视频回复表情事件
     */
    public static void reportChatShortVideoReplyEmoji(Context context) {
        // An empty map is passed here rather than null.
        HashMap<String, String> paramsMap = new HashMap<String, String>(1);
        BehaviorUtil.clickEvent(context, CHAT_SHORT_VIDEO_REPLY_EMOJI_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 发送消息接前端展示接口上报
     */
    public static void reportSendMsg(Context context, boolean groupChat, String requestId, int msgType,
                                     long costTime, String code, String watchId, Long dialogId) {
        // The application context is used for all of the lookups below.
        Context appContext = context.getApplicationContext();
        SendMsgEvent sendMsgEvent = new SendMsgEvent();
        // Group chats get contentType 3. Otherwise the dialog's watch count decides: a count of 2
        // makes the local value 1, which maps to 10000, and a count of 1 or 0 maps to 4.
        if (groupChat) {
            sendMsgEvent.contentType = 3;
        } else {
            // The dialog is looked up by dialogId through WeChatComponent.getContext(), not
            // through the context passed in.
            int memberCount = DialogServiceImpl.getDialogService(WeChatComponent.getContext())
                    .findDialog(dialogId).getWatchCount();
            int contentType = memberCount > 1 ? 1 : 0;
            if (contentType == 0) {
                sendMsgEvent.contentType = 4;
            } else {
                sendMsgEvent.contentType = 10000;
            }
        }
        sendMsgEvent.mobileId = AccountInfoApi.getMobileId(appContext);
        sendMsgEvent.watchId = watchId;
        // The push status and the real hostname are both read from ImPhoneApi at the time of
        // reporting.
        sendMsgEvent.imStatus = ImPhoneApi.getPushStatus();
        sendMsgEvent.isNetConnected = NetworkUtil.isConnectToNet(appContext);
        sendMsgEvent.networkType = NetUtil.getNetworkType(appContext);
        sendMsgEvent.host = ImPhoneApi.getRealHostname();
        sendMsgEvent.msgId = requestId;
        // msgType is converted through getType, the same as in the other reporters.
        sendMsgEvent.msgType = getType(msgType);
        sendMsgEvent.timeSpend = costTime;
        sendMsgEvent.code = code;
        sendMsgEvent.dialogId = dialogId;
        // This event goes to ChatMsgBeh rather than BehaviorUtil, so it does not carry the WEICHAT
        // category.
        ChatMsgBeh.recordSendMsg(appContext, sendMsgEvent);
    }

    /**
     * 点击对话框地图图标 /三方地图扫描事件。
     */
    public static void reportClickLocationIcon(Context context) {
        BehaviorUtil.clickEvent(context, CLICK_LOCATION_ICON_EVENT, WEICHAT, null);
    }

    /**
     * 通信策略扫描失败事件。
     */
    public static void reportChatStrategyScanFail(Context context) {
        BehaviorUtil.clickEvent(context, CHAT_STRATEGY_SCAN_FAIL_EVENT, WEICHAT, null);
    }

    /**
     * 发送位置事件。
     */
    public static void reportClickLocationSend(Context context, boolean isCancel) {
        HashMap<String, String> paramsMap = new HashMap<>(1);
        // The value sent is "send" by default and "cancel" when isCancel is true.
        String type = "send";
        if (isCancel) {
            type = "cancel";
        }
        paramsMap.put("send_type", type);
        BehaviorUtil.clickEvent(context, CLICK_LOCATION_SEND_EVENT, WEICHAT, paramsMap);
    }

    /**
     * 从db读取会话数据的耗时
     */
    public static void reportLoadDataFromDbSpendTime(long spendTime, Context context) {
        HashMap<String, String> paramsMap = new HashMap<>(1);
        // spendTime is sent as decimal text under the key "spendTime".
        paramsMap.put("spendTime", String.valueOf(spendTime));
        BehaviorUtil.clickEvent(context, LOAD_DATA_FROM_DB_EVENT, WEICHAT, paramsMap);
    }
}
