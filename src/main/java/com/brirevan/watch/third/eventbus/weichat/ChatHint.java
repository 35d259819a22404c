/*
 * Event payload that pairs a hint type, matching one of the two TYPE_ constants, with content of
 * any type.
 */
package com.brirevan.watch.third.eventbus.weichat;

public class ChatHint {
    public static final int TYPE_VOLUME = 0;
    public static final int TYPE_CLASS_FORBIDDEN = 1;
    private int hintType;
    /**
     * Declared as Object, so readers must cast it based on hintType.
     */
    private Object hintContent;

    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    public Object getHintContent() {
        return hintContent;
    }

    public void setHintContent(Object hintContent) {
        this.hintContent = hintContent;
    }
}
