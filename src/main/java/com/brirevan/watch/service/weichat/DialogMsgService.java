/*
 * Declares sending, storing and reading of chat messages for a dialog, in either one-to-one or
 * group form. Text and voice sends report their outcome through listeners instead of return
 * values, and resends reuse the same listener with the original msgId. Voice goes out in slices: a
 * SliceSender comes from createSliceSender, then each recorded block is pushed with flags marking
 * the first block and the first and last record. Stored messages are read singly by msgId or sync
 * key, or as ordered pages from an anchor sync key. Further calls mark messages read, update
 * timing, location and watch read status, and delete or hide messages.
 */
package com.brirevan.watch.service.weichat;

import com.brirevan.sync.voice.SliceSender;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.wechat.bean.view.VoiceMessage;

import java.util.List;

import rx.Observable;

/**
 * <p>描述: 微聊数据接口 </p>
 */
public interface DialogMsgService {

    /**
     * Takes a ChatMessage plus a msgType, while sendText below takes an account ID and a
     * TextMessage instead.
     */
    void sendTextContentMsg(Long dialogId, boolean isGroup, ChatMessage message, int msgType, OnSendTextMsgListener listener);

    void sendText(Long dialogId, boolean isGroup, Long accId, TextMessage textMessage, OnSendTextMsgListener listener);

    /**
     * Resends add the msgId of the message being resent, which the listener then reports back.
     */
    void reSendTextContentMsg(Long dialogId, boolean isGroup, String msgId, ChatMessage message, int msgType, OnSendTextMsgListener listener);

    void reSendText(Long dialogId, boolean isGroup, Long accountId, String msgId, TextMessage textMessage, OnSendTextMsgListener listener);

    DialogMsg getByMsgId(String msgId);

    Observable<DialogMsg> getByMsgIdAsync(String msgId);

    DialogMsg getBySyncKey(Long dialogId, int msgType, Long syncKey);

    Observable<DialogMsg> getBySyncKeyAsync(Long dialogId, int msgType, Long syncKey);

    /**
     * Pages are chosen by an anchor sync key, a page size and a sort direction.
     */
    List<DialogMsg> getDialogMsgByOrder(Long dialogId, int msgType, Long pointSyncKey, Long pageSize, boolean isAsc);

    Observable<List<DialogMsg>> getDialogMsgByOrderAsync(Long dialogId, int msgType, Long pointSyncKey, Long pageSize, boolean isAsc);

    List<ChatMsg> getChatMsgListByOrder(Long dialogId, int msgType, Long pointSyncKey, Long pageSize, boolean isAsc);

    /**
     * Same paging arguments as the DialogMsg query, but yields ChatMsg view beans.
     */
    Observable<List<ChatMsg>> getChatMsgListByOrderAsync(Long dialogId, int msgType, Long pointSyncKey, Long pageSize, boolean isAsc);

    boolean insertWeiChatMsg(DialogMsg msg);

    Observable<Boolean> insertWeiChatMsgAsync(DialogMsg msg);

    SliceSender createSliceSender(Long dialogId, boolean isGroup, Long accountId, OnSendVoiceMsgListener listener);

    /**
     * Needs a SliceSender, which this interface yields only from createSliceSender.
     */
    void sendSliceVoice(SliceSender sliceSender, boolean isFirstBlock, Long uuid, byte[] block, boolean isFirstRecord, boolean isLastRecord);

    /**
     * Here dialogId is a String and msgId an int, unlike the String msgIds used elsewhere.
     */
    void reSendVoice(String dialogId, boolean isGroup, String watchId, int msgId);

    boolean buildAndSaveVoice(DialogMsg recordMsg);

    Observable<Boolean> buildAndSaveVoiceAsync(DialogMsg recordMsg);

    void downloadVoice(DialogMsg dialogMsg);

    void readWeiChatMsg(String msgId);

    /**
     * Returns void, so callers get no completion signal.
     */
    void readWeiChatMsgAsync(String msgId);

    void updateTime(String msgId, int offsetTime, long reincarnationTime);

    void updateTimeAsync(String msgId, int offsetTime, long reincarnationTime);

    /**
     * Identifies the user by an int, where other methods use a Long accountId.
     */
    boolean deleteDialogMsg(Long dialogId, int userId);

    boolean deleteOneDialogMsg(String msgId);

    Observable<Boolean> deleteOneDialogMsgAsync(String msgId);

    boolean hideDialogMsg(String dialogId);

    Observable<Boolean> hideDialogMsgAsync(String msgId);

    Observable<String> getEmojiCloudAddrAsync();

    void updateWatchLocation(String imei, String friendlyLocation);

    void updateWatchLocationAsync(String imei, String friendlyLocation);

    /**
     * Has no async twin and no result.
     */
    void updateMsgWatchReadStatus(String dialogId);

    interface OnSendTextMsgListener {
        void onSuccess(String msgId);
        /**
         * Failure also hands back the message content along with the msgId.
         */
        void onFailure(String msgId, String content);
    }

    interface OnSendVoiceMsgListener {
        /**
         * Success additionally carries a time value; both outcomes include the dialog ID and voice
         * message.
         */
        void onSuccess(String msgId, long dialogId, long time, VoiceMessage voiceMessage);
        void onFailure(String msgId, long dialogId, VoiceMessage voiceMessage);
    }

    interface EmojiCallback {
        void onSuccess(String emojiAddr);
        void onFailure();
    }
}
