/*
 * Holds a hint message, a text content plus an integer hint type, on top of the ChatMsg fields,
 * and can render itself either through JSONUtil or as JSON-like text.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.watch.util.JSONUtil;

public class HintMsg extends ChatMsg {

    //提示消息内容
    private String content;

    //提示消息类型
    private int hintType = -1;

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns -1 until setHintType is called, because the field starts at -1 instead of 0.
     */
    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return "{" +
                "\"HintMsg\":{" +
                "\"content\":\"" + content + '\"' +
                ",\"hintType\":" + hintType +
                "}" +
                ",\"super-HintMsg\":" + super.toString() +
                '}';
    }
}
