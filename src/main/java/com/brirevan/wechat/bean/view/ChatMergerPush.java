/*
 * Pairs a watch id with a family chat dialog id for a merged push. Both getters return the stored
 * values, null when unset, so getWatchId does not map null to an empty string.
 */
package com.brirevan.wechat.bean.view;

/**
 * Description: [合并推送]
 */
public class ChatMergerPush {

    private String watchId;
    private Long familyChatDialogId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    @Override
    public String toString() {
        return "{\"ChatMergerPush\":{\"watchId\":\"" + watchId + "\",\"familyChatDialogId\":" + familyChatDialogId + "}}";
    }
}
