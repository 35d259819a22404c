/*
 * Handles chat messages of type 2 (voice). It turns incoming push payloads into stored DialogMsg
 * records, turns stored records into VoiceMsg view objects, picks the send or receive view holder,
 * and builds list preview and notification text. buildVoiceDialogMsg serializes a VoiceMessage to
 * UTF-8 JSON in the record's msg bytes, and convertDialogMsg parses those same bytes back, so both
 * sides depend on the same VoiceMessage JSON shape. The interface overrides cast each ChatMsg to
 * VoiceMsg and forward to public helpers in this class, while resend and re-receive go through the
 * DialogMsgServiceImpl singleton.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.URegex;
import com.brirevan.sync.entity.voice.VoiceDescEntity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VoiceExtraEntity;
import com.brirevan.wechat.bean.view.VoiceMessage;
import com.brirevan.wechat.bean.view.VoiceMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeiChatHandler;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.view.chatlist.adapter.ReceiveChatItemVoiceHolder;
import com.brirevan.wechat.view.chatlist.adapter.SendChatItemVoiceHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.nio.charset.Charset;

/**
 * 语音消息类型策略
 */
@ChatMsgTypeValue(msgType = 2, msgViewTypeForReceive = 10001, msgViewTypeForSend = 10000)
public class StrategyVoiceTypeMsg implements IChatMsgStrategy {

    /**
     * Each override below casts its ChatMsg to VoiceMsg without checking, so handing this strategy
     * any other ChatMsg subclass throws ClassCastException.
     */
    @Override
    public boolean areNotContentsTheSame(ChatMsg newItem, ChatMsg oldItem) {
        return isContentChanged((VoiceMsg) newItem, (VoiceMsg) oldItem);
    }

    @Override
    public void bigDataCollect(ChatMsg msg, Context context) {
        collectBigData((VoiceMsg) msg, context);
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg msg, ChatMember chatApppend, boolean deviceMode) {
        return buildLastMsgContent(context, (VoiceMsg) msg, chatApppend, deviceMode);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg msg) {
        return buildYellowFileDesc((VoiceMsg) msg);
    }

    @Override
    public void deleteYellowMsg(ChatMsg msg) {
        removeYellowMsg((VoiceMsg) msg);
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg msg) {
        return createChatSendContent((VoiceMsg) msg);
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember chatAppend,
                                   int newMsgCount, boolean deviceMode) {
        return buildNotifyContent(context, (VoiceMsg) msg, chatAppend, newMsgCount, deviceMode);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg msg, Context context) {
        return createAnalysisTextMessage((VoiceMsg) msg, context);
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg msg, Context context) {
        return buildSendTextMessage((VoiceMsg) msg, context);
    }

    @Override
    public void reReceiveMsg(ChatMsg msg, Context context) {
        reReceiveVoice((VoiceMsg) msg, context);
    }

    @Override
    public void resendMsg(ChatMsg msg, Context context, boolean deviceMode,
                          SendTextMsgPresenter sendTextMsgPresenter) {
        resendVoice((VoiceMsg) msg, context, deviceMode, sendTextMsgPresenter);
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg msg) {
        return convertDialogMsg(msg);
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String str, Context context) {
        return null;
    }

    /**
     * Copies the record's header fields, then decodes msg bytes as UTF-8 JSON into a VoiceMessage;
     * if parsing yields null, the voice-specific fields (length, key, path, location) are left at
     * their defaults.
     */
    public VoiceMsg convertDialogMsg(DialogMsg msg) {
        VoiceMsg voiceMsg = new VoiceMsg();
        voiceMsg.setId(msg.getId());
        voiceMsg.setImAccountId(msg.getImAccountId());
        voiceMsg.setDialogId(msg.getDialogId());
        voiceMsg.setCreateTime(msg.getCreateTime());
        voiceMsg.setInsertTime(msg.getInsertTime());
        voiceMsg.setMsgId(msg.getMsgId());
        // Type is fixed at 2 rather than copied, matching getMsgType and the annotation.
        voiceMsg.setMsgType(2);
        voiceMsg.setState(msg.getMsgStatus());
        voiceMsg.setSyncKey(msg.getSyncKey());
        // A null delete flag from the record is treated as not deleted.
        voiceMsg.setDelete(msg.isDelete() == null ? false : msg.isDelete());
        voiceMsg.setChatType(msg.getChatType());
        voiceMsg.setWatchAllRead(msg.isWatchAllRead());
        // 处理扩展字段消息体
        VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(msg.getMsg(), Charset.forName("utf-8")), VoiceMessage.class);
        if (voiceMessage != null) {
            // 定位信息优先级: 高德, 百度, 其余
            if (voiceMessage.getGdLatitude() > 0 && voiceMessage.getGdLongitude() > 0) {
                voiceMsg.setLatitude(voiceMessage.getGdLatitude());
                voiceMsg.setLongitude(voiceMessage.getGdLongitude());
                voiceMsg.setRadius((long) voiceMessage.getGdRadius());
            } else if (voiceMessage.getBaiduLatidute() > 0 && voiceMessage.getBaiduLongtidute() > 0) {
                voiceMsg.setLatitude(voiceMessage.getBaiduLatidute());
                voiceMsg.setLongitude(voiceMessage.getBaiduLongtidute());
                voiceMsg.setRadius((long) voiceMessage.getBaiduRadius());
            } else {
                voiceMsg.setLatitude(voiceMessage.getLatitude());
                voiceMsg.setLongitude(voiceMessage.getLongitude());
                voiceMsg.setRadius((long) voiceMessage.getRadius());
            }
            // The stored time is in milliseconds and is converted to seconds for the view through
            // VoiceDataUtil.
            voiceMsg.setLength(VoiceDataUtil.msToSecondsCeil(voiceMessage.getTime()));
            voiceMsg.setFileKey(voiceMessage.getKey());
            voiceMsg.setLocalPath(voiceMessage.getLocalUrl());
            voiceMsg.setLocation(voiceMessage.getWatchLocation());
            voiceMsg.setVoiceType(voiceMessage.getVoiceType());
            voiceMsg.setAudioType(voiceMessage.getAudioType());
        }
        return voiceMsg;
    }

    public Object createChatSendContent(VoiceMsg msg) {
        return null;
    }

    public TextMessage createAnalysisTextMessage(VoiceMsg msg, Context context) {
        return null;
    }

    public ChatLocalFileDesc buildYellowFileDesc(VoiceMsg msg) {
        return null;
    }

    public TextMessage buildSendTextMessage(VoiceMsg msg, Context context) {
        return null;
    }

    public void removeYellowMsg(VoiceMsg msg) {
    }

    /**
     * Reports the message's toString under behavior category "3" with a fixed "success" result;
     * nothing here checks whether the send actually succeeded.
     */
    public void collectBigData(VoiceMsg msg, Context context) {
        String logContent = msg.toString();
        WeichatBehaviorCollectUtil.reportChatSend("3",
                logContent, "success", context);
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean isHandled) {
        // empty
    }

    /**
     * Builds the dialog-list preview line. When the chat is in device mode or the message is from
     * the current account, the bare voice label is returned; otherwise it is prefixed with the
     * member display name and a colon.
     */
    public String buildLastMsgContent(Context context, VoiceMsg msg, ChatMember chatApppend, boolean deviceMode) {
        boolean isMine = MsgUtil.isMsgOfCurrentAccount(msg);
        boolean isGroup = deviceMode || isMine;
        String memberDisplayName = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isMine, chatApppend, deviceMode);
        String lastMsgDes = context.getString(R.string.chat_home_dialog_last_msg_voice);
        // Incoming messages in any state other than 7 get the label wrapped in a red font tag.
        // Records built by buildVoiceDialogMsg start at status 6, so e.g. a fresh incoming message
        // from Tom shows as "Tom:" plus the red label.
        if (!isMine && msg.getState() != 7) {
            lastMsgDes = "<font  color=\"#ff4444\">" + lastMsgDes + "<font>";
        }
        return isGroup ? lastMsgDes : memberDisplayName + ":" + lastMsgDes;
    }

    public String buildNotifyContent(Context context, VoiceMsg msg, ChatMember chatAppend,
                                     int newMsgCount, boolean deviceMode) {
        // The format string receives the new-message count first and the display name second, so
        // the string resource must order its placeholders the same way.
        String userName = WeiChatHandler.getMemberDisplayName(context, chatAppend, deviceMode);
        return String.format(context.getString(R.string.chat_notify_msg_voice), newMsgCount, userName);
    }

    /**
     * Looks up the stored record by msgId and asks the service to download its voice file again;
     * the lookup result is passed on without a null check.
     */
    public void reReceiveVoice(VoiceMsg msg, Context context) {
        DialogMsg msgByOnlyId = DialogMsgServiceImpl.getInstance(context).queryByMsgId(msg.getMsgId());
        DialogMsgServiceImpl.getInstance(context).downloadVoice(msgByOnlyId);
    }

    public void resendVoice(VoiceMsg msg, Context context, boolean deviceMode,
                            SendTextMsgPresenter sendTextMsgPresenter) {
        // Resending works from the locally recorded file path and msgId; the final argument is
        // passed as the constant 1.
        DialogMsgServiceImpl.getInstance(context).reSendVoice(msg.getMsgId(), deviceMode,
                msg.getLocalPath(), 1);
    }

    /**
     * Only playback, animation type and recording flags count as changes, so the list item is not
     * redrawn when other fields such as length or location differ.
     */
    public boolean isContentChanged(VoiceMsg newItem, VoiceMsg oldItem) {
        // 语音播放状态属性变化时
        return newItem.isReading() != oldItem.isReading()
                // 语音动画类型属性变化时
                || newItem.getVoiceType() != oldItem.getVoiceType()
                // 录音状态属性变化时
                || newItem.isRecording() != oldItem.isRecording();
    }

    /**
     * These constants must stay equal to the ChatMsgTypeValue annotation values (2, 10001, 10000).
     */
    @Override
    public int getMsgType() {
        return 2;
    }

    @Override
    public String getMsgTypeAlias() {
        return "voice";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10001;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10000;
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder;
        // Only view type 10000 gets the sent-message holder; any other value, including 10001,
        // falls to the received holder, which is created non-editable and unselected.
        if (viewType != 10000) {
            holder = new ReceiveChatItemVoiceHolder(parent, R.layout.item_chat_msg_item_voice_left);
            holder.setEditable(false);
            holder.setSelected(false);
        } else {
            // Sent voice items use the right-aligned layout and are marked editable and selected.
            holder = new SendChatItemVoiceHolder(parent, R.layout.item_chat_msg_item_voice_right);
            holder.setEditable(true);
            holder.setSelected(true);
        }
        return holder;
    }

    /**
     * 创建语音类型消息对象
     *
     * @param dataVo         消息数据bean
     * @param msgVo          消息bean
     * @param isGroup        消息类型
     * @param belongToUserId 所属Im id
     * @return 消息对象, 内容无法解析时为null
     */
    public DialogMsg buildVoiceDialogMsg(ImMessageData dataVo, ImMessage msgVo, boolean isGroup,
                                         Long belongToUserId) {
        // The push content is a JSON voice description; if it cannot be parsed the whole message
        // is dropped by returning null.
        VoiceDescEntity voiceDescEntity = JSONUtil.fromJSON(msgVo.getContent(), VoiceDescEntity.class);
        if (voiceDescEntity == null) {
            return null;
        }
        DialogMsg msg = new DialogMsg();
        msg.setImAccountId(dataVo.getAccountId());
        msg.setMsgId(dataVo.getMsgId());
        msg.setSyncKey(dataVo.getSyncKey());
        // msgType is copied from the push data, while msgContentType is forced to 2 to mark the
        // content as voice.
        msg.setMsgType(dataVo.getMsgType());
        msg.setMsgContentType(2);
        msg.setCreateTime(msgVo.getTimestamp());
        msg.setDialogId(dataVo.getDialogId());
        msg.setBelongToImAccountId(belongToUserId);
        // New voice records start in status 6; buildLastMsgContent highlights incoming messages
        // until their state becomes 7.
        msg.setMsgStatus(6);
        msg.setDelete(false);
        // Group chats are stored as chatType 1, all others as 0.
        msg.setChatType(isGroup ? 1 : 0);
        VoiceMessage voiceMessage = new VoiceMessage();
        // 语音消息相关字段赋值
        voiceMessage.setTime(voiceDescEntity.getVocTime());
        voiceMessage.setRemoteUrl(voiceDescEntity.getStoreAddr());
        voiceMessage.setGroupId(voiceDescEntity.getGroupId());
        voiceMessage.setLastIndex(voiceDescEntity.getLastIndex());
        voiceMessage.setKey(voiceDescEntity.getResoureKey());
        voiceMessage.setDeadline(voiceDescEntity.getDeadline());
        // 处理扩展字段
        String extra = voiceDescEntity.getExtra();
        // The extra field is an optional nested JSON string; voice and audio types are set only
        // when it is non-empty and parses, otherwise they keep VoiceMessage defaults.
        if (!TextUtils.isEmpty(extra)) {
            VoiceExtraEntity extraEntity = JSONUtil.fromJSON(extra, VoiceExtraEntity.class);
            if (extraEntity != null) {
                voiceMessage.setVoiceType(extraEntity.getVoiceType());
                voiceMessage.setAudioType(extraEntity.getAudioType());
            }
        }

        // 百度位置处理
        String bdLatitude = voiceDescEntity.getBdLatitude();    // 拦截空情况
        // Each coordinate string is converted only when non-empty; an empty or null value is
        // logged and the field stays at its default, which convertDialogMsg's positive-value
        // checks then skip.
        if (bdLatitude != null && !bdLatitude.isEmpty()) {
            voiceMessage.setBaiduLatidute(URegex.convertDouble(voiceDescEntity.getBdLatitude()));
        } else {
            LogUtil.w("voiceDescEntity.getBdLatitude() is null.");
        }

        String bdLongitude = voiceDescEntity.getBdLongitude();
        if (bdLongitude != null && !bdLongitude.isEmpty()) {
            voiceMessage.setBaiduLongtidute(URegex.convertDouble(voiceDescEntity.getBdLongitude()));
        } else {
            LogUtil.w("voiceDescEntity.getBdLongitude() is null.");
        }

        // The Baidu radius is copied even when the Baidu coordinates were absent.
        voiceMessage.setBaiduRadius(voiceDescEntity.getBdRadius());
        // 高德位置处理
        String gdLatitude = voiceDescEntity.getGdLatitude();    // 拦截空情况
        if (gdLatitude != null && !gdLatitude.isEmpty()) {
            // Gd coordinates go into the plain latitude/longitude fields, not dedicated Gd fields,
            // so on reading they are picked up by the last branch of convertDialogMsg's priority
            // chain.
            voiceMessage.setLatitude(URegex.convertDouble(voiceDescEntity.getGdLatitude()));
        } else {
            LogUtil.w("voiceDescEntity.getGdLatitude() is null.");
        }

        String gdLongitude = voiceDescEntity.getGdLongitude();
        if (gdLongitude != null && !gdLongitude.isEmpty()) {
            voiceMessage.setLongitude(URegex.convertDouble(voiceDescEntity.getGdLongitude()));
        } else {
            LogUtil.w("voiceDescEntity.getGdLongitude() is null.");
        }

        voiceMessage.setRadius(voiceDescEntity.getGdRadius());
        // The VoiceMessage is stored as UTF-8 JSON bytes, the same encoding convertDialogMsg uses
        // to decode it.
        msg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
        return msg;
    }
}
