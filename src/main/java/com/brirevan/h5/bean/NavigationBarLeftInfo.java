package com.brirevan.h5.bean;

/**
 * How a page sets the title bar's left button: hidden or shown.
 */
public class NavigationBarLeftInfo {

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        return "NavigationBarLeftInfo{" +
                "hidden=" + hidden +
                '}';
    }
}
