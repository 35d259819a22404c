/*
 * An immutable event that carries a watch id, an action code and a status. All three are set once
 * in the constructor and are read only through getters. The TYPE_ constants declared here give the
 * action codes defined next to the class.
 */
package com.brirevan.component.api.schoolguard.event;

public class SchoolGuardEvent {
    // 家庭和安全设置开关列表，包括学校、离开、到达、通用的开关
    public static final int TYPE_SYNC_DATA = 1;
    public static final int TYPE_SWITCH_CHANGE = 2;
    // 收到学校、离开、到达、通用状态推送
    public static final int TYPE_RECIVIE_NEW_RECORDE = 3;
    // 实时安心卫士状态变更
    public static final int TYPE_GUARD_STATUS_CHANGE = 4;

    private String watchId;
    private int action;
    private int status;

    /**
     * The arguments are stored as given. The action is not checked against the TYPE_ constants,
     * and watchId may be null.
     */
    public SchoolGuardEvent(String watchId, int action, int status){
        this.action = action;
        this.watchId = watchId;
        this.status = status;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction(){
        return action;
    }

    public int getStatus() {
        return status;
    }
}
