/*
 * Carries chat unread counts together with the watch, mobile and dialog ids they belong to. count
 * and allUnreadCount are separate plain ints that default to zero. dialogId is a boxed Long, so it
 * stays null until set.
 */
package com.brirevan.wechat.observe.evententity;

/**
 * Desc ${微聊未读消息总数变更事件}
 */
public class WeiChatCountEvent {
    /**
     * 未读消息数
     */
    private int count;

    private int allUnreadCount;

    private String watchId;

    private String mobileId;

    private Long dialogId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public int getAllUnreadCount() {
        return allUnreadCount;
    }

    public void setAllUnreadCount(int allUnreadCount) {
        this.allUnreadCount = allUnreadCount;
    }

    @Override
    public String toString() {
        // The log prefix is EvenBusWeiChatCount, not the class name, so search logs for that
        // string.
        return "EvenBusWeiChatCount{" +
                "count=" + count +
                ", allUnreadCount=" + allUnreadCount +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", dialogId=" + dialogId +
                '}';
    }
}
