package com.brirevan.h5.bean;

/**
 * How a page sets the title bar: text, colours, back button style and full screen (1).
 */
public class NavigationBarTitleInfo {

    private String text;

    private String bgcolor;

    private String color;

    private String backstyle;

    private int fullscreen;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackstyle() {
        return backstyle;
    }

    public void setBackstyle(String backstyle) {
        this.backstyle = backstyle;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public String toString() {
        return "NavigationBarTitleInfo{" +
                "text=" + text +
                ", bgcolor=" + bgcolor +
                ", color=" + color +
                ", backstyle=" + backstyle +
                ", fullscreen=" + fullscreen +
                '}';
    }
}
