/*
 * Plain mutable message object: an action code, an optional photo id and two integer status fields
 * that only the setters fill in. toString renders every field as a JSON-shaped string for logging,
 * with photoId written inside quotes even when it is null.
 */
package com.brirevan.photodial.event;

/**
 * 表盘数据EventBus
 */
public class PhotoEvent {

    /**
     * Action codes stored in action. The constructors accept any int, so these three values are a
     * convention and are not checked.
     */
    public static final int DELETE_DIAL = 1;

    public static final int DOWNLOAD_DIAL = 2;

    public static final int DOWNLOAD_FINISH = 3;

    private int action;

    private String photoId;

    private int syncStatus;

    private int pushStatus;

    public PhotoEvent(int action) {
        this.action = action;
    }

    public PhotoEvent(int action, String photoId) {
        this.action = action;
        this.photoId = photoId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    @Override
    public String toString() {
        return "{\"PhotoEvent\":" + "{\"action\":" + action + ",\"photoId\":\"" + photoId + "\",\"syncStatus\":" + syncStatus + ",\"pushStatus\":" + pushStatus + "}}";
    }
}
