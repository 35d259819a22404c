package com.brirevan.watch.view.ximalaya.event.bean;

import com.brirevan.common.push.bean.ImMessage;

/**
 * 喜马拉雅电台的IM消息事件: an IM message that the radio page gets through its pushData.
 */
public class XMLYImEvent {

    private ImMessage imMessage;

    public XMLYImEvent(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }
}
