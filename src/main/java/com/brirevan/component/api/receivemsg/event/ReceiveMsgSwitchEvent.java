/*
 * Event carrying one watch's id and the new on/off state of its message-receiving switch, both
 * fixed when constructed since no setters exist.
 */
package com.brirevan.component.api.receivemsg.event;

/**
 * 接收信息开关状态变化通知事件
 */
public class ReceiveMsgSwitchEvent {

    private String watchId;

    private boolean switchState;

    public ReceiveMsgSwitchEvent(String watchId, boolean switchState) {
        this.watchId = watchId;
        this.switchState = switchState;
    }

    public String getWatchId() {
        return watchId;
    }

    public boolean getSwitchState() {
        return switchState;
    }
}
