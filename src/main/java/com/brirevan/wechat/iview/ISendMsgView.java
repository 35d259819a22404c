/*
 * Text input view for sending messages. It supplies the dialog ID, input text and chat mode, and
 * refreshes or resets the input after sending.
 */
package com.brirevan.wechat.iview;

import com.brirevan.watch.view.weichat.iview.IView;

/**
 * 发送用户消息
 */
public interface ISendMsgView extends IView {

    Long getDialogIdWhenSendMsg();

    String getInputText();

    void refreshInputText(String text, boolean isSend);

    void resetInput();

    boolean isSingleChatMode();

}
