/*
 * Extends ChatMessage's location data with message text, a text message type, hint content, a hint
 * type and a show type. hintType starts at -1 and showType at 0. toString puts these fields before
 * the parent's output, and toJSON passes this object to JSONUtil, as the parent does.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

public class TextMessage extends ChatMessage {

    private String text;

    //表情类型，文本，还是图片(表情)
    private int textMsgType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextMsgType() {
        return textMsgType;
    }

    public void setTextMsgType(int textMsgType) {
        this.textMsgType = textMsgType;
    }

    /**
     * 提示消息的内容
     */
    private String content;

    /**
     * Starting at -1 keeps an unset hint type apart from 0.
     */
    private int hintType = -1;

    private int showType = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    @Override
    public String toString() {
        return "TextMessage{" +
                "text='" + text + '\'' +
                ", textMsgType=" + textMsgType +
                ", content='" + content + '\'' +
                ", hintType=" + hintType +
                ", showType=" + showType +
                "} " + super.toString();
    }

    /**
     * Makes the same call as ChatMessage.toJSON; this is the runtime object in both cases.
     */
    @Override
    public String toJSON() {
        return JSONUtil.toJSON(this);
    }


}
