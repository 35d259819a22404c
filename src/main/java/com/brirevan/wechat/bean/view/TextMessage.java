/*
 * Carries a text chat message: the original text with its type, a replacement content with its own
 * type, an extra hypertext parameter string, a hint value and a translation display code. String
 * getters return "" for null so callers can use them without checks. toString builds a nested
 * debug string that includes the parent's text, and toJSON serialises the whole object through
 * JSONUtil.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.watch.util.JSONUtil;

/**
 * 文字消息实体
 */
public class TextMessage extends ChatMessage {
    private String text;            //消息内容
    private int textMsgType;        //原始文字消息类型
    private String msgNewContent;   //新的消息内容
    private int msgNewType;         //新的原始文字消息类型
    private String content;         //额外超文本属性参数
    /**
     * Starts at -1 rather than 0, so a message built without setting it reports -1.
     */
    private int hintType = -1;         //网络提示

    // 能否显示翻译，0为可以，2为灰色不可查看，3为红色不可查看
    private int showType = 0;

    public String getText() {
        return null == text ? "" : text;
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

    public int getMsgNewType() {
        return msgNewType;
    }

    public void setMsgNewType(int msgNewType) {
        this.msgNewType = msgNewType;
    }

    public String getContent() {
        return null == content ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgNewContent() {
        return null == msgNewContent ? "" : msgNewContent;
    }

    public void setMsgNewContent(String msgNewContent) {
        this.msgNewContent = msgNewContent;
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
        // Uses the raw fields, not the getters, so unset strings appear as "null" inside the
        // quotes.
        return "{\"TextMessage\":" +
                "{" +
                           "\"text\":" + "\"" + text + "\"" +
                            ",\"textMsgType\":" + textMsgType +
                            ",\"content\":" + "\"" + content + "\"" +
                            ",\"msgNewContent\":" + "\"" + msgNewContent + "\"" +
                            ",\"msgNewType\":" + msgNewType +
                            ",\"hintType\":" + hintType +
                            ",\"showType\":" + showType +
                        "}" +
                ",\"super-TextMessage\":" + super.toString() + "}";
    }

    @Override
    public String toJSON() {
        // Passes this whole object to JSONUtil.toJSON, so the output contains whatever fields that
        // utility picks up, including the parent's.
        return JSONUtil.toJSON(this);
    }
}
