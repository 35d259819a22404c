/*
 * Groups the integer codes used to sort chat messages: list row view types, text display modes,
 * hint events, text content kinds, message types and IM protocol codes. The same number means
 * different things in different groups. For example, 1 is RECEIVE_VOICE in MsgViewType but TEXT in
 * MsgType.
 */
package com.brirevan.watch.view.weichat.constant;

public interface ChatMsgType {

    /**
     * For voice and text, send types are even and receive types are odd (0/1, 2/3). Emoji reverses
     * this, with send 4 and receive 5.
     */
    interface MsgViewType {
        /**
         * 未知
         */
        int UNKNOWN_TYPE = -1;
        /**
         * 接收语音
         */
        int RECEIVE_VOICE = 1;
        /**
         * 发送语音
         */
        int SEND_VOICE = 0;
        /**
         * 接收文字
         */
        int RECEIVE_TEXT = 3;
        /**
         * 发送文字
         */
        int SEND_TEXT = 2;
        /**
         * 发送表情
         */
        int SEND_EMOJI = 4;
        /**
         * 接收表情
         */
        int RECEIVE_EMOJI = 5;
        /**
         * 提示
         */
        int HINT = 6;
    }

    interface TextMsgShowType {

        /**
         * 显示文字
         */
        int TEXT_MSG = 0;
        /**
         * 显示提示
         */
        int HINT_MSG = 1;
    }

    interface HintMsgType {
        /**
         * 合并单聊
         */
        int MERGER_DIALOG = 0;
        /**
         * 群主踢群成员离开群
         */
        int REMOVE_DIALOG = 1;
        /**
         * 新成员加入群
         */
        int ADD_TO_DIALOG = 2;

        /**
         * 群成员主动离开群
         */
        int EXIT_FROM_DIALOG = 3;
    }

    interface TextMsgType {
        /**
         * 文字内容
         */
        int TEXT = 0;
        /**
         * 消息表情
         */
        int EMOJI = 1;
        /**
         * 文字提示
         */
        int HINT = 2;
    }

    /**
     * WeichatBehaviorCollectUtil.getType gives TEXT, VOICE and EMOJI their own labels. HINT and
     * UNKNOWN fall back to "text" there.
     */
    interface MsgType {
        int TEXT = 1;
        int VOICE = 2;
        /**
         * 消息表情
         */
        int EMOJI = 3;
        /**
         * 伪装类型，作为文字消息提示用
         */
        int HINT = 4;
        /**
         * unknown msg type
         */
        int UNKNOWN = 50;
    }

    interface ImMsgType {
        int TEXT = 1;
        int VOICE_DESC = 2;
    }

    /**
     * The read receipt code 1001 sits in this group beside the single and group chat modes 3 and
     * 4.
     */
    interface ImChatMode {
        int SINGLE_CHAT = 3;
        int GROUP_CHAT = 4;
        /**
         * 已读回执
         */
        int READ_MSG_RECEIPT = 1001;
    }

}
