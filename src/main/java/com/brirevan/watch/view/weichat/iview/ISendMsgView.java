/*
 * View contract for text sending, giving access to the input text, its reset, and the target
 * dialog.
 */
package com.brirevan.watch.view.weichat.iview;

public interface ISendMsgView extends IView {
    String getInputText();

    void refreshInputText(String data, boolean isSetSelection);
    
    Long getDialogIdWhenSendMsg();

    void resetInput();

    boolean isSingleChatMode();
}
