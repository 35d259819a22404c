/*
 * Carries one action string through EventBus; the constants below are the action values used for
 * message list updates.
 */
package com.brirevan.watch.view.message.event;

/**
 * 信息记录列表EventBus事件对象
 */
public class MessageRecordEvent {


    private String action;

    public static final String NEW_MSG = "com.brirevan.watch.MSG_NEW";
    /**
     * 没有最新信息
     */
    public static final String NO_NEW_MSG = "com.brirevan.watch.NO_MSG_NEW";
    public static final String SYNC_FAIL = "com.brirevan.watch.MSG_SYNC_FAIL";
    public static final String UPDATE_VIEW = "com.brirevan.watch.MSG_UPDATE_VIEW";
    /**
     * 信息已读
     */
    public static final String READ_MSG = "com.brirevan.watch.READ_MSG";

    /**
     * The private action is set only here and has no setter, so subscribers can compare it against
     * the constants above.
     */
    public MessageRecordEvent(String action){
        this.action = action;
    }

    public String getAction(){
        return action;
    }


}
