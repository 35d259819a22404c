/*
 * Carries an action code plus either an H5 flag or a content string as a message for the
 * common-problems screen. Each constructor sets the action and at most one of the two extras,
 * leaving the other at its default.
 */
package com.brirevan.watch.view.account.tips.event;

/**
 * 常见问题界面的通信类
 */
public class ComProblemEvent {

    public static final int ACTION_TYPE_0 = 0;
    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    // 动作类型
    private int action;

    /**
     * Stays false unless set by the boolean constructor or by setH5Control.
     */
    private boolean isH5Control;

    /**
     * Null unless the String constructor was used; there is no setter, so it is fixed once the
     * event is built.
     */
    private String content;

    public ComProblemEvent(int action) {
        this.action = action;
    }

    public ComProblemEvent(int action, boolean isH5Control) {
        this.action = action;
        this.isH5Control = isH5Control;
    }

    public ComProblemEvent(int action, String content) {
        this.action = action;
        this.content = content;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
    public void setH5Control(boolean h5Control) {
        isH5Control = h5Control;
    }

    public boolean isH5Control() {
        return isH5Control;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ComProblemEvent{" +
                "action=" + action +
                ", isH5Control=" + isH5Control +
                ", content='" + content + '\'' +
                '}';
    }
}
