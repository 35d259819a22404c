/*
 * Contract every chat message type implements, where T is its ChatMsg subtype and E is the content
 * type it sends. ChatStrategyManager selects implementations by msgType and view type through each
 * class's ChatMsgTypeValue annotation. ChatMsgCommandManager forwards conversion, list and
 * notification text, resend, re-receive, analytics, local file cleanup and view holder creation to
 * the selected implementation.
 */
package com.brirevan.wechat.manager.chatmsgcommand;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.ChatMsg;
import com.brirevan.wechat.bean.view.TextMessage;
import com.brirevan.wechat.presenter.SendTextMsgPresenter;
import com.brirevan.wechat.view.chatlist.adapter.BaseChatItemHolder;
import com.brirevan.wechat.widget.BaseViewHolder;

public interface IChatMsgStrategy<T extends ChatMsg, E> {


    /**
     * 该策略对应的消息类型
     */
    int getMsgType();

    /**
     * 根据自定义的type Type值来解析
     */
    BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 转化dialogmsg
     */
    T toChatMsgByDialogMsg(DialogMsg dialogMsg);

    TextMessage getTextMessageForSendMsg(T msg, Context context);

    TextMessage getTextMessageForAnalysis(T msg, Context context);

    /**
     * E is the per-type content object produced for sending.
     */
    E getChatSendContentMessage(T msg);

    TextMessage concatTextMessageBeForeSend(String str, Context context);

    /**
     * 交给开发者实现
     */
    boolean areNotContentsTheSame(T firstMsg, T secondMsg) ;

    /**
     * 生成聊天列表上一条msg的内容。
     */
    String concatChatLastMsgContent(Context context, T chatMsg, ChatMember chatMember, boolean isIncludeUserNickName);

    /**
     * 生成通知栏的内容。
     */
    String getNotifyContent(Context context, T chatMsg, ChatMember chatMember, int length, boolean isIncludeUserNickName);

    /**
     * 点击重发 发送失败 菜单。
     */
    void resendMsg(T chatMsg,Context context, boolean isTextMessage, SendTextMsgPresenter sendTextMsgPresenter);

    /**
     * 点击重新接受消息
     */
    void reReceiveMsg(T chatMsg, Context context);

    /**
     * 大数据记录。
     */
    void bigDataCollect(T chatMsg, Context context);

    /**
     * 删除本地缓存黄页文件。
     */
    void deleteYellowMsg(T chatMsg);

    /**
     * 获得各类型msg的key  从yellow文件中移除不在显示或者不需要本地存储的黄页文件。
     */
    ChatLocalFileDesc dealYellowMsg(T chatMsg);

    /**
     * 返回该type的枚举类型（text3 聊天、联系人监听用来中转的记录）
     */
    String  getMsgTypeAlias();

    /**
     * getMsgViewType returns this number, and onCreateViewHolder resolves it through the
     * annotation-keyed registry. A value that differs from the annotation's msgViewTypeForSend is
     * therefore served by the unknown-type strategy.
     */
    int getMsgViewTypeWhenSend();

    /**
     * Same rule as the send type, against the annotation's msgViewTypeForReceive.
     */
    int getMsgViewTypeWhenReceive();


    /**
     * 当前收到的消息智能手表版本未能识别。
     */
    void displayContentViewWhenUnsupportedMsg(BaseViewHolder baseViewHolder,boolean isReceiverMessageAndShowDetail);

}
