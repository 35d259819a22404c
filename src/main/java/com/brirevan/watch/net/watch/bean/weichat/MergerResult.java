/*
 * Pairs a numeric dialog id with a list of watch ids. The id is a boxed Long, so it stays null
 * until set.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

public class MergerResult {
    private Long familyChatDialogId;
    /**
     * The list reference is stored and returned directly, so changes made through it also change
     * this object.
     */
    private List<String> watchIds;

    public Long getFamilyChatDialogId() {
        return familyChatDialogId;
    }

    public void setFamilyChatDialogId(Long familyChatDialogId) {
        this.familyChatDialogId = familyChatDialogId;
    }

    public List<String> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<String> watchIds) {
        this.watchIds = watchIds;
    }

    @Override
    public String toString() {
        return "MergerResult{" +
                "familyChatDialogId=" + familyChatDialogId +
                ", watchIds=" + watchIds +
                '}';
    }
}
