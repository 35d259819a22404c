/*
 * A ChatMsg subclass that adds display content and a hint type. hintType starts at -1 rather than
 * 0, so an unset hint stays apart from type 0. toString puts its fields before ChatMsg's output,
 * and toJSON passes the object to JSONUtil.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

public class HintMsg extends ChatMsg {

    private String content;

    private int hintType = -1;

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

    @Override
    public String toString() {
        return "HintMsg{" +
                "content='" + content + '\'' +
                ", hintType=" + hintType +
                "} " + super.toString();
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

}
