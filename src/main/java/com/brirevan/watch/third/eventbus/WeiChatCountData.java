package com.brirevan.watch.third.eventbus;

/**
 * @desc 微聊未读消息数量
 */
public class WeiChatCountData {
    /**
     * Plain holder for one unread-message count; fields stay null, and count stays 0, until a
     * setter is called.
     */
    private String watchId;
    private String mobileId;
    /**
     * Boxed Long, so a count can exist with no dialog set and this getter then returns null.
     */
    private Long dialogId;
    private int count;

    public int getCount() {
        return count;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
