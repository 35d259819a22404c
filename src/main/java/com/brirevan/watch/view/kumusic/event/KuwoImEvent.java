/*
 * Wraps one push ImMessage so it can travel on the EventBus as its own event type;
 * KuMusicImHandler posts it only for the current watch.
 */
package com.brirevan.watch.view.kumusic.event;

import com.brirevan.common.push.bean.ImMessage;

public class KuwoImEvent
{
    private ImMessage imMessage;

    public KuwoImEvent(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    @Override
    public String toString() {
        return "KuwoImEvent{" +
                "imMessage=" + imMessage +
                '}';
    }
}
