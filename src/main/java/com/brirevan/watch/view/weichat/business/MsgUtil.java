/*
 * Converts stored DialogMsg records into typed chat messages and supplies list helpers for the
 * chat view. toMessage routes by msgType: 1 decodes the payload as TextMessage JSON and picks a
 * text, emoji, hint or unknown message from its inner type, and 2 builds a voice message. Each
 * builder copies the shared record fields and adds its own. Other methods compare a message's
 * account id with AccountUtil's current IM account to pick a view type or sender side. sortChatMsg
 * orders a list by sync key and places messages without one by creation time.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.EmojiMessage;
import com.brirevan.watch.view.weichat.bean.EmojiMsg;
import com.brirevan.watch.view.weichat.bean.HintMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.TextMsg;
import com.brirevan.watch.view.weichat.bean.UnknownMsg;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgUtil {
    private static final String TAG = MsgUtil.class.getSimpleName();
    /**
     * View-type codes returned by getMsgViewType. -1 covers a null message, a missing current
     * account and any subclass not listed there, such as UnknownMsg.
     */
    public static final int TYPE_IM_VOICE_FROM = 0;
    public static final int TYPE_IM_VOICE_TO = 1;
    public static final int TYPE_TEXT_FROM = 2;
    public static final int TYPE_TEXT_TO = 3;
    public static final int TYPE_EMOJI_FROM = 4;
    public static final int TYPE_EMOJI_TO = 5;
    public static final int TYPE_HINT_MESSAGE = 6;
    public static final int TYPE_UNKNOW = -1;
    /**
     * True when the message's account id equals the current IM account id; a null message gives
     * false. equals is called on the message's own id, so that id is expected to be non-null.
     */
    public static boolean isSendMsg(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return false;
        }
        Long currentId = AccountUtil.getCurrentImAccountId();
        LogUtil.d(TAG, "isSendMsg AccountUtil.getCurrentImAccountId():" + currentId + "  chatMsg.getImAccountId():" + chatMsg.getImAccountId());
        return chatMsg.getImAccountId().equals(currentId);
    }
    public static ChatMsg toMessage(DialogMsg commonMsg) {
        ChatMsg chatMsg = null;
        // msgType 1 covers text, emoji and hint messages, all packed inside a TextMessage JSON,
        // and 2 is voice. Any other type is logged and gives null.
        switch (commonMsg.getMsgType()) {
            case 1:
                //文字  表情 提醒  有封装这里
                chatMsg = toTextContentMsg(commonMsg);
                break;
            case 2:
                //处理录音
                chatMsg = toVoiceMessage(commonMsg);
                break;
            default:
                LogUtil.d("msgType:" + commonMsg.getMsgType());
        }

        return chatMsg;
    }

    public static VoiceMsg toVoiceMessage(DialogMsg commonMsg) {
        VoiceMsg voiceMsg = new VoiceMsg();
        voiceMsg.setImAccountId(commonMsg.getImAccountId());
        voiceMsg.setDialogId(commonMsg.getDialogId());
        voiceMsg.setCreateTime(commonMsg.getCreateTime());
        voiceMsg.setInsertTime(commonMsg.getInsertTime());
        voiceMsg.setMsgId(commonMsg.getMsgId());
        voiceMsg.setMsgType(2);
        voiceMsg.setState(commonMsg.getMsgStatus());
        voiceMsg.setSyncKey(commonMsg.getSyncKey());
        // A null delete flag is read as not deleted, and every builder below uses the same rule.
        voiceMsg.setDelete(commonMsg.isDelete() == null ? false : commonMsg.isDelete());
        voiceMsg.setChatType(commonMsg.getChatType());
        voiceMsg.setWatchAllRead(commonMsg.isWatchAllRead());
        byte[] msgData = commonMsg.getMsg();
        // The payload bytes are decoded as UTF-8 JSON. If parsing gives null, the voice message
        // keeps only the record fields copied above.
        String msgStr = new String(msgData, Charset.forName("utf-8"));
        VoiceMessage voiceMessage = com.brirevan.watch.util.JSONUtil.fromJSON(msgStr, VoiceMessage.class);

        if (voiceMessage != null) {
            //优先判断 纬度和经度    之后 再考虑 百度经纬度
            if (voiceMessage.getLatitude() > 0 && voiceMessage.getLongitude() > 0) {
                voiceMsg.setLatitude(voiceMessage.getLatitude());
                voiceMsg.setLongitude(voiceMessage.getLongitude());
            } else if (voiceMessage.getBaiduLatidute() > 0 && voiceMessage.getBaiduLongtidute() > 0) {
                voiceMsg.setLatitude(voiceMessage.getBaiduLatidute());
                voiceMsg.setLongitude(voiceMessage.getBaiduLongtidute());
            } else {
                LogUtil.i("not have location info");
            }
            // The stored time is passed through AmrUtil.milliscondToSecond before it becomes the
            // length.
            voiceMsg.setLength(AmrUtil.milliscondToSecond(voiceMessage.getTime()));
            voiceMsg.setFileKey(voiceMessage.getKey());
            voiceMsg.setLocalPath(voiceMessage.getLocalUrl());
            voiceMsg.setLocation(voiceMessage.getWatchLocation());
            voiceMsg.setVoiceType(voiceMessage.getVoiceType());
        }

        return voiceMsg;
    }

    /**
     * 文字 + 表情 + 提醒  + 未知消息类型
     */
    private static ChatMsg toTextContentMsg(DialogMsg commonMsg) {
        byte[] msgData = commonMsg.getMsg();

        // A missing payload, or one that fails to parse as a TextMessage, gives null, which
        // toMessage passes on.
        if (msgData == null) {
            return null;
        }

        String msgStr = new String(msgData, Charset.forName("utf-8"));
        TextMessage txtMessage = com.brirevan.watch.util.JSONUtil.fromJSON(msgStr, TextMessage.class);

        if (txtMessage == null) {
            return null;
        }

        ChatMsg textContent;
        // Inner type 0 is plain text only when showType is 0; otherwise it is shown as a hint.
        // Type 1 is an emoji and 2 a hint. Any other value keeps all raw fields in an UnknownMsg.
        switch (txtMessage.getTextMsgType()) {
            case 0:
                if (txtMessage.getShowType() == 0) {
                    textContent = toTextMessage(commonMsg, txtMessage);
                } else {
                    textContent = toHintMessage(commonMsg, txtMessage);
                }
                break;
            case 1:
                textContent = toEmojiMessage(commonMsg, txtMessage);
                break;
            case 2:
                textContent = toHintMessage(commonMsg, txtMessage);
                break;
            default:
                textContent = toUnknownMessage(commonMsg, txtMessage);
                break;
        }

        return textContent;
    }

    public static TextMsg toTextMessage(DialogMsg commonMsg, @NonNull TextMessage txtMessage) {
        TextMsg textContent = new TextMsg();
        textContent.setImAccountId(commonMsg.getImAccountId());
        textContent.setDialogId(commonMsg.getDialogId());
        textContent.setCreateTime(commonMsg.getCreateTime());
        textContent.setInsertTime(commonMsg.getInsertTime());
        textContent.setMsgId(commonMsg.getMsgId());
        // Each builder sets its own msgType: text 1, voice 2, emoji 3, hint 4 and unknown 50.
        textContent.setMsgType(1);
        textContent.setState(commonMsg.getMsgStatus());
        textContent.setSyncKey(commonMsg.getSyncKey());
        textContent.setDelete(commonMsg.isDelete() == null ? false : commonMsg.isDelete());
        textContent.setChatType(commonMsg.getChatType());
        textContent.setLatitude(txtMessage.getLatitude());
        textContent.setLongitude(txtMessage.getLongitude());
        String content = txtMessage.getContent();
        // Falls back to the text field when content is null or empty. An empty string is stored
        // when both are missing, so the content is never null.
        if (TextUtils.isEmpty(content)) {
            //兼容旧格式 {"text":"xxxxxx"}
            content = txtMessage.getText();
        }
        textContent.setContent(content == null ? "" : content);
        textContent.setWatchAllRead(commonMsg.isWatchAllRead());
        textContent.setLocation(txtMessage.getWatchLocation());
        return textContent;
    }

    public static EmojiMsg toEmojiMessage(DialogMsg commonMsg, @NonNull TextMessage txtMessage) {
        EmojiMsg emojiMessage = new EmojiMsg();
        emojiMessage.setImAccountId(commonMsg.getImAccountId());
        emojiMessage.setDialogId(commonMsg.getDialogId());
        emojiMessage.setCreateTime(commonMsg.getCreateTime());
        emojiMessage.setInsertTime(commonMsg.getInsertTime());
        emojiMessage.setMsgId(commonMsg.getMsgId());
        emojiMessage.setMsgType(3);
        emojiMessage.setState(commonMsg.getMsgStatus());
        emojiMessage.setSyncKey(commonMsg.getSyncKey());
        emojiMessage.setDelete(commonMsg.isDelete() == null ? false : commonMsg.isDelete());
        emojiMessage.setChatType(commonMsg.getChatType());
        emojiMessage.setLatitude(txtMessage.getLatitude());
        emojiMessage.setLongitude(txtMessage.getLongitude());
        emojiMessage.setLocation(txtMessage.getWatchLocation());
        emojiMessage.setWatchAllRead(commonMsg.isWatchAllRead());

        // The emoji details are a second JSON document held in the TextMessage content. If it does
        // not parse, the emoji fields stay unset.
        EmojiMessage emoji = com.brirevan.watch.util.JSONUtil.fromJSON(txtMessage.getContent(), EmojiMessage.class);

        if (emoji != null) {
            emojiMessage.setUrl(emoji.getUrl());
            emojiMessage.setCode(emoji.getCode());
            emojiMessage.setDesc(emoji.getDesc());
            emojiMessage.setDeviceFormat(emoji.getDeviceFormat());
            emojiMessage.setWatchFormat(emoji.getWatchFormat());
            emojiMessage.setPackageName(emoji.getPackageName());
        }

        return emojiMessage;
    }

    public static HintMsg toHintMessage(DialogMsg commonMsg, TextMessage txtMessage) {
        HintMsg hintContent = new HintMsg();
        hintContent.setImAccountId(commonMsg.getImAccountId());
        hintContent.setDialogId(commonMsg.getDialogId());
        hintContent.setCreateTime(commonMsg.getCreateTime());
        hintContent.setInsertTime(commonMsg.getInsertTime());
        hintContent.setMsgId(commonMsg.getMsgId());
        hintContent.setMsgType(4);
        hintContent.setState(commonMsg.getMsgStatus());
        hintContent.setSyncKey(commonMsg.getSyncKey());
        hintContent.setDelete(commonMsg.isDelete() == null ? false : commonMsg.isDelete());
        // Unlike text and emoji, hint messages copy no coordinates, location or watch-read flag.
        hintContent.setHintType(txtMessage.getHintType());
        hintContent.setChatType(commonMsg.getChatType());
        String content = txtMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            //兼容旧格式 {"text":"xxxxxx"}
            content = txtMessage.getText();
        }
        hintContent.setContent(content == null ? "" : content);
        return hintContent;
    }

    public static UnknownMsg toUnknownMessage(DialogMsg commonMsg, @NonNull TextMessage txtMessage) {
        UnknownMsg unknowContent = new UnknownMsg();
        unknowContent.setImAccountId(commonMsg.getImAccountId());
        unknowContent.setDialogId(commonMsg.getDialogId());
        unknowContent.setCreateTime(commonMsg.getCreateTime());
        unknowContent.setInsertTime(commonMsg.getInsertTime());
        unknowContent.setMsgId(commonMsg.getMsgId());
        unknowContent.setMsgType(50);
        unknowContent.setState(commonMsg.getMsgStatus());
        unknowContent.setSyncKey(commonMsg.getSyncKey());
        unknowContent.setDelete(commonMsg.isDelete() == null ? false : commonMsg.isDelete());
        unknowContent.setChatType(commonMsg.getChatType());
        unknowContent.setLatitude(txtMessage.getLatitude());
        unknowContent.setLongitude(txtMessage.getLongitude());
        // Content and text are kept as given, nulls included, along with the inner type and
        // showType, so the raw data is preserved.
        unknowContent.setContent(txtMessage.getContent());
        unknowContent.setText(txtMessage.getText());
        unknowContent.setTextMsgType(txtMessage.getTextMsgType());
        unknowContent.setShowType(txtMessage.getShowType());
        unknowContent.setLocation(txtMessage.getWatchLocation());
        return unknowContent;
    }

    public static int getMsgViewType(ChatMsg chatMsg) {
        int type = -1;
        Long currentId = AccountUtil.getCurrentImAccountId();
        if (chatMsg == null || currentId == null) {
            LogUtil.d(TAG, "chatMsg == null || currentId == null");
            return type;
        } else {

            LogUtil.d(TAG, "chatMsg.getImAccountId():" + chatMsg.getImAccountId());
            LogUtil.d(TAG, "currentId:" + currentId);

            // A null or zero account id marks a message whose sender could not be resolved. It is
            // logged and then falls to the FROM branch.
            boolean isPostImId = chatMsg.getImAccountId() == null || chatMsg.getImAccountId() == 0; //imAccountId为空
            if (isPostImId) {
                LogUtil.d(TAG, "遇到特殊的消息,可能IM未上线或push进程挂掉等，chatMsg:" + chatMsg);
            }

            // Only a known id that differs from the current account selects the TO codes; an
            // equal, null or zero id selects the FROM codes. Hint messages map to the same code
            // either way.
            if ((!isPostImId && !currentId.equals(chatMsg.getImAccountId()))) {
                //TODO 用户发送消息
                if (chatMsg instanceof TextMsg) {
                    type = TYPE_TEXT_TO;
                } else if (chatMsg instanceof EmojiMsg) {
                    type = TYPE_EMOJI_TO;
                } else if (chatMsg instanceof VoiceMsg) {
                    type = TYPE_IM_VOICE_TO;
                } else if (chatMsg instanceof HintMsg) {
                    type = TYPE_HINT_MESSAGE;
                }
            } else {
                //TODO 用户接受消息
                if (chatMsg instanceof TextMsg) {
                    type = TYPE_TEXT_FROM;
                } else if (chatMsg instanceof EmojiMsg) {
                    type = TYPE_EMOJI_FROM;
                } else if (chatMsg instanceof VoiceMsg) {
                    type = TYPE_IM_VOICE_FROM;
                } else if (chatMsg instanceof HintMsg) {
                    type = TYPE_HINT_MESSAGE;
                }
            }

            return type;
        }
    }

    public static boolean isContain(List<ChatMsg> list, ChatMsg msg) {
        return getPosition(list, msg) != -1;
    }

    public static int getPosition(List<ChatMsg> list, ChatMsg msg) {
        int position = -1;

        // Matches by msgId only. A null message or null id gives -1, and so does an empty list or
        // no match.
        if (msg == null || msg.getMsgId() == null) {
            return position;
        }

        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getMsgId().equals(msg.getMsgId())) {
                return i;
            }
        }
        return position;
    }

    /**
     * getFirstItem and getLastItem both return null for a null or empty list rather than throwing.
     */
    public static <T> T getFirstItem(List<T> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(0);
    }

    public static <T> T getLastItem(List<T> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(list.size() - 1);
    }

    /**
     * Returns false while no current IM account is known; otherwise it compares the message's
     * account id with that account.
     */
    public static boolean isSelfSendMsg(Context context, ChatMsg msg) {
        Long currentId = AccountUtil.getCurrentImAccountId();
        if (currentId == null) {
            return false;
        } else {
            return msg.getImAccountId().equals(currentId);
        }
    }

    /**
     * Same check for a bare account id, which must be non-null whenever a current account exists.
     */
    public static boolean isSelfSendMsg(Context context, Long msgImAccountId) {
        Long currentId = AccountUtil.getCurrentImAccountId();
        if (currentId == null) {
            return false;
        } else {
            LogUtil.d(TAG, "getCurrentImAccountId:" + currentId +
                    "  msgImAccountId:" + msgImAccountId);
            return msgImAccountId.equals(currentId);
        }
    }

    /**
     * 通过createTime创建时间 获取插入消息的下标
     */
    public static int getInsertPosition(List<ChatMsg> msgList, ChatMsg msg) {
        int position = 0;

        // Scans from the end for the last message created no later than msg and inserts right
        // after it; if none is found the result is 0. For example, times 10, 20, 30 and a new 20
        // give index 2, so equal times go after existing ones.
        for (int i = msgList.size() - 1; i >= 0; --i) {
            if (msg.getCreateTime() >= msgList.get(i).getCreateTime()) {
                position = i + 1;
                break;
            }
        }

        return position;
    }

    public static void sortChatMsg(List<ChatMsg> allMessageList) {
        List<ChatMsg> allNoSyncKeyMsgList = new ArrayList<>();
        // Messages with no sync key are pulled out of the list first, so the sync-key sort sees
        // only keyed messages. They are then put back by creation time.
        selectAllNoSyncKeyMsg(allMessageList, allNoSyncKeyMsgList);
        ChatComparator.sortChatMsgBySyncKey(allMessageList, false);
        if (allNoSyncKeyMsgList.size() > 0) {
            mergeMsgList(allMessageList, allNoSyncKeyMsgList);
        }
    }

    /**
     * 找出所有sync_key为null的消息
     */
    private static void selectAllNoSyncKeyMsg(List<ChatMsg> chatMsgs, List<ChatMsg> noSyncKeyMsgs) {
        if (chatMsgs == null || chatMsgs.size() == 0) {
            return;
        }

        // Removing through the iterator lets the caller's list shrink while it is walked, without
        // a ConcurrentModificationException.
        Iterator<ChatMsg> it = chatMsgs.iterator();
        while (it.hasNext()) {
            ChatMsg msg = it.next();
            if (msg.getSyncKey() == null) {
                noSyncKeyMsgs.add(msg);
                it.remove();
            }
        }
    }

    /**
     * 将无sync_key的消息按照时间插入即可
     *
     * @param allMessageList  所有的消息列表
     * @param noSyncKeyMsgs 所有无sync_key的消息列表
     */
    private static void mergeMsgList(List<ChatMsg> allMessageList, List<ChatMsg> noSyncKeyMsgs) {
        // When every message lacked a sync key, the keyless ones are sorted by time and become the
        // whole list.
        if (allMessageList.size() == 0) {
            ChatComparator.sortChatMsgByTime(noSyncKeyMsgs, false);
            allMessageList.addAll(noSyncKeyMsgs);
            return;
        }

        // Each insert searches the list as it stands, including keyless messages already placed.
        // So among equal creation times, later entries of noSyncKeyMsgs land after earlier ones.
        for (ChatMsg msg : noSyncKeyMsgs) {
            allMessageList.add(getInsertPosition(allMessageList, msg), msg);
        }
    }
    public static String getHeaderPath(String contactsId) {
        return PhoneFolderManager.getContactHeadImagePath(contactsId);
    }
}
