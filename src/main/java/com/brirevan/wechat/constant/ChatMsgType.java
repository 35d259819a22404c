/*
 * Groups the integer and string constants for chat messages into nested annotation types and
 * interfaces. The @IntDef and @StringDef annotations use SOURCE retention, so they let lint check
 * annotated parameters against the listed values and leave nothing at runtime. The groups cover
 * message kinds and their string aliases, send and receive view types, text subtypes, IM field
 * values, chat modes and hint types.
 */
package com.brirevan.wechat.constant;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息相关类型
 *
 */
public interface ChatMsgType {


    /**
     * 消息类型
     */
    @IntDef({MsgType.TEXT, MsgType.VOICE, MsgType.EMOJI, MsgType.HINT, MsgType.VIDEO, MsgType.PHOTO, MsgType.CHAT_LOCATION})
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgType {
        // Only the seven values listed in the @IntDef above pass lint for parameters annotated
        // with @MsgType; VIDEO_CALL_PHOTO and UNKNOWN are constants outside that set.
        int TEXT = 1;
        int VOICE = 2;
        int EMOJI = 3;
        int HINT = 4;
        int VIDEO=5;
        int PHOTO=6;
        int CHAT_LOCATION =7;
        int VIDEO_CALL_PHOTO=21;
        int UNKNOWN = -50;
    }

    @StringDef({MsgTypeAlias.VOICE, MsgTypeAlias.TEXT, MsgTypeAlias.EMOJI, MsgTypeAlias.HINT,
            MsgTypeAlias.VIDEO, MsgTypeAlias.PHOTO,MsgTypeAlias.VIDEO_CALL_PHOTO,
            MsgTypeAlias.UNKNOWN,MsgTypeAlias.CHAT_LOCATION})
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgTypeAlias {
        String VOICE = "voice";
        String TEXT = "text";
        String EMOJI = "emoji";
        String HINT = "hint";
        String PHOTO = "photo";
        String VIDEO = "video";
        String VIDEO_CALL_PHOTO = "video_call_photo";
        String CHAT_LOCATION = "chat_location";
        String UNKNOWN = "unknown";
    }

    /**
     * 消息视图类型
     */
    @IntDef({MsgViewType.RECEIVE_VOICE, MsgViewType.SEND_VOICE, MsgViewType.RECEIVE_TEXT, MsgViewType.SEND_TEXT,
            MsgViewType.RECEIVE_EMOJI, MsgViewType.SEND_EMOJI, MsgViewType.HINT, MsgViewType.RECEIVE_VIDEO, MsgViewType.SEND_VIDEO,
            MsgViewType.RECEIVE_PHOTO,MsgViewType.SEND_PHOTO,MsgViewType.SEND_VIDEO_CALL_PHOTO, MsgViewType.RECEIVE_VIDEO_CALL_PHOTO,
            MsgViewType.SEND_LOCATION_CHAT, MsgViewType.RECEIVE_LOCATION_CHAT})
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgViewType {

        // Each content kind has separate send and receive constants, and all of the values,
        // including UNKNOWN_TYPE, are distinct from one another. UNKNOWN_TYPE is not in the
        // @IntDef list.
        int RECEIVE_VOICE = 10001;
        int SEND_VOICE = 10000;
        int RECEIVE_TEXT = 10003;
        int SEND_TEXT = 10002;
        int RECEIVE_EMOJI = 10005;
        int SEND_EMOJI = 10004;
        int HINT = 10006;
        int RECEIVE_VIDEO = 10008;
        int SEND_VIDEO = 10007;
        int RECEIVE_PHOTO = 100010;
        int SEND_PHOTO = 10009;
        int SEND_VIDEO_CALL_PHOTO = 100013;
        int RECEIVE_VIDEO_CALL_PHOTO = 100014;
        int SEND_LOCATION_CHAT = 100011;
        int RECEIVE_LOCATION_CHAT = 100012;
        int UNKNOWN_TYPE = -1;
    }

    /**
     * 消息类型
     */
    @IntDef({TextMsgType.TEXT, TextMsgType.EMOJI, TextMsgType.HINT})
    @Retention(RetentionPolicy.SOURCE)
    @interface TextMsgType {
        // These numbers start at 0 and differ from MsgType's numbers for the same names (TEXT is 0
        // here but 1 in MsgType), so the two sets must not be mixed.
        int TEXT = 0;
        int EMOJI = 1;

        /**
         * 提示
         */
        int HINT = 2;
    }

    /**
     * 消息类型对应页面展示类型
     */
    @IntDef({TextMsgShowType.TEXT_MSG, TextMsgShowType.HINT_MSG})
    @Retention(RetentionPolicy.SOURCE)
    @interface TextMsgShowType {
        int TEXT_MSG = 0;
        int HINT_MSG = 1;
    }

    /**
     * im下行消息实体类中Type字段对应的值
     */
    interface ImMsgType {
        int TEXT = 1;
        int VOICE_DESC = 2;
    }

    /**
     * 聊天窗口模型
     */
    interface ImChatMode {
        int BROADCAST_CHAT_MODE = 10000;
        int OFFICIAL_CHAT_MODE = 1001;
        int SINGLE_CHAT = 3;
        int GROUP_CHAT = 4;
    }

    /**
     * 提示消息类型
     */
    interface HintMsgType {
        /**
         * The hint types are numbered 0 to 3, in order.
         */
        int HINT_TYPE_ZERO = 0;
        int HINT_TYPE_ONE = 1;
        int HINT_TYPE_TWO = 2;
        int HINT_TYPE_THREE = 3;
    }
}
