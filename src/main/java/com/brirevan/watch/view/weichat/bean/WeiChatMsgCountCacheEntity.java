/*
 * Stores a watch id with its single-chat and group-chat dialog ids, both boxed and null until set.
 */
package com.brirevan.watch.view.weichat.bean;

/**
 * @desc: 未读消息数的缓存bean
 */

public class WeiChatMsgCountCacheEntity {

    private String watchId;
    private Long singleChatDialogId;
    private Long groupChatDialogId;

    public String getWatchId() {
        // Returns "" instead of null when watchId is unset, though the field itself can still hold
        // null.
        return watchId == null ? "" : watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getSingleChatDialogId() {
        return singleChatDialogId;
    }

    public void setSingleChatDialogId(Long singleChatDialogId) {
        this.singleChatDialogId = singleChatDialogId;
    }

    public Long getGroupChatDialogId() {
        return groupChatDialogId;
    }

    public void setGroupChatDialogId(Long groupChatDialogId) {
        this.groupChatDialogId = groupChatDialogId;
    }
}
