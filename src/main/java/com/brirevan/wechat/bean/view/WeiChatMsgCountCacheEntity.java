/*
 * Pairs a watch id with the dialog ids of its single and group chats, using boxed Long so either
 * id can be absent.
 */
package com.brirevan.wechat.bean.view;

public class WeiChatMsgCountCacheEntity {

    private String watchId;
    private Long   singleChatDialogId;
    private Long   groupChatDialogId;

    /**
     * Returns an empty string instead of null. toString reads the raw field and may print null.
     */
    public String getWatchId() {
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

    @Override
    public String toString() {
        // A missing dialog id prints as a bare null without quotes.
        return "{\"WeiChatMsgCountCacheEntity\":"
                + "{\"watchId\":\"" + watchId + "\""
                + ",\"singleChatDialogId\":" + singleChatDialogId
                + ",\"groupChatDialogId\":" + groupChatDialogId
                + "}}";
    }

    public void setGroupChatDialogId(Long groupChatDialogId) {
        this.groupChatDialogId = groupChatDialogId;
    }
}
