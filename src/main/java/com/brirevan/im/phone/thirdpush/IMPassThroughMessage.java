package com.brirevan.im.phone.thirdpush;

/**
 * A message that came through a third-party push channel: its JSON carries when it was created.
 */
public class IMPassThroughMessage {
    private long createdTime;
    private String content;

    public long getCreatedTime() {
        return createdTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "IMPassThroughMessage{createdTime=" + createdTime + ", content='" + content + "'}";
    }
}
