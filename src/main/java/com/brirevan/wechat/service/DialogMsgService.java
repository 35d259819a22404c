/*
 * Declares the chat message contract, which has two halves. The storage half covers DialogMsg
 * records: inserting one or many, updating, deleting by message id or by dialog and message type,
 * paged history and media queries by last key id and limit, the largest sync key for roaming, and
 * read and hidden flags. Several of these are paired with Observable-returning variants. The
 * sending half covers text, emoji, photo, location and video, each with a send and a resend method
 * that return void and report through OnSendTextMsgListener. Voice is sent in slices:
 * createSliceSender builds the SliceSender that sendSliceVoice must then be given, and results
 * arrive through OnSendVoiceMsgListener.
 */
package com.brirevan.wechat.service;

import com.brirevan.audio.record.SendData;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.bean.view.VoiceMessage;

import java.util.List;

import rx.Observable;

/**
 * 消息
 *
 */
public interface DialogMsgService {

    /**
     * 插入一条数据
     *
     * @param dialogMsg 会话
     * @return
     */
    boolean insertWeiChatMsg(DialogMsg dialogMsg);


    /**
     * 删除单独一条消息
     *
     * @param mid
     * @return
     */
    boolean deleteOneDialogMsg(String mid);

    /**
     * 此方法为了把发声方获取云端数据，取出存在本地数据库的文件路径存给前台直接播放使用的
     *
     * @param dialogMsg
     * @return
     */
    DialogMsg buildAndSaveVoice(DialogMsg dialogMsg);

    /**
     * 更新日志
     */
    boolean updateDialog(DialogMsg dialogMsg);

    /**
     * 通过DialogId和Msdtype 来删除相应的日志
     */
    boolean deleteDialogMsg(Long dialogId, int msgType);

    /**
     * 获取当前会话所有消息开放接口
     *
     * @return
     */
    List<DialogMsg> getAllMsgWithCurrentDialog(Long dialogId, int chatMode);


    /**
     * 通过sync_key 和createTime 获取历史消息，更加倒叙来排列
     *
     * @param dialogId   dialogId
     * @param chatType   会话类型
     * @param lastKeyId  从这条记录的 id 往前取（小于 1 时从最新的取）
     * @param limit      取多少条
     * @param ascending  是否按 id 升序
     * @return 返回符合条件的List 如果没有查到则返回空List
     */
    List<ChatMsg> queryHistoryByOrder(Long dialogId, int chatType, int lastKeyId, Long limit, boolean ascending);

    /**
     * 按顺序查询媒体消息
     */
    List<DialogMsg> queryMediaMsgByOrder(Long dialogId, int chatType, int lastKeyId, Long limit, boolean ascending);


    /**
     * 获取mac最大的DataSign值去请求漫游
     *
     * @param dialogId dialogId
     */
    long queryMaxSyncKey(Long dialogId, int chatMode);

    /**
     * 清空所有消息
     *
     * @return
     */
    boolean clearTableData();

    /**
     * 通过MsgId 来查询DialogMsg 对象
     *
     * @param msgId
     * @return
     */
    DialogMsg queryByMsgId(String msgId);

    /**
     * 多条消息插入
     *
     * @param dialogMsgList
     * @return
     */
    boolean insertWeiChatMsgList(List<DialogMsg> dialogMsgList);


    /*****************************************************
     * 无法归类的方法
     ******************************************************/

    /**
     * 标记消息已读
     */
    void readWeiChatMsg(String msgId);

    /**
     * 把sending变成send_fail， receiving 变成 receive_fail 消息
     */
    void updateMsgStatusByReceivingOrSending();

    /**
     * 清除置说消息
     */
    boolean hideDialogMsg(String msgId);

    /**
     * 清除置说消息RxJava
     */
    Observable<Boolean> hideDialogMsgAsync(String msgId);

    /**
     * 通过DialogId删除消息
     */
    boolean deleteByDialogId(Long dialogId, int msgType);

    /**
     * 消息写入到数据库中去
     */
    Observable<Boolean> insertWeiChatMsgAsync(DialogMsg dialogMsg);

    /**
     * 保存语音消息
     */
    Observable<Boolean> buildAndSaveVoiceAsync(DialogMsg dialogMsg);

    /**
     * Returns a single DialogMsg for the given id and chat mode, unlike
     * getAllMsgWithCurrentDialog, which takes the same pair of arguments but returns a list.
     */
    DialogMsg queryLastMsg(Long id, int chatMode);

    /**
     * Observable counterpart of deleteOneDialogMsg. It takes the same message id but emits a
     * Boolean instead of returning one, so callers subscribe rather than wait for the call to
     * finish.
     */
    Observable<Boolean> deleteOneDialogMsgAsync(String msgId);
    /****************************************
     * 发送消息部分放法
     **********************************************/
    /**
     * 发送文字消息
     */
    void sendText(Long dialogId, boolean isChildrenCard, Long accountId,
                  TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 发送表情消息
     */
    void sendEmojiContentMsg(Long dialogId, boolean isChildrenCard, ChatMessage chatMessage,int chatMode,
            OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 回调接口 
     */
    interface OnSendTextMsgListener {

        /**
         * The send and resend methods return void, so these callbacks are their only result
         * channel. A failure carries the message id together with an error text, while a success
         * carries the message id.
         */
        public void onFailure(String msgId, String errorMsg);

        // return 服务端生成的msgId
        public void onSuccess(String msgId);
    }

    /**
     * 重发表情emoji
     */
    void reSendEmojiMsg(Long dialogId, boolean isChildrenCard, String serviceId, ChatMessage chatMessage,int chatMode,
            OnSendTextMsgListener onSendTextMsgListener);
    /**
     * 重发文字消息
     */
    void reSendText(Long dialogId, boolean isSingle, Long accountId, String msgBody,
            TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 发送图片
     */
    void sendPhotoMsg(Long dialogId, String fileKey, boolean isChildrenCard, ChatMessage chatMessage,
            int chatMode, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 图片的重发
     */
    void resendPhotoMsg(Long dialogId, boolean isChildrenCard, Long accountId, String msgBody,
            TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * Sends a location message. Its parameters mirror sendPhotoMsg and sendVideoMsg, including a
     * fileKey and chat mode, while its resend counterpart takes an account id, the stored msgBody
     * and a TextMessage instead.
     */
    void sendChatLocationMsg(Long dialogId, String fileKey, boolean isChildrenCard,
            ChatMessage chatMessage, int chatMode, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 位置的重发
     */
    void resendChatLocationMsg(Long dialogId, boolean isChildrenCard, Long accountId, String msgBody,
            TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 发送视频
     */
    void sendVideoMsg(Long dialogId, String fileKey, boolean isChildrenCard, ChatMessage chatMessage,
            int chatMode, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 视频的重发
     */
    void resendVideoMsg(Long dialogId, boolean isChildrenCard, Long accountId, String msgBody,
            TextMessage textMessage, OnSendTextMsgListener onSendTextMsgListener);

    /**
     * 回调接口--语音使用
     */
    interface OnSendVoiceMsgListener {

        // return 服务端生成的msgId
        public void onSuccess(String msgId, long dilogId, long time,VoiceMessage voiceMessage);

        /**
         * Unlike OnSendTextMsgListener, both voice callbacks also receive the dialog id and the
         * VoiceMessage, and a success adds a time value, so a result can be matched to its
         * conversation and recording.
         */
        public void onFailure(String msgId, long dialogId,VoiceMessage voiceMessage);
    }

    /**
     * 创建分片器
     */
    SliceSender createSliceSender(Long dialogId, boolean isSingle, int chatMode,
            Long accountId, OnSendVoiceMsgListener onSendVoiceMsgListener);

    /**
     * 发分片
     */
    void sendSliceVoice(SliceSender sliceSender, boolean isSingle, SendData sendData, int chatMode);

    /**
     * 重发
     */
    void reSendVoice(String msgId, boolean isChildrenCard, String bizUid, int chatMode);

    // 下载语音文件
    public void downloadVoice(DialogMsg dialogMsg);
}
