package com.brirevan.watch.weichat.model.push;

/**
 * The message of a push to the watch (the old chat's "push to watch" request): whether the
 * watch blocks on it and the key of the file it points to.
 */
public class PushMessage {

    private int isBlock;
    private String key;

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
