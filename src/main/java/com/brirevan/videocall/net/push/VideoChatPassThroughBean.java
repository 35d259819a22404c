package com.brirevan.videocall.net.push;

/**
 * Outer envelope of a video call sent through a third-party pass-through push; content holds the call's JSON.
 */
public class VideoChatPassThroughBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "VideoChatPassThroughBean{" +
                "content='" + content + '\'' +
                '}';
    }
}
