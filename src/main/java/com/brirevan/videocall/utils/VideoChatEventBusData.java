package com.brirevan.videocall.utils;

/**
 * Event posted on the EventBus from a video call push to the call screen: type is the push type
 * (471 watch answer, 472 watch overheating, 474 hang-up, 476 interaction, 478 watch camera) and
 * data the parsed push content, if any.
 */
public class VideoChatEventBusData {

    private final int type;

    private final Object data;

    public VideoChatEventBusData(int type) {
        this(type, null);
    }

    public VideoChatEventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
