package com.brirevan.watch.view.funtrial.bean;

/**
 * The content of the function trial's feedback push (1: feedback opened, 2: feedback notice,
 * 3: feedback over).
 */
public class FunFeedBackBean {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FunFeedBackBean{type=" + type + "}";
    }
}
