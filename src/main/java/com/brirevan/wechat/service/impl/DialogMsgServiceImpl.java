package com.brirevan.wechat.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.audio.record.SendData;
import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.weiChat.DoWeichatFile;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VoiceMessage;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.dao.DialogMsgDao;
import com.brirevan.wechat.http.ChatDownload;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.wechat.service.DialogMsgService;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 聊天消息服务：消息存在 weichat.db（DialogMsgDao），经 IM 通道（ImPhoneApi）发出。
 * 发送时先以状态 1（发送中）存下消息，服务器确认后改为 2（已发送）并记下 syncKey，
 * 失败或 IM 未连接时改为 3（发送失败）。收到的语音缺数据时以 4（接收中）存下并下载，
 * 下载失败为 5；已接收为 6，已听为 7。chatType：群聊 0，单聊 1。
 */
public class DialogMsgServiceImpl extends BusinessService implements DialogMsgService {

    private static final String TAG = "DialogMsgServiceImpl";

    private static final Charset UTF_8 = Charset.forName("utf-8");

    /**
     * 语音文件头（AMR）
     */
    private static final byte[] AMR_HEADER = {0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

    /**
     * IM 消息类型：1 文字（内容为 JSON）
     */
    private static final int IM_MSG_TYPE_CONTENT = 1;

    /**
     * 上传失败后最多重试的次数
     */
    private static final int MAX_RESEND_TIMES = 2;

    /**
     * 语音下载线程池
     */
    private static final ExecutorService DOWNLOAD_POOL = Executors.newFixedThreadPool(4);

    private final DialogMsgDao dialogMsgDao;

    /**
     * 正在发送的语音：分片组 id -> 语音发送的信息
     */
    private final Map<String, VoiceSending> voiceSendings = new ConcurrentHashMap<>();

    public static DialogMsgService getInstance(Context context) {
        return (DialogMsgService) ServiceFactory.getBusinessService(context, DialogMsgServiceImpl.class);
    }

    private DialogMsgServiceImpl(Context context) {
        super(context);
        dialogMsgDao = new DialogMsgDao(context);
    }

    @Override
    public boolean insertWeiChatMsg(DialogMsg dialogMsg) {
        if (dialogMsg == null) {
            return false;
        }
        if (dialogMsg.getMsgId() != null && dialogMsgDao.queryByMsgIdAnyAccount(dialogMsg.getMsgId()) != null) {
            LogUtil.w(TAG, "dialog msg exists:" + dialogMsg.getMsgId());
            return false;
        }
        return dialogMsgDao.insertDialogMsg(dialogMsg);
    }

    @Override
    public Observable<Boolean> insertWeiChatMsgAsync(DialogMsg dialogMsg) {
        return Observable.just(dialogMsg).map(new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg msg) {
                return insertWeiChatMsg(msg);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertWeiChatMsgList(List<DialogMsg> dialogMsgList) {
        if (dialogMsgList == null || dialogMsgList.isEmpty()) {
            return false;
        }
        return dialogMsgDao.insertForBatch(dialogMsgList);
    }

    @Override
    public boolean deleteOneDialogMsg(String mid) {
        return !TextUtils.isEmpty(mid) && dialogMsgDao.deleteByMsgId(mid);
    }

    @Override
    public Observable<Boolean> deleteOneDialogMsgAsync(String msgId) {
        return dialogMsgDao.deleteByMsgIdAsync(msgId).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean updateDialog(DialogMsg dialogMsg) {
        return dialogMsg != null && dialogMsgDao.update(dialogMsg);
    }

    @Override
    public boolean deleteDialogMsg(Long dialogId, int msgType) {
        if (dialogId == null) {
            return false;
        }
        return dialogMsgDao.deleteByDialogId(dialogId, msgType);
    }

    @Override
    public boolean deleteByDialogId(Long dialogId, int msgType) {
        return deleteDialogMsg(dialogId, msgType);
    }

    @Override
    public List<DialogMsg> getAllMsgWithCurrentDialog(Long dialogId, int chatMode) {
        List<DialogMsg> list = dialogMsgDao.queryByDialogIdChatType(dialogId, chatMode);
        return list == null ? new ArrayList<DialogMsg>() : list;
    }

    /**
     * @param chatType  会话类型
     * @param lastKeyId 从这条记录的 id 往前取（小于 1 时从最新的取）
     * @param limit     取多少条
     * @param ascending 是否按 id 升序
     */
    @Override
    public List<ChatMsg> queryHistoryByOrder(Long dialogId, int chatType, int lastKeyId, Long limit, boolean ascending) {
        List<DialogMsg> dialogMsgs = dialogMsgDao.queryHistoryByOrder(dialogId, chatType, lastKeyId, limit, ascending);
        List<ChatMsg> result = new ArrayList<>();
        if (dialogMsgs == null) {
            return result;
        }
        for (DialogMsg dialogMsg : dialogMsgs) {
            ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
            if (chatMsg != null) {
                result.add(chatMsg);
            }
        }
        return result;
    }

    @Override
    public List<DialogMsg> queryMediaMsgByOrder(Long dialogId, int chatType, int lastKeyId, Long limit, boolean ascending) {
        List<DialogMsg> list = dialogMsgDao.queryMediaMsgByOrder(dialogId, chatType, lastKeyId, limit, ascending);
        return list == null ? new ArrayList<DialogMsg>() : list;
    }

    @Override
    public long queryMaxSyncKey(Long dialogId, int chatMode) {
        return dialogId == null ? 0 : dialogMsgDao.queryLastSyncKey(dialogId, chatMode);
    }

    @Override
    public DialogMsg queryLastMsg(Long id, int chatMode) {
        return id == null ? null : dialogMsgDao.queryLastMsg(id, chatMode);
    }

    @Override
    public boolean clearTableData() {
        return dialogMsgDao.clearTableData();
    }

    @Override
    public DialogMsg queryByMsgId(String msgId) {
        return dialogMsgDao.queryByMsgId(msgId);
    }

    @Override
    public void readWeiChatMsg(String msgId) {
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgId(msgId);
        if (dialogMsg == null) {
            LogUtil.e(TAG, "no dialog msg, msgId = " + msgId);
            return;
        }
        dialogMsg.setMsgStatus(7);
        dialogMsgDao.update(dialogMsg);
    }

    @Override
    public void updateMsgStatusByReceivingOrSending() {
        dialogMsgDao.updateMsgStatusByReceivingOrSending();
    }

    @Override
    public boolean hideDialogMsg(String msgId) {
        return dialogMsgDao.markDeleted(msgId);
    }

    @Override
    public Observable<Boolean> hideDialogMsgAsync(String msgId) {
        return dialogMsgDao.markDeletedAsync(msgId).subscribeOn(Schedulers.io());
    }

    // ---------------------------------------------------------------- 发送

    @Override
    public void sendText(Long dialogId, boolean isChildrenCard, Long accountId, TextMessage textMessage,
                         OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, null, accountId, textMessage, onSendTextMsgListener);
    }

    @Override
    public void reSendText(Long dialogId, boolean isSingle, Long accountId, String msgBody, TextMessage textMessage,
                           OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isSingle, msgBody, accountId, textMessage, onSendTextMsgListener);
    }

    @Override
    public void sendEmojiContentMsg(Long dialogId, boolean isChildrenCard, ChatMessage chatMessage, int chatMode,
                                    OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, null, null, chatMessage, onSendTextMsgListener);
    }

    @Override
    public void reSendEmojiMsg(Long dialogId, boolean isChildrenCard, String serviceId, ChatMessage chatMessage,
                               int chatMode, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, serviceId, null, chatMessage, onSendTextMsgListener);
    }

    @Override
    public void sendPhotoMsg(Long dialogId, String fileKey, boolean isChildrenCard, ChatMessage chatMessage,
                             int chatMode, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, fileKey, null, chatMessage, onSendTextMsgListener);
    }

    @Override
    public void resendPhotoMsg(Long dialogId, boolean isChildrenCard, Long accountId, String msgBody,
                               TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, msgBody, accountId, textMessage, onSendTextMsgListener);
    }

    @Override
    public void sendChatLocationMsg(Long dialogId, String fileKey, boolean isChildrenCard, ChatMessage chatMessage,
                                    int chatMode, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, fileKey, null, chatMessage, onSendTextMsgListener);
    }

    @Override
    public void resendChatLocationMsg(Long dialogId, boolean isChildrenCard, Long accountId, String msgBody,
                                      TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, msgBody, accountId, textMessage, onSendTextMsgListener);
    }

    @Override
    public void sendVideoMsg(Long dialogId, String fileKey, boolean isChildrenCard, ChatMessage chatMessage,
                             int chatMode, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, fileKey, null, chatMessage, onSendTextMsgListener);
    }

    @Override
    public void resendVideoMsg(Long dialogId, boolean isChildrenCard, Long accountId, String msgBody,
                               TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener) {
        sendContent(dialogId, isChildrenCard, msgBody, accountId, textMessage, onSendTextMsgListener);
    }

    /**
     * 保存（或在重发时更新）消息为发送中，再经 IM 发出；服务器的回答决定消息状态。
     *
     * @param isSingleChat 单聊（发给一块手表）还是群聊
     * @param msgId        已有消息的 id（重发、已上传文件的消息）；为空时新建一个
     * @param accountId    发送者的 IM 账号；为空时用当前账号
     */
    private void sendContent(Long dialogId, boolean isSingleChat, String msgId, Long accountId,
                             ChatMessage content, OnSendTextMsgListener listener) {
        if (dialogId == null || content == null) {
            LogUtil.w(TAG, "dialogId or content is null.");
            if (listener != null) {
                listener.onFailure(msgId, "dialogId or content is null.");
            }
            return;
        }
        String id = TextUtils.isEmpty(msgId) ? IDUtil.getUUID() : msgId;
        byte[] body = content.toJSON().getBytes(UTF_8);
        Long senderId = accountId != null ? accountId : ChattingCacheManager.getInstance().getCurrentImAccountId();

        DialogMsg dialogMsg = dialogMsgDao.queryByMsgIdAnyAccount(id);
        if (dialogMsg == null) {
            dialogMsg = new DialogMsg();
            dialogMsg.setMsgId(id);
            dialogMsg.setDialogId(dialogId);
            dialogMsg.setImAccountId(senderId);
            Long belongTo = ChattingCacheManager.getInstance().getCurrentImAccountId();
            dialogMsg.setBelongToImAccountId(belongTo != null ? belongTo : senderId);
            dialogMsg.setChatType(isSingleChat ? 1 : 0);
            dialogMsg.setMsgType(IM_MSG_TYPE_CONTENT);
            if (content instanceof TextMessage) {
                dialogMsg.setMsgContentType(ChatStrategyManager.getInstance()
                        .selectTextStrategy((TextMessage) content).getMsgType());
            }
            dialogMsg.setDelete(false);
            dialogMsg.setMsg(body);
            dialogMsg.setMsgStatus(1);
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
            dialogMsg.setInsertTime(System.currentTimeMillis());
            dialogMsgDao.insertDialogMsg(dialogMsg);
        } else {
            dialogMsg.setMsg(body);
            dialogMsg.setMsgStatus(1);
            dialogMsgDao.update(dialogMsg);
        }

        OnReceiveListener onReceiveListener = new SendResultListener(id, listener);
        Object entity;
        if (isSingleChat) {
            entity = ImPhoneApi.sendSingleMessage(dialogId, IM_MSG_TYPE_CONTENT, id, body, 3, onReceiveListener);
        } else {
            entity = ImPhoneApi.sendGroupMessage(dialogId, IM_MSG_TYPE_CONTENT, id, body, 4, onReceiveListener);
        }
        if (entity == null) {
            // IM 没有连接：消息留在本地，标为发送失败，可重发
            LogUtil.w(TAG, "im not ready, msg send failed:" + id);
            updateStatus(id, null, 3);
            if (listener != null) {
                listener.onFailure(id, "im not ready");
            }
        }
    }

    /**
     * 服务器对一条发出消息的回答
     */
    private class SendResultListener implements OnReceiveListener {
        private final String msgId;
        private final OnSendTextMsgListener listener;

        SendResultListener(String msgId, OnSendTextMsgListener listener) {
            this.msgId = msgId;
            this.listener = listener;
        }

        @Override
        public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
            if (pushResponse != null && pushResponse.isSuccess()) {
                updateStatus(msgId, pushResponse.getResponseEntity().getSyncKey(), 2);
                if (listener != null) {
                    listener.onSuccess(msgId);
                }
            } else {
                updateStatus(msgId, null, 3);
                if (listener != null) {
                    listener.onFailure(msgId, pushResponse != null ? pushResponse.toString() : null);
                }
            }
        }
    }

    private void updateStatus(String msgId, Long syncKey, int status) {
        DialogMsg dialogMsg = dialogMsgDao.queryByMsgIdAnyAccount(msgId);
        if (dialogMsg == null) {
            LogUtil.w(TAG, "no dialog msg to update:" + msgId);
            return;
        }
        dialogMsg.setMsgStatus(status);
        if (syncKey != null && syncKey > 0) {
            dialogMsg.setSyncKey(syncKey);
        }
        dialogMsgDao.update(dialogMsg);
    }

    // ---------------------------------------------------------------- 语音

    /**
     * 一段正在分片发送的录音
     */
    private static class VoiceSending {
        final Long dialogId;
        final boolean isSingleChat;
        final int audioType;
        final Long accountId;
        final OnSendVoiceMsgListener listener;

        VoiceSending(Long dialogId, boolean isSingleChat, int audioType, Long accountId,
                     OnSendVoiceMsgListener listener) {
            this.dialogId = dialogId;
            this.isSingleChat = isSingleChat;
            this.audioType = audioType;
            this.accountId = accountId;
            this.listener = listener;
        }
    }

    @Override
    public SliceSender createSliceSender(Long dialogId, boolean isSingle, int chatMode, Long accountId,
                                        OnSendVoiceMsgListener onSendVoiceMsgListener) {
        if (dialogId == null) {
            return null;
        }
        SliceSender sliceSender = isSingle ? ImPhoneApi.createSingleSliceSender(dialogId)
                : ImPhoneApi.createGroupSliceSender(dialogId);
        if (sliceSender == null) {
            LogUtil.e(TAG, "createSliceSender: im not ready");
            return null;
        }
        voiceSendings.put(sliceSender.getGroupId(),
                new VoiceSending(dialogId, isSingle, chatMode, accountId, onSendVoiceMsgListener));
        return sliceSender;
    }

    /**
     * 录音的每一包：第一包前加 AMR 文件头并存下发送中的语音消息，每包追加到本地文件并发出；
     * 最后一包的回答决定语音消息是已发送还是发送失败。
     */
    @Override
    public void sendSliceVoice(final SliceSender sliceSender, boolean isSingle, SendData sendData, int chatMode) {
        if (sliceSender == null || sendData == null || sendData.data == null || sendData.data.length == 0) {
            LogUtil.e(TAG, "error voice data.");
            return;
        }
        final String groupId = sliceSender.getGroupId();
        final VoiceSending sending = voiceSendings.get(groupId);
        String voiceDir = PhoneFolderManager.getWeiChatVoiceDir();
        final String voiceFilePath = voiceDir + groupId;
        byte[] data = sendData.data;
        if (sendData.isFirst) {
            byte[] temp = new byte[AMR_HEADER.length + data.length];
            System.arraycopy(AMR_HEADER, 0, temp, 0, AMR_HEADER.length);
            System.arraycopy(data, 0, temp, AMR_HEADER.length, data.length);
            data = temp;
            VoiceMessage voiceMessage = new VoiceMessage();
            voiceMessage.setLocalUrl(voiceFilePath);
            voiceMessage.setGroupId(groupId);
            if (sending != null) {
                voiceMessage.setAudioType(sending.audioType);
            }
            saveVoiceDialogMsg(groupId, sending, isSingle, voiceMessage);
        }
        DoWeichatFile.saveVoiceDataAsAmrFile(data, voiceDir, voiceFilePath);
        final boolean isLast = sendData.isLast;
        sliceSender.sendSlice(data, new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                boolean success = pushResponse != null && pushResponse.isSuccess();
                if (!isLast && success) {
                    return;
                }
                voiceSendings.remove(groupId);
                DialogMsg dialogMsg = dialogMsgDao.queryByMsgIdAnyAccount(groupId);
                VoiceMessage voiceMessage = dialogMsg == null ? null
                        : JSONUtil.fromJSON(new String(dialogMsg.getMsg(), UTF_8), VoiceMessage.class);
                if (voiceMessage == null) {
                    voiceMessage = new VoiceMessage();
                    voiceMessage.setLocalUrl(voiceFilePath);
                }
                voiceMessage.setTime(VoiceDataUtil.getDuration(voiceFilePath));
                voiceMessage.setLastIndex(isLast ? 1 : 0);
                long syncKey = success ? pushResponse.getResponseEntity().getSyncKey() : 0;
                if (dialogMsg != null) {
                    dialogMsg.setMsg(voiceMessage.toJSON().getBytes(UTF_8));
                    dialogMsg.setMsgStatus(success ? 2 : 3);
                    if (success) {
                        dialogMsg.setSyncKey(syncKey);
                    }
                    dialogMsgDao.update(dialogMsg);
                }
                if (sending != null && sending.listener != null) {
                    long accountId = sending.accountId == null ? 0 : sending.accountId;
                    if (success) {
                        sending.listener.onSuccess(groupId, accountId, syncKey, voiceMessage);
                    } else {
                        sending.listener.onFailure(groupId, accountId, voiceMessage);
                    }
                }
            }
        });
    }

    private void saveVoiceDialogMsg(String groupId, VoiceSending sending, boolean isSingle, VoiceMessage voiceMessage) {
        if (dialogMsgDao.queryByMsgIdAnyAccount(groupId) != null) {
            return;
        }
        Long accountId = sending != null && sending.accountId != null ? sending.accountId
                : ChattingCacheManager.getInstance().getCurrentImAccountId();
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setMsgId(groupId);
        dialogMsg.setDialogId(sending != null ? sending.dialogId : null);
        dialogMsg.setImAccountId(accountId);
        Long belongTo = ChattingCacheManager.getInstance().getCurrentImAccountId();
        dialogMsg.setBelongToImAccountId(belongTo != null ? belongTo : accountId);
        dialogMsg.setChatType(isSingle ? 1 : 0);
        dialogMsg.setMsgType(2);
        dialogMsg.setMsgContentType(2);
        dialogMsg.setDelete(false);
        dialogMsg.setMsg(voiceMessage.toJSON().getBytes(UTF_8));
        dialogMsg.setMsgStatus(1);
        dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        dialogMsg.setInsertTime(System.currentTimeMillis());
        dialogMsgDao.insertDialogMsg(dialogMsg);
    }

    /**
     * 重发一条语音：把本地录音文件传到云端，拿到下载地址后把语音消息（带 key 和地址）经 IM 发出。
     * 上传失败时最多再试 {@link #MAX_RESEND_TIMES} 次。
     */
    @Override
    public void reSendVoice(final String msgId, final boolean isChildrenCard, final String bizUid, final int chatMode) {
        final DialogMsg dialogMsg = dialogMsgDao.queryByMsgIdAnyAccount(msgId);
        if (dialogMsg == null || TextUtils.isEmpty(bizUid)) {
            LogUtil.e(TAG, "no voice to resend, msgId = " + msgId);
            return;
        }
        if (chatMode > MAX_RESEND_TIMES + 1) {
            updateStatus(msgId, null, 3);
            return;
        }
        updateStatus(msgId, null, 1);
        ICloudApi.upLoadFile(context, 1, bizUid, null, new OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {
                LogUtil.d(TAG, "voice upload " + percent);
            }

            @Override
            public void onSuccess(final String fileKey) {
                ICloudApi.getDownloadToken(context, 2, Collections.singletonList(fileKey), null, null,
                        new OnDownLoadTokenListener() {
                            @Override
                            public void onSuccess(List<String> urls) {
                                if (urls == null || urls.isEmpty()) {
                                    updateStatus(msgId, null, 3);
                                    return;
                                }
                                VoiceMessage voiceMessage = JSONUtil.fromJSON(
                                        new String(dialogMsg.getMsg(), UTF_8), VoiceMessage.class);
                                if (voiceMessage == null) {
                                    voiceMessage = new VoiceMessage();
                                    voiceMessage.setLocalUrl(bizUid);
                                }
                                voiceMessage.setKey(fileKey);
                                voiceMessage.setRemoteUrl(urls.get(0));
                                sendContent(dialogMsg.getDialogId(), isChildrenCard, msgId,
                                        dialogMsg.getImAccountId(), voiceMessage, null);
                            }

                            @Override
                            public void onFailure(String error) {
                                LogUtil.e(TAG, "voice download token:" + error);
                                updateStatus(msgId, null, 3);
                            }
                        });
            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                LogUtil.w(TAG, "voice upload fail:" + errorCode + " " + message);
                reSendVoice(msgId, isChildrenCard, bizUid, chatMode + 1);
            }
        });
    }

    // ---------------------------------------------------------------- 接收语音

    /**
     * 收到的语音：IM 已收齐分片时合成文件存下（状态 6）；否则以接收中（4）存下再下载。
     *
     * @return 存下的消息，已存在或无法解析时为 null
     */
    @Override
    public DialogMsg buildAndSaveVoice(DialogMsg dialogMsg) {
        if (dialogMsg == null || dialogMsg.getMsg() == null) {
            return null;
        }
        VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), UTF_8), VoiceMessage.class);
        if (voiceMessage == null) {
            LogUtil.e(TAG, "voice message is null.");
            return null;
        }
        String msgId = dialogMsg.getMsgId();
        if (dialogMsgDao.queryByMsgIdAnyAccount(msgId) != null) {
            LogUtil.w(TAG, "voice msg exists:" + msgId);
            return null;
        }
        byte[] voiceData = null;
        if (voiceMessage.getGroupId() != null) {
            synchronized (DialogMsgServiceImpl.class) {
                voiceData = ImPhoneApi.buildFullVoice(voiceMessage.getGroupId(), voiceMessage.getLastIndex());
            }
        }
        dialogMsg.setInsertTime(System.currentTimeMillis());
        if (voiceData != null && voiceData.length > 0) {
            String voiceDir = PhoneFolderManager.getWeiChatVoiceDir();
            String voiceFilePath = voiceDir + msgId;
            DoWeichatFile.saveVoiceDataAsAmrFile(voiceData, voiceDir, voiceFilePath);
            voiceMessage.setLocalUrl(voiceFilePath);
            dialogMsg.setMsg(voiceMessage.toJSON().getBytes(UTF_8));
            dialogMsg.setMsgStatus(6);
            return dialogMsgDao.insertDialogMsg(dialogMsg) ? dialogMsg : null;
        }
        dialogMsg.setMsgStatus(4);
        if (!dialogMsgDao.insertDialogMsg(dialogMsg)) {
            return null;
        }
        downloadVoice(dialogMsg);
        return dialogMsg;
    }

    @Override
    public Observable<Boolean> buildAndSaveVoiceAsync(DialogMsg dialogMsg) {
        return Observable.just(dialogMsg).map(new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg msg) {
                return buildAndSaveVoice(msg) != null;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 下载语音文件；成功后消息为已发送（自己发的）或已接收（别人发的），失败为 5。
     */
    @Override
    public void downloadVoice(final DialogMsg dialogMsg) {
        if (dialogMsg == null || dialogMsg.getMsg() == null) {
            LogUtil.e(TAG, "dialogmsg is null.");
            return;
        }
        VoiceMessage voiceMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), UTF_8), VoiceMessage.class);
        if (voiceMessage == null) {
            LogUtil.e(TAG, "voice message is null.");
            return;
        }
        DOWNLOAD_POOL.submit(new ChatDownload(dialogMsg.getMsgId(), voiceMessage, new ChatDownload.DownloadCallback() {
            @Override
            public void onSuccess(VoiceMessage message) {
                dialogMsg.setMsg(message.toJSON().getBytes(UTF_8));
                dialogMsg.setMsgStatus(MsgUtil.isCurrentAccountMsg(context, dialogMsg.getImAccountId()) ? 2 : 6);
                saveOrUpdate(dialogMsg);
            }

            @Override
            public void onFail(String errorMessage) {
                LogUtil.e(TAG, "download voice error:" + errorMessage);
                dialogMsg.setMsgStatus(5);
                saveOrUpdate(dialogMsg);
            }
        }));
    }

    private void saveOrUpdate(DialogMsg dialogMsg) {
        if (dialogMsgDao.queryByMsgIdAnyAccount(dialogMsg.getMsgId()) == null) {
            dialogMsg.setInsertTime(System.currentTimeMillis());
            dialogMsgDao.insertDialogMsg(dialogMsg);
        } else {
            dialogMsgDao.update(dialogMsg);
        }
    }
}
