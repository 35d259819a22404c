package com.brirevan.watch.view.comproblem.event;

/**
 * 反馈界面的通信类: action 1 the help page was left, action 2 the page asks to close its dialog.
 */
public class FeedbackEvent {

    private int action;

    public FeedbackEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
