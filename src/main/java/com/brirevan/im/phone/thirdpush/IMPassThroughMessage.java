package com.brirevan.im.phone.thirdpush;

import java.io.Serializable;

/**
 * A message that came through a third-party push channel: its JSON carries what kind of content
 * it is and when it was created. Serializable, so it can be handed on in an Intent.
 */
public class IMPassThroughMessage implements Serializable {
    private int contentType;
    private long createdTime;
    private String content;

    public int getContentType() {
        return contentType;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "IMPassThroughMessage{contentType=" + contentType + ", createdTime=" + createdTime
                + ", content='" + content + "'}";
    }
}
