/*
 * Pairs a watch id with a family chat dialog id. The dialog id is a boxed Long, so null marks it
 * as unset, and toString quotes the watch id but not the number.
 */
package com.brirevan.watch.net.watch.bean.weichat;

public class RemoveResult {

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
        return "RemoveResult{" +
                "watchId='" + watchId + '\'' +
                ", familyChatDialogId=" + familyChatDialogId +
                '}';
    }
}
