package com.brirevan.watchversion.bean;

/**
 * 4G手表版本提示中的一条文字
 */
public class Watch4GVersionTipsDetailBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "Watch4GVersionTipsDetailBean{" +
                "text='" + text + '\'' +
                '}';
    }
}
