/*
 * Static helpers that turn chat screen actions and message sending into analytics records; no
 * state is kept between calls. Most build a small map of string attributes and pass it, with an
 * event name and the WEICHAT value, to BehaviorUtil.clickEvent. The popup menu and read events
 * first turn a ChatMsgType.MsgType integer into a label through getType. sendBigData instead fills
 * a SendMsgEvent with account, network, push status and host data and hands it to
 * ChatMsgBeh.sendEvent.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.watch.third.behavior.weichat.ChatMsgBeh;
import com.brirevan.watch.third.behavior.weichat.SendMsgEvent;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.NetStatusUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;

import java.util.HashMap;

public class WeichatBehaviorCollectUtil {

    /**
     * Values for the way argument of enterWeichatWayEvent.
     */
    public static final String INTER_FROM_NOTIFICATION_BAR = "0";
    public static final String INTER_FROM_HOMEPAGE = "1";

    /**
     * Passed as the third argument of every BehaviorUtil.clickEvent call in this class.
     */
    public static final String WEICHAT = "weichat";
    public static final String WEICHAT_INTER_WAY = "WeiChat_inter_way";

    public static final String MSG_TEXT = "0";

    public static final String MSG_EMOJI = "1";

    public static final String MSG_VOICE = "3";

    /**
     * Event names passed as the second argument of BehaviorUtil.clickEvent.
     */
    public static final String SINGLECHAT_INTER = "SingleChat_inter";
    public static final String CHAT_MSGMENU = "Chat_MsgMenu";
    public static final String CHAT_MSGDELETE = "Chat_MsgDelete";
    public static final String CHAT_MSGCOPY = "Chat_MsgCopy";
    public static final String CHAT_CLEARRECORD = "Chat_ClearRecord";
    public static final String CHAT_CLEARRECORD_CONCEL = "Chat_ClearRecord_Concel";
    public static final String CHAT_CLEARRECORD_SURE = "Chat_ClearRecord_Sure";
    public static final String CHAT_MEMBERLIST = "Chat_MemberList";
    public static final String CHAT_MEMBERLIST_ADD = "Chat_MemberList_Add";
    public static final String CHAT_SEE_WATCH = "Chat_See_Watch";
    public static final String CHAT_SEND = "Chat_Send";
    public static final String CHAT_RECEIVE = "Chat_Receive";
    public static final String CHAT_EARPHONEMODE = "Chat_EarphoneMode";
    public static final String CHAT_DISCHARGEMODEL = "Chat_DischargeModel";

    /**
     * 返回信息的类型如：文字、表情
     *
     * @param msgContentType
     * @return map母体
     */
    private static HashMap<String, String> getMsgTypeMap(String msgContentType) {
        // Capacity 1, because the map only ever holds the MsgType entry.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("MsgType", msgContentType);
        return map;
    }

    /**
     * 收集点击消息弹出菜单事件
     *
     * @param context
     * @param type
     */
    public static void collectOpenPopMenuEvent(Context context, int type) {
        collectPopMenuEvent(context, type, CHAT_MSGMENU);
    }

    /**
     * 收集点击消息弹出菜单中的删除事件
     *
     * @param context
     */
    public static void collectDeletePopMenuEvent(Context context, int type) {
        collectPopMenuEvent(context, type, CHAT_MSGDELETE);
    }

    public static void collectCopyPopMenuEvent(Context context, int type) {
        collectPopMenuEvent(context, type, CHAT_MSGCOPY);
    }

    /**
     * Works for any event name. For example, type ChatMsgType.MsgType.VOICE (2) produces the
     * attributes {"MsgType": "voice"}.
     */
    public static void collectPopMenuEvent(Context context, int type, String event) {
        BehaviorUtil.clickEvent(context, event, WEICHAT, getMsgTypeMap(getType(type)));
    }

    @NonNull
    private static String getType(int type) {
        // This default means any type other than TEXT, VOICE or EMOJI, such as HINT (4) or UNKNOWN
        // (50), is reported as "text".
        String msgType = "text";
        switch (type) {
            case ChatMsgType.MsgType.TEXT:
                msgType = "text";
                break;
            case ChatMsgType.MsgType.VOICE:
                msgType = "voice";
                break;
            case ChatMsgType.MsgType.EMOJI:
                msgType = "emoji";
                break;
        }
        return msgType;
    }

    /**
     * 点击发起单聊事件
     *
     * @param context
     */
    public static void clickSingleChatEvent(Context context) {
        // Sends no attribute map, so null is passed.
        BehaviorUtil.clickEvent(context, SINGLECHAT_INTER, WEICHAT, null);
    }

    /**
     * 收集是通过通知栏还是首页进入微聊页
     *
     * @param context
     * @param way     进入微聊方式 0-通知栏 1-首页
     */
    public static void enterWeichatWayEvent(Context context, String way) {
        HashMap<String, String> map = new HashMap<>(1);
        // way is stored exactly as passed and is not checked against the INTER_FROM_* constants.
        map.put("way", way);
        BehaviorUtil.clickEvent(context, WEICHAT_INTER_WAY, WEICHAT, map);
    }

    /**
     * 收集点击消息阅
     *
     * @param context
     * @param type
     * @param isOpen
     */
    public static void collectClickReadMsgEvent(Context context, int type, boolean isOpen) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("MsgType", getType(type));
        // Stored as the string "open" when isOpen is true and "close" otherwise.
        map.put("State", isOpen ? "open" : "close");
        BehaviorUtil.clickEvent(context, CHAT_SEE_WATCH, WEICHAT, map);
    }

    /**
     * 发送信息时收集供运营分析的数据
     *
     * @param type
     * @param detaile
     * @param state
     */
    public static void collectBehaviorWhenSendMsg(String type, String detaile, String state, Context context) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("Type", type);
        // All three values are stored as given, including nulls. Sending and receiving differ only
        // in the event name, CHAT_SEND or CHAT_RECEIVE.
        map.put("Detaile", detaile);
        map.put("State", state);
        BehaviorUtil.clickEvent(context, CHAT_SEND, WEICHAT, map);
    }

    /**
     * 接收信息时收集供运营分析的数据
     *
     * @param type
     * @param detaile
     * @param state
     */
    public static void collectBehaviorWhenReceiveMsg(String type, String detaile, String state, Context context) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("Type", type);
        map.put("Detaile", detaile);
        map.put("State", state);
        BehaviorUtil.clickEvent(context, CHAT_RECEIVE, WEICHAT, map);
    }

    /**
     * 微聊大数据上传
     *
     * @param context
     * @param isVoice
     * @param msgId
     * @param msgType
     * @param timeSpend
     * @param code
     */
    public static void sendBigData(Context context, boolean isVoice, String msgId, String msgType, long timeSpend, String code) {
        // Every lookup below uses the application context, not the caller's context.
        Context applicationContext = context.getApplicationContext();
        SendMsgEvent sendMsgEvent = new SendMsgEvent();
        // contentType is 3 for voice and 4 for any other message.
        if (isVoice) {
            sendMsgEvent.contentType = 3;
        } else {
            sendMsgEvent.contentType = 4;
        }
        sendMsgEvent.mobileId = AccountUtil.getMobileId(applicationContext);
        sendMsgEvent.watchId = AccountUtil.getWatchId(applicationContext);
        // Reads the static push status code as it stands at the moment of the call.
        sendMsgEvent.imStatus = PushStatus.statusCode;
        sendMsgEvent.isNetConnected = NetStatusUtil.isConnectToNet(applicationContext);
        sendMsgEvent.networkType = NetUtil.getNetworkType(applicationContext);
        // host is an empty string when no sync application is available.
        if (SyncPushClient.getSyncApplication() != null) {
            sendMsgEvent.host = SyncPushClient.getSyncApplication().getRealHostname();
        } else {
            sendMsgEvent.host = "";
        }
        sendMsgEvent.msgId = msgId;
        sendMsgEvent.msgType = msgType;
        sendMsgEvent.timeSpend = timeSpend;
        sendMsgEvent.code = code;
        ChatMsgBeh.sendEvent(applicationContext, sendMsgEvent);
    }
}
