/*
 * Holds sync status for one entry in the dialog list: a watch id, an IM account id and a flag for
 * whether it has been synced. getWatchId returns an empty string when the id is unset, while
 * imAccountId stays null and hadSync stays false until their setters run.
 */
package com.brirevan.wechat.bean.view;

/**
 * Description: [对话列表，同步信息，扩展字段]
 */
public class ChatDialogListWatchInfo {

    private String watchId;
    private Long imAccountId;
    private boolean hadSync;

    @Override
    public String toString() {
        return "{\"ChatDialogListWatchInfo\":{\"watchId\":\"" + watchId + "\",\"imAccountId\":" + imAccountId + ",\"hadSync\":" + hadSync + "}}";
    }

    public String getWatchId() {
        return watchId == null ? "" : watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public boolean isHadSync() {
        return hadSync;
    }

    public void setHadSync(boolean hadSync) {
        this.hadSync = hadSync;
    }
}
