/*
 * Event signalling whether a watch's message center has new items for its red-dot badge, holding
 * that flag and the watch id, both fixed at construction.
 */
package com.brirevan.component.api.receivemsg.event;

/**
 * @description 接收手表消息中心红点变化通知事件
 */
public class ReceiveWatchMsgRedPointEvent {

    /**
     * True when new messages exist, which turns the red dot on; false clears it.
     */
    private boolean hadNew;
    private String watchId;

    public ReceiveWatchMsgRedPointEvent(boolean hadNew, String watchId) {
        this.hadNew = hadNew;
        this.watchId = watchId;
    }

    public boolean getHadNew() {
        return hadNew;
    }

    public String getWatchId() {
        return watchId;
    }

    @Override
    public String toString() {
        return "AppResourceItemSwitchStateEvent{" +
            ", hadNew=" + hadNew +
            ", watchId='" + watchId + '\'' +
            '}';
    }

}
