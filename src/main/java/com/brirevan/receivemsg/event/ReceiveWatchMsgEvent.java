/*
 * Event posted on the EventBus to report a watch-message update: an action string, one of the two
 * constants here, plus an optional result code wrapper.
 */
package com.brirevan.receivemsg.event;

import com.brirevan.http.bean.CodeWapper;

public class ReceiveWatchMsgEvent {
    public static final String UPDATE_MESSAGE = "com.brirevan.watch.MSG_UPDATE_MESSAGE";
    public static final String UPDATE_MESSAGE_FAIL = "com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL";
    private String action;
    private CodeWapper codeWapper;

    public ReceiveWatchMsgEvent(String nowAction, CodeWapper nowCodeWapper) {
        action = nowAction;
        codeWapper = nowCodeWapper;
    }

    /**
     * Leaves the code wrapper null, so subscribers must null-check getCodeWapper.
     */
    public ReceiveWatchMsgEvent(String nowAction) {
        action = nowAction;
    }

    public String getAction() {
        return action;
    }

    public CodeWapper getCodeWapper() {
        return codeWapper;
    }
}
